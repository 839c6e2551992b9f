/*
 * Opens the property dialog on a member, a connection and a repository manager, each on a named
 * page and without blocking. For the member it waits for the RefreshPropertiesJob, edits the OWNER
 * row of the table and expects the UpdatePropertiesJob to write OWNER=BOB into the member's
 * properties file on the host. For the connection it changes the codepage and trace-level combos
 * and reads them back from the model; for the manager it checks the page's labels.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.job.RefreshPropertiesJob;
import com.ibm.carma.ui.job.UpdatePropertiesJob;

/** The property pages of a CARMA resource, connection and repository manager show and change them. */
public class PropertyPagesTest {

	@TempDir
	File dir;

	/** Opens the properties of an element on a page. */
	static Shell open(IAdaptable element, String page) throws Exception {
		return Ui.call(() -> {
			// Blocking is switched off so open returns at once and the shell can be handed back to
			// the test thread.
			PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(Ui.display().getActiveShell(), element, page, null, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			return dialog.getShell();
		});
	}

	@Test
	public void theResourcePageShowsTheMemberInfoAndSetsAChangedValueOnTheHost() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		CARMAMember member = host.member("PROG1");
		// Created before the dialog opens, because opening the page is what schedules the refresh.
		Ui.Jobs refresh = new Ui.Jobs(RefreshPropertiesJob.class);
		Shell dialog = open(member, "com.ibm.carma.ui.resourcePage");
		assertTrue(refresh.join().isOK());
		TableItem owner = Ui.call(() -> {
			assertTrue(Ui.labels(dialog).contains("PROG1"));
			for (TableItem item : Ui.find(dialog, Table.class, null).getItems()) {
				// Column 0 holds the property name and column 1 its value.
				if (item.getText(0).equals("OWNER")) {
					return item;
				}
			}
			return null;
		});
		assertEquals("ALICE", Ui.call(() -> owner.getText(1)));

		// The value is changed in the table item itself, with no cell editor involved.
		Ui.run(() -> owner.setText(1, "BOB"));
		// Created before Apply so the update job it schedules is recorded.
		Ui.Jobs update = new Ui.Jobs(UpdatePropertiesJob.class);
		Ui.press(dialog, "Apply and Close");
		// Apply leads to a shell titled with the job name, which must be dismissed before the
		// update job is joined.
		Shell done = Ui.awaitShell(CarmaUIPlugin.getResourceString("props.job.name"));
		Ui.press(done, "OK");
		assertTrue(update.join().isOK());
		// The host-side file is read directly, so the check does not depend on the model's copy.
		String info = Files.readString(host.file("DEV/SRC/.carma/PROG1.properties").toPath(), StandardCharsets.UTF_8);
		assertTrue(info.contains("OWNER=BOB"), info);
	}

	@Test
	public void theConnectionPageSetsTheCodepageAndTraceLevel() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		Shell dialog = open(host.carma, "com.ibm.carma.ui.connectionPage");
		Ui.run(() -> {
			assertTrue(Ui.labels(dialog).contains(host.alias));
			List<Combo> combos = Ui.findAll(dialog, Combo.class);
			// Combos are addressed by their position in widget order: index 1 holds the remote
			// codepage, and at index 3 selecting item 3 stores trace level "2".
			assertEquals(host.carma.getRemoteCodepage(), combos.get(1).getText());
			combos.get(1).setText("1140");
			combos.get(3).select(3);
		});
		Ui.press(dialog, "Apply and Close");
		Ui.awaitClosed(dialog);
		assertEquals("1140", host.carma.getRemoteCodepage());
		assertEquals("2", host.carma.getConnectionProperties().get("traceLevel"));
	}

	@Test
	public void theRepositoryManagerPageShowsItsDescription() throws Exception {
		RepositoryManager ram = new CarmaHost(dir, "").ram();
		Shell dialog = open(ram, "com.ibm.carma.ui.ramPage");
		List<String> labels = Ui.call(() -> Ui.labels(dialog));
		// The whole label list is the failure message, showing what the page displayed if a text
		// is missing.
		assertTrue(labels.containsAll(List.of("Sample RAM", "A test RAM", "U1", "1.0", "2")), labels.toString());
		// Closed without Apply, so nothing is changed and no dialog stays open for later tests.
		Ui.run(dialog::close);
	}
}
