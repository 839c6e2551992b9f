/*
 * Checks Replace With Latest from Repository on a file changed on both sides since extraction. The
 * delegate runs through Ui.start because it first asks, in a dialog, whether local changes may be
 * lost. The test answers OK and waits for the DownloadJob that the action schedules. The file must
 * then hold the host's text and count as unmodified.
 */
package com.ibm.carma.tests.team;

import static org.junit.jupiter.api.Assertions.*;


import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.workspace.action.ReplaceWithRemoteDelegate;
import com.ibm.carma.ui.job.DownloadJob;

/** Replace With > Latest from Repository: after confirming that local changes are lost, downloads the member. */
public class ReplaceWithLatestTest extends Projects {

	@Test
	public void replacesAChangedFileWithTheHostMember() throws Exception {
		CarmaHost host = host();
		IFile prog1 = extract(host.src(), "Replaced").getFile("PROG1");
		// Both the host member and the local file differ from the base, so the local change is
		// what the confirmation is about.
		host.write("DEV/SRC/PROG1", "NEW ON HOST\n");
		change(prog1, "LOCAL CHANGE\n");

		ReplaceWithRemoteDelegate delegate = new ReplaceWithRemoteDelegate();
		IAction action = new Action() {
		};
		delegate.selectionChanged(action, new StructuredSelection(prog1));
		// The job tracker is created before run, so that the download the action starts is one the
		// join below waits for.
		Ui.Jobs jobs = new Ui.Jobs(DownloadJob.class);
		Ui.start(() -> delegate.run(action));
		Shell confirm = Ui.awaitShell(CarmaUIMessages.replaceAction_confirmTitle);
		Ui.press(confirm, "OK");
		IStatus status = jobs.join();
		assertTrue(status.isOK(), status.toString());

		assertEquals("NEW ON HOST\n", contents(prog1));
		// Unmodified after the download means the base was updated to the new host text as well.
		assertFalse(locallyModified(prog1));
	}
}
