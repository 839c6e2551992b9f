/*
 * Tests Add to Project on a container. The test lists the container from the host and opens the
 * wizard through AddToProjectDelegate with a bare Action. Pressing Finish copies the container
 * into a new folder of the project and maps the copies. That work runs in an ExtractJob, which the
 * test joins before checking the files and their mappings. A container from a different instance
 * than the project's is refused: the wizard shows an error and keeps Finish disabled, and running
 * ExtractJob directly returns the wrong-repository status.
 */
package com.ibm.carma.tests.team;

import static org.junit.jupiter.api.Assertions.*;


import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.workspace.action.AddToProjectDelegate;
import com.ibm.carma.ui.job.ExtractJob;

/**
 * Add to Project: the wizard lists the CARMA projects of the container's repository instance and copies the
 * container into a new folder of the chosen one, mapping what it copies.
 */
public class AddToProjectTest extends Projects {

	/** @return the container of an instance, listed from the host */
	static ResourceContainer container(CarmaHost host, String instance, String name) throws Exception {
		RepositoryInstance ri = host.instance(instance);
		// The instance is refreshed before resolveFilter, so that the "*" filter holds the host's
		// listing.
		ri.refresh(CarmaHost.PM, "*", 1, false, null);
		return (ResourceContainer) CarmaHost.find(ri.resolveFilter("*"), name);
	}

	/** Opens the wizard through the Add to Project action. */
	static Shell open(ResourceContainer container) throws Exception {
		AddToProjectDelegate delegate = new AddToProjectDelegate();
		// Action is abstract, so an empty subclass serves as the action whose enabled state the
		// delegate sets.
		IAction action = new Action() {
		};
		delegate.selectionChanged(action, new StructuredSelection(container));
		// The selection must enable the action; otherwise run would have nothing to act on.
		assertTrue(action.isEnabled());
		// Started without waiting, because run opens the wizard and would block this thread.
		Ui.start(() -> delegate.run(action));
		return Ui.awaitShell(CarmaUIPlugin.getResourceString("addto.wizard.title"));
	}

	@Test
	public void addsAContainerToAProjectOfItsInstance() throws Exception {
		CarmaHost host = host();
		// Written before listing, so LIB has a member to copy.
		host.write("DEV/LIB/COPY1", "COPY BOOK\n");
		IProject project = extract(host.src(), "Shared");
		ResourceContainer lib = container(host, "DEV", "LIB");

		// Created before Finish so that the ExtractJob the wizard starts is caught and joined.
		Ui.Jobs jobs = new Ui.Jobs(ExtractJob.class);
		Shell wizard = open(lib);
		Ui.press(wizard, "Finish");
		Ui.awaitClosed(wizard);
		IStatus status = jobs.join();
		assertTrue(status.isOK(), status.toString());

		IFile copy = project.getFolder("LIB").getFile("COPY1");
		assertEquals("COPY BOOK\n", contents(copy));
		// The new folder maps to the listed container and the copied file to its member, while the
		// project's own mapping stays on host.src().
		assertEquals(lib, ResourceUtils.getCarmaResource(project.getFolder("LIB")));
		assertEquals("COPY1", ResourceUtils.getCarmaResource(copy).getName());
		// A file just copied from the host is not counted as locally modified.
		assertFalse(locallyModified(copy));
		assertEquals(host.src(), ResourceUtils.getCarmaResource(project));
	}

	@Test
	public void aProjectOfAnotherInstanceIsNotOffered() throws Exception {
		CarmaHost host = host();
		host.write("TEST/OTHER/MEM", "OTHER\n");
		IProject project = extract(host.src(), "Shared");
		ResourceContainer other = container(host, "TEST", "OTHER");

		Shell wizard = open(other);
		// JFace stores the window in its shell's data, which gives the test the WizardDialog and
		// its current page.
		String error = Ui.call(() -> ((WizardDialog) wizard.getData()).getCurrentPage().getErrorMessage());
		assertTrue(error.contains("TEST"), error);
		assertFalse(Ui.call(() -> Ui.find(wizard, Button.class, "Finish").isEnabled()));
		Ui.press(wizard, "Cancel");
		Ui.awaitClosed(wizard);

		// Runs the job directly, bypassing the wizard, to show that the same instance rule holds
		// there. The status names the project and its instance, DEV.
		IStatus status = new ExtractJob("", other, project).run(CarmaHost.PM);
		assertEquals(CarmaUIPlugin.getResourceString("error.project.wrongrepos", new Object[] { "Shared", "DEV" }),
				status.getMessage());
		assertFalse(project.getFolder("OTHER").exists());
	}
}
