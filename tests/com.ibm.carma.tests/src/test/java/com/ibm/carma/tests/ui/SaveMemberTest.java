package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.job.UploadRemoteJob;

/**
 * Saving an editor opened on a member uploads it to the host; with "check for changes" on, a member changed on
 * the host since it was opened is saved only if the user says so.
 */
@Timeout(120)
public class SaveMemberTest {

	@TempDir
	File dir;

	CarmaHost host;

	IPreferenceStore store = CarmaUIPlugin.getDefault().getPreferenceStore();

	@AfterEach
	void close() throws Exception {
		// The preference store is shared by all tests, so the check is switched back off after
		// each one.
		store.setToDefault("edit.upload.check");
		OpenMemberTest.close(host);
	}

	/** Opens PROG2 (its connection known to the program, as the view's are) and types the text into the editor. */
	ITextEditor edit(String text) throws Exception {
		host = new CarmaHost(dir, "");
		// Registering the connection makes it known to the program the way the view's connections
		// are. Saving relies on that.
		Ui.run(() -> CarmaRegistry.getRegistry().addCarma(host.carma));
		ITextEditor editor = (ITextEditor) OpenMemberTest.open(host.member("PROG2"));
		Ui.run(() -> editor.getDocumentProvider().getDocument(editor.getEditorInput()).set(text));
		return editor;
	}

	@Test
	public void savingTheEditorWritesTheMemberOnTheHost() throws Exception {
		ITextEditor editor = edit("CHANGED\n");
		// the second save follows the upload of the first
		for (String text : new String[] { "CHANGED\n", "CHANGED AGAIN\n" }) {
			// Each pass changes the text, so the editor is dirty and doSave uploads.
			Ui.run(() -> editor.getDocumentProvider().getDocument(editor.getEditorInput()).set(text));
			// Listening starts before the save schedules the upload.
			Ui.Jobs upload = new Ui.Jobs(UploadRemoteJob.class);
			Ui.run(() -> editor.doSave(null));
			// Each upload reports through a dialog, which has to be answered before its job is
			// joined.
			Shell done = Ui.awaitShell(CarmaUIPlugin.getResourceString("uploadRemote_jobName"));
			Ui.press(done, "OK");
			assertTrue(upload.join().isOK());
			// The second pass checks that the host holds the later text, not the first one.
			assertEquals(text, host.read("DEV/SRC/PROG2"));
		}
	}

	@Test
	public void aMemberChangedOnTheHostIsNotOverwrittenWhenTheUserSaysNo() throws Exception {
		store.setValue("edit.upload.check", true);
		ITextEditor editor = edit("MINE\n");
		// The member changes on the host after it was opened, so the check sees a difference.
		host.write("DEV/SRC/PROG2", "THEIRS\n");
		// the check connects again when the connection was dropped since
		host.ram().disconnect(CarmaHost.PM);
		// The question opens modally during the save, so the save is started without waiting.
		Ui.start(() -> editor.doSave(null));
		Shell question = Ui.awaitShell(CarmaUIPlugin.getResourceString("uploadValidate_changedText"));
		Ui.press(question, "No");
		Ui.awaitClosed(question);
		// An empty syncExec returns only after the runnables queued before it have run. Work the
		// save left for the UI thread is then done before isDirty is read.
		Ui.run(() -> { });
		// The save was declined, so the editor keeps its changes and the host keeps THEIRS.
		assertTrue(Ui.call(editor::isDirty));
		assertEquals("THEIRS\n", host.read("DEV/SRC/PROG2"));
	}
}
