/*
 * Drives DeleteAction against a local sample host, answering the confirmation and any later
 * dialogs by title, and checks which host files remain. delete starts the action, answers the
 * dialogs in the order given and requires the delete job to end OK, so each test case only lists
 * the dialogs it expects after the first confirmation.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.DeleteAction;
import com.ibm.carma.ui.job.DeleteJob;

/** The Delete action deletes the selected members and containers on the host, after a confirmation. */
public class DeleteActionTest {

	/**
	 * Title of the confirmation that every delete shows first; deleting a container shows it a
	 * second time.
	 */
	static final String CONFIRM = CarmaUIPlugin.getResourceString("dialog.delete.confirm.title");

	@TempDir
	File dir;

	/** Runs the action on a resource, confirms the delete and answers the dialogs (title, button) that follow. */
	static void delete(CARMAContent resource, String... dialogs) throws Exception {
		DeleteAction action = new DeleteAction();
		action.selectionChanged(new StructuredSelection(resource));
		assertTrue(action.isEnabled());
		Ui.Jobs jobs = new Ui.Jobs(DeleteJob.class);
		// Started rather than run, because the action waits on the confirmation dialog that answer
		// then dismisses.
		Ui.start(action::run);
		answer(CONFIRM, "OK");
		for (int i = 0; i < dialogs.length; i += 2) {
			answer(dialogs[i], dialogs[i + 1]);
		}
		assertTrue(jobs.join().isOK());
	}

	static void answer(String title, String button) throws Exception {
		Shell shell = Ui.awaitShell(title);
		Ui.press(shell, button);
		// Waiting for the shell to close keeps the next awaitShell from finding the same dialog
		// again, which matters when two dialogs in a row share the title CONFIRM.
		Ui.awaitClosed(shell);
	}

	@Test
	public void deletesAMemberThenAContainerWithItsContentsByForce() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		String done = CarmaUIPlugin.getResourceString("delete.task.name");
		delete(host.member("PROG2"), done, "OK");
		assertFalse(host.file("DEV/SRC/PROG2").exists());
		assertTrue(host.file("DEV/SRC/PROG1").exists());

		// The container holds members, so a second confirmation comes, answered Yes to delete it
		// by force.
		delete(host.src(), CONFIRM, "Yes", done, "OK");
		assertFalse(host.file("DEV/SRC").exists());
	}

	@Test
	public void aDeleteTheHostRefusesLeavesTheMember() throws Exception {
		CarmaHost host = new CarmaHost(dir, "unsupported=C_DELETE");
		// With delete unsupported the action shows an unsupported-operation dialog, and the job
		// still ends OK.
		delete(host.member("PROG2"), CarmaUIPlugin.getResourceString("error.unsupportedoperation.title"), "OK");
		assertTrue(host.file("DEV/SRC/PROG2").exists());
	}
}
