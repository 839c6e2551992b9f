/*
 * Checks the Map to CARMA Resource wizard on a file created locally in an extracted project. The
 * select helper runs the delegate's selectionChanged on the UI thread and returns the delegate;
 * the action's enablement then shows whether mapping is offered. The wizard is started through
 * Ui.start, and the member is chosen by setting it on the wizard's resource selection widget.
 * Finish is then pressed directly, or through finish() when a dialog may block it. Picking a
 * member of another instance asks before moving the project. A file that is already mapped
 * disables the action.
 */
package com.ibm.carma.tests.team;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.workspace.action.MapResourceDelegate;
import com.ibm.carma.ui.widget.CarmaResourceSelectionGroup;

/** Map to CARMA Resource: the wizard maps an unmapped file of a CARMA project to a member of its instance. */
public class MapResourceTest extends Projects {

	/**
	 * selectionChanged goes through Ui.run because it updates the action's enablement, which the
	 * callers check afterwards.
	 */
	static MapResourceDelegate select(IAction action, Object resource) throws Exception {
		MapResourceDelegate delegate = new MapResourceDelegate();
		Ui.run(() -> delegate.selectionChanged(action, new StructuredSelection(resource)));
		return delegate;
	}

	@Test
	public void mapsAFileToAMember() throws Exception {
		CarmaHost host = host();
		IProject project = extract(host.src(), "Mapped");
		// PROG3 is written after extraction, so the project has no file mapped to it.
		host.write("DEV/SRC/PROG3", "THIRD\n");
		CARMAMember prog3 = host.member("PROG3");
		IFile file = project.getFile("LOCAL3");
		// LOCAL3 exists only in the workspace and has no mapping, which is what makes the action
		// enabled.
		file.create(new ByteArrayInputStream("THIRD\n".getBytes()), true, CarmaHost.PM);

		IAction action = new Action() {
		};
		MapResourceDelegate delegate = select(action, file);
		assertTrue(action.isEnabled());
		Ui.start(() -> delegate.run(action));
		Shell wizard = Ui.awaitShell(CarmaUIPlugin.getResourceString("mappingWiz_title"));
		// The member is set on the wizard's selection widget, on the UI thread, instead of being
		// picked by walking a tree.
		Ui.run(() -> Ui.find(wizard, CarmaResourceSelectionGroup.class, null).setSelectedResource(prog3, true));
		Ui.press(wizard, "Finish");
		Ui.awaitClosed(wizard);

		assertEquals(prog3, ResourceUtils.getCarmaResource(file));
		// The file's stored reference carries the member's id as its remote resource id.
		assertEquals(prog3.getMemberId(), ResourceUtils.getCarmaResourceReference(file).getRemoteResourceID());
	}

	/** Presses Finish, which may open a dialog (run it with Ui.start). */
	static void finish(Shell wizard) {
		// notifyListeners with a null event fires the Finish button's selection listeners as a
		// click would.
		Ui.find(wizard, Button.class, "Finish").notifyListeners(SWT.Selection, null);
	}

	@Test
	public void mappingToAMemberOfAnotherInstanceAsksBeforeMovingTheProject() throws Exception {
		CarmaHost host = host();
		// The member is written in another instance (TEST) before extraction, so it lies outside
		// the project's instance.
		host.write("TEST/OTHER/MEM", "OTHER\n");
		IProject project = extract(host.src(), "Mapped");
		CARMAMember other = (CARMAMember) CarmaHost.find(AddToProjectTest.container(host, "TEST", "OTHER")
				.resolveFilter("*"), "MEM");
		IFile file = project.getFile("LOCAL");
		file.create(new ByteArrayInputStream("OTHER\n".getBytes()), true, CarmaHost.PM);

		IAction action = new Action() {
		};
		MapResourceDelegate delegate = select(action, file);
		Ui.start(() -> delegate.run(action));
		Shell wizard = Ui.awaitShell(CarmaUIPlugin.getResourceString("mappingWiz_title"));
		Ui.run(() -> Ui.find(wizard, CarmaResourceSelectionGroup.class, null).setSelectedResource(other, true));
		String question = CarmaUIPlugin.getResourceString("prefAssoc_move_confirm.title");
		// Finish opens a modal question and waits for it, so it runs through Ui.start while this
		// thread answers.
		Ui.start(() -> finish(wizard));
		answer(question, "No");
		// After No, neither the file nor the project mapping changes, and the wizard stays open,
		// so Finish can be pressed again.
		assertNull(ResourceUtils.getCarmaResource(file));
		assertEquals(host.src(), ResourceUtils.getCarmaResource(project));

		Ui.start(() -> finish(wizard));
		// After Yes the project is mapped to the repository manager with no instance, so members
		// from both instances can be mapped in it.
		answer(question, "Yes");
		Ui.awaitClosed(wizard);
		assertEquals(other, ResourceUtils.getCarmaResource(file));
		assertNull(ResourceUtils.getCarmaResourceReference(project).getRepositoryInstanceID());
		assertEquals(host.ram(), ResourceUtils.getCarmaRepositoryManager(project));
	}

	@Test
	public void aMappedFileCannotBeMappedAgain() throws Exception {
		CarmaHost host = host();
		IProject project = extract(host.src(), "Mapped");
		IAction action = new Action() {
		};
		// PROG1 was mapped by extraction, so selecting it leaves the action disabled.
		select(action, project.getFile("PROG1"));
		assertFalse(action.isEnabled());
	}
}
