/*
 * Builds a host holding two stored versions of PROG1, each with a contents file and a properties
 * file giving its comment and OWNER, then drives the Show Version History action and checks the
 * history view. Selecting the member first must enable the action. Running it starts a
 * GetVersionHistoryJob, whose completion dialog is confirmed before the job result is checked. The
 * view is then polled until its viewer input is the member, its rows are compared, and the default
 * action on version 1 must open an editor holding that version's contents. The view field carries
 * the view found to the cleanup step, which hides it and closes all editors without saving.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.history.HistoryBrowser;
import com.ibm.carma.ui.internal.history.OpenHistoryDelegate;
import com.ibm.carma.ui.internal.job.GetVersionHistoryJob;
import com.ibm.carma.ui.job.OpenMemberJob;
import com.ibm.carma.ui.view.CarmaViewUtils;

/**
 * Show Version History lists the versions the host keeps of a member in the CARMA Version History view, from
 * which a version opens in an editor.
 */
@Timeout(60)
public class VersionHistoryTest {

	@TempDir
	File dir;

	HistoryBrowser view;

	@AfterEach
	void close() throws Exception {
		Ui.run(() -> {
			OpenMemberTest.page().hideView(view);
			OpenMemberTest.page().closeAllEditors(false);
		});
	}

	@Test
	public void theViewListsTheVersionsOfTheMemberAndOpensOne() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		for (String n : List.of("1", "2")) {
			host.write("DEV/SRC/.carma/PROG1.versions/" + n, "VERSION " + n + "\n");
			host.text("rams/RAM1/instances/DEV/SRC/.carma/PROG1.versions/" + n + ".properties", "comment=Change " + n + "\nOWNER=V" + n + "\n",
					StandardCharsets.UTF_8);
		}
		CARMAMember member = host.member("PROG1");
		OpenHistoryDelegate delegate = new OpenHistoryDelegate();
		Action action = new Action() { };
		delegate.selectionChanged(action, new StructuredSelection(member));
		assertTrue(action.isEnabled());
		// The job watcher is created before the action runs, so it is already in place when the
		// job starts.
		Ui.Jobs jobs = new Ui.Jobs(GetVersionHistoryJob.class);
		Ui.run(() -> delegate.run(action));
		Shell done = Ui.awaitShell(CarmaUIMessages.refreshHistoryJob_jobName);
		Ui.press(done, "OK");
		assertTrue(jobs.join().isOK());

		// Polls up to 100 times at 50 ms, about five seconds in all, because the view may receive
		// the member as input only after the job has finished.
		for (int i = 0; i < 100 && (view == null || view.getViewer().getInput() != member); i++) {
			Thread.sleep(50);
			view = Ui.call(CarmaViewUtils::getCarmaHistoryView);
		}
		assertSame(member, view.getViewer().getInput());
		StructuredViewer viewer = view.getViewer();
		// Rows are built on the UI thread and sorted, so the expected list does not depend on the
		// content provider's order.
		List<String> rows = Ui.call(() -> {
			ITableLabelProvider labels = (ITableLabelProvider) viewer.getLabelProvider();
			return Arrays.stream(((IStructuredContentProvider) viewer.getContentProvider()).getElements(member))
					.map(v -> labels.getColumnText(v, 0) + "|" + labels.getColumnText(v, 1) + "|" + labels.getColumnText(v, 2))
					.sorted().toList();
		});
		// number, comment, the RAM's field Owner
		assertEquals(List.of("1|Change 1|V1", "2|Change 2|V2"), rows);

		// a double click on a version opens its contents
		Object first = Ui.call(() -> Arrays.stream(((IStructuredContentProvider) viewer.getContentProvider()).getElements(member))
				.filter(v -> ((CARMAMember) v).getName().equals("1")).findFirst().get());
		Ui.Jobs open = new Ui.Jobs(OpenMemberJob.class);
		// Runs the same default action a double click would, with only version 1 selected.
		Ui.run(() -> view.getActionGroup().runDefaultAction(new StructuredSelection(first)));
		assertTrue(open.join().isOK());
		IEditorPart editor = Ui.call(() -> OpenMemberTest.page().getActiveEditor());
		assertEquals("VERSION 1\n", OpenMemberTest.contents(OpenMemberTest.file(editor)));
	}
}
