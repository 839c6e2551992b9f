/*
 * Drives the Compare action on two members of a local sample host, checks both sides of the
 * compare editor, then edits the right side and saves it so an upload job writes it to the host.
 * The connection is added to the registry on the UI thread before the action runs. The editor and
 * host are closed after each test through OpenMemberTest.close, which gets the host this test
 * stores in its field.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.IEditableContent;
import org.eclipse.compare.IStreamContentAccessor;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.CompareDelegate;
import com.ibm.carma.ui.job.UploadRemoteJob;

/** Compare opens two members side by side; a change saved in the compare editor goes to the host. */
@Timeout(120)
public class CompareMembersTest {

	@TempDir
	File dir;

	CarmaHost host;

	@AfterEach
	void close() throws Exception {
		OpenMemberTest.close(host);
	}

	/**
	 * Reads one side of the compare result as text, decoding its bytes as Cp1252, and closes the
	 * stream after reading.
	 */
	static String text(Object element) throws Exception {
		try (InputStream in = ((IStreamContentAccessor) element).getContents()) {
			return new String(in.readAllBytes(), "Cp1252");
		}
	}

	@Test
	public void comparesTwoMembersAndSavesAnEditedSideToTheHost() throws Exception {
		host = new CarmaHost(dir, "");
		Ui.run(() -> CarmaRegistry.getRegistry().addCarma(host.carma));
		CARMAMember left = host.member("PROG1");
		CARMAMember right = host.member("PROG2");
		CompareDelegate delegate = new CompareDelegate();
		Action action = new Action() { };
		// With a single member selected the action stays disabled; it takes two members to
		// compare.
		delegate.selectionChanged(action, new StructuredSelection(left));
		assertFalse(action.isEnabled(), "one member");
		delegate.selectionChanged(action, new StructuredSelection(new Object[] { left, right }));
		assertTrue(action.isEnabled());
		Ui.run(() -> delegate.run(action));
		OpenMemberTest.awaitBuild();

		CompareEditorInput input = Ui.call(() -> (CompareEditorInput) OpenMemberTest.page().getActiveEditor().getEditorInput());
		DiffNode node = (DiffNode) input.getCompareResult();
		assertEquals(Differencer.CHANGE, node.getKind());
		assertEquals("HELLO WORLD\nSECOND LINE\n", text(node.getLeft()));
		assertEquals("GOODBYE\n", text(node.getRight()));

		// The job watcher is made before the save, so the UploadRemoteJob that saveChanges starts
		// is caught.
		Ui.Jobs upload = new Ui.Jobs(UploadRemoteJob.class);
		((IEditableContent) node.getRight()).setContent("HELLO WORLD\n".getBytes("Cp1252"));
		Ui.run(() -> input.saveChanges(CarmaHost.PM));
		// The upload ends with a dialog titled with the upload job's name, which is dismissed
		// before the job's result is joined.
		Shell done = Ui.awaitShell(CarmaUIPlugin.getResourceString("uploadRemote_jobName"));
		Ui.press(done, "OK");
		assertTrue(upload.join().isOK());
		assertEquals("HELLO WORLD\n", host.read("DEV/SRC/PROG2"));
	}
}
