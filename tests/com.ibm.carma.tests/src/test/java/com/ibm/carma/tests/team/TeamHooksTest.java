/*
 * Checks two team hooks on CARMA files. Deleting an extracted file removes it only locally, and a
 * refresh shows it as an outgoing deletion. Saving a file opened for editing a member is checked
 * against the host copy when the edit.upload.check preference is on. Answering No to that check
 * cancels the save with a CANCEL status. The after-each hook resets that preference so other tests
 * start from the default.
 */
package com.ibm.carma.tests.team;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.synchronize.SyncInfo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.carma.ui.local.CarmaRemoteEditEnabler;

/**
 * The hooks of the team provider: deleting a file of a CARMA project leaves the member on the host and shows an
 * outgoing deletion; saving an edited member whose host copy changed meanwhile asks first.
 */
public class TeamHooksTest extends Projects {

	@AfterEach
	void clean() throws Exception {
		CarmaUIPlugin.getDefault().getPreferenceStore().setToDefault("edit.upload.check");
	}

	@Test
	public void aDeletedFileStaysOnTheHostAsAnOutgoingDeletion() throws Exception {
		CarmaHost host = host();
		IProject project = extract(host.src(), "Hooked");
		IFile prog1 = project.getFile("PROG1");
		// The file is deleted through the workspace, so the team hook decides what happens on the
		// host.
		prog1.delete(true, CarmaHost.PM);

		assertFalse(prog1.exists());
		assertTrue(host.file("DEV/SRC/PROG1").exists());
		CARMASubscriber.getInstance().refresh(new IResource[] { project }, IResource.DEPTH_INFINITE, CarmaHost.PM);
		// The member still exists but the file does not, which the subscriber reports as OUTGOING
		// | DELETION.
		assertEquals(SyncInfo.OUTGOING | SyncInfo.DELETION, CARMASubscriber.getInstance().getSyncInfo(prog1).getKind());
	}

	@Test
	public void savingAMemberChangedOnTheHostAsksFirst() throws Exception {
		CarmaHost host = host();
		CARMAMember member = host.member("PROG1");
		// Gives a workspace file for editing the member; it is created before the host changes, so
		// its text is the old one.
		IFile file = new CarmaRemoteEditEnabler(member).getIFile(CarmaHost.PM, true);
		CarmaUIPlugin.getDefault().getPreferenceStore().setValue("edit.upload.check", true);
		host.write("DEV/SRC/PROG1", "CHANGED ON HOST\n");
		// The connection is closed before the save; the final assertion expects the save's check
		// to connect again.
		member.getRepositoryManager().disconnect(CarmaHost.PM);

		AtomicReference<IStatus> result = new AtomicReference<>();
		// The save blocks in the check's dialog, so it runs through Ui.start, and its outcome is
		// passed back through the AtomicReference.
		Ui.start(() -> {
			try {
				change(file, "MY EDIT\n");
				result.set(Status.OK_STATUS);
			} catch (CoreException e) {
				result.set(e.getStatus());
			}
		});
		// The dialog is found by the resource string used as its title.
		Shell question = Ui.awaitShell(CarmaUIPlugin.getResourceString("uploadValidate_changedText"));
		Ui.press(question, "No");
		Ui.awaitClosed(question);
		// The result stays null until the save thread ends, so this waits in 50 ms steps.
		while (result.get() == null) {
			Thread.sleep(50);
		}
		// No aborts the save with a CANCEL status, and the file keeps the text it had when it was
		// opened.
		assertEquals(IStatus.CANCEL, result.get().getSeverity());
		assertEquals("HELLO WORLD\nSECOND LINE\n", contents(file));
		assertTrue(member.getRepositoryManager().isConnected());
	}
}
