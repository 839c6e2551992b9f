/*
 * Opens members through OpenAction and the Open With menu and checks the editor input: a file in
 * the CARMAEditFiles project holding the member's text, read-only when its properties say
 * carma.read-only=Y. The open helper waits for every OpenMemberJob and then for the auto-build
 * before taking the active editor, and SaveMemberTest reuses it. Each test sets the field host,
 * and the AfterEach close closes all editors without saving and removes the connection from the
 * registry.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.OpenAction;
import com.ibm.carma.ui.action.OpenWithActionMenu;
import com.ibm.carma.ui.job.OpenMemberJob;

/** Open brings a member's contents into the edit project and opens them in an editor, read-only when the host says so. */
@Timeout(120)
public class OpenMemberTest {

	@TempDir
	File dir;

	CarmaHost host;

	/** Runs the Open action on a member (answering the dialogs given as title, button) and returns its editor. */
	public static IEditorPart open(CARMAMember member, String... dialogs) throws Exception {
		OpenAction action = new OpenAction();
		action.selectionChanged(new StructuredSelection(member));
		assertTrue(action.isEnabled());
		Ui.Jobs jobs = new Ui.Jobs(OpenMemberJob.class);
		Ui.run(action::run);
		// dialogs is read in pairs, shell title at even indexes and button label at odd ones, so
		// its length must be even; one dialog means two strings.
		for (int i = 0; i < dialogs.length; i += 2) {
			Shell shell = Ui.awaitShell(dialogs[i]);
			Ui.press(shell, dialogs[i + 1]);
		}
		// Waits for every OpenMemberJob scheduled since the listener was made and returns the
		// status of the last one.
		assertTrue(jobs.join().isOK());
		awaitBuild();
		return Ui.call(() -> page().getActiveEditor());
	}

	/** Waits for the build that follows a change of the workspace (the edit listener hears of changes after it). */
	static void awaitBuild() throws Exception {
		// Waking the family first lets a sleeping build run now rather than after its delay, so
		// join does not wait out that delay.
		Job.getJobManager().wakeUp(ResourcesPlugin.FAMILY_AUTO_BUILD);
		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	static IFile file(IEditorPart editor) {
		// The editor input adapts to the workspace file the member's contents were copied into.
		return editor.getEditorInput().getAdapter(IFile.class);
	}

	static String contents(IFile file) throws Exception {
		try (InputStream in = file.getContents()) {
			// Decoding with the file's own charset matches how the contents were written to the
			// workspace.
			return new String(in.readAllBytes(), file.getCharset());
		}
	}

	/** Closes the editors, forgets the connection and the edit project. */
	public static void close(CarmaHost host) throws Exception {
		Ui.run(() -> {
			// false closes dirty editors without a save prompt, which would block the UI thread.
			page().closeAllEditors(false);
			CarmaRegistry.getRegistry().removeCarma(host.carma);
		});
	}

	@AfterEach
	void close() throws Exception {
		close(host);
	}

	@Test
	public void opensTheMemberInAnEditorOnACopyInTheEditProject() throws Exception {
		host = new CarmaHost(dir, "");
		IEditorPart editor = open(host.member("PROG1"));
		IFile file = file(editor);
		assertEquals("CARMAEditFiles", file.getProject().getName());
		assertEquals("PROG1", file.getName());
		assertEquals("HELLO WORLD\nSECOND LINE\n", contents(file));
		assertFalse(file.isReadOnly());
	}

	@Test
	public void oneOpenOnTwoMembersOfAFreshWorkspaceOpensBoth() throws Exception {
		host = new CarmaHost(dir, "");
		// Closing the editors and deleting the edit project means the job has to create
		// CARMAEditFiles while opening both members.
		Ui.run(() -> page().closeAllEditors(false));
		ResourcesPlugin.getWorkspace().getRoot().getProject("CARMAEditFiles").delete(true, null);
		OpenAction action = new OpenAction();
		action.selectionChanged(new StructuredSelection(new Object[] { host.member("PROG1"), host.member("PROG2") }));
		Ui.Jobs jobs = new Ui.Jobs(OpenMemberJob.class);
		Ui.run(action::run);
		// The status is not checked; only the names of the open editors are compared, sorted since
		// the two may open in either order.
		jobs.join();
		assertEquals(List.of("PROG1", "PROG2"), Ui.call(() -> Arrays.stream(page().getEditorReferences())
				.map(IEditorReference::getName).sorted().toList()));
	}

	@Test
	public void openWithOpensTheMemberInTheChosenEditor() throws Exception {
		host = new CarmaHost(dir, "");
		OpenWithActionMenu openWith = new OpenWithActionMenu();
		openWith.updateSelection(new StructuredSelection(host.member("PROG1")));
		Ui.Jobs jobs = new Ui.Jobs(OpenMemberJob.class);
		// A pop-up menu cannot be clicked, so it is built on a temporary shell and the Text Editor
		// item is chosen by firing its Selection listeners.
		Ui.run(() -> {
			Shell shell = new Shell();
			Menu menu = new Menu(shell, SWT.POP_UP);
			openWith.fill(menu, 0);
			for (MenuItem item : menu.getItems()) {
				if (item.getText().equals("Text Editor")) {
					item.notifyListeners(SWT.Selection, new Event());
				}
			}
			shell.dispose();
		});
		assertTrue(jobs.join().isOK());
		IEditorPart editor = Ui.call(() -> page().getActiveEditor());
		// The site id shows the chosen text editor was used rather than the default editor for the
		// file.
		assertEquals("org.eclipse.ui.DefaultTextEditor", editor.getSite().getId());
		assertEquals("HELLO WORLD\nSECOND LINE\n", contents(file(editor)));
	}

	@Test
	public void aMemberTheHostMarksReadOnlyOpensReadOnlyAfterTellingTheUser() throws Exception {
		host = new CarmaHost(dir, "");
		// Marking PROG2 read-only makes opening it raise the confirmation answered with Yes below.
		host.text("rams/RAM1/instances/DEV/SRC/.carma/PROG2.properties", "carma.read-only=Y\n", StandardCharsets.UTF_8);
		IEditorPart editor = open(host.member("PROG2"), CarmaUIPlugin.getResourceString("dialog.openreadonly.confirm.title"), "Yes");
		assertTrue(file(editor).isReadOnly());
		assertEquals("GOODBYE\n", contents(file(editor)));
	}
}
