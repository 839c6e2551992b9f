/*
 * Checks that the Disassociate action, once confirmed, unshares a CARMA project without deleting
 * anything. The delegate runs from the test thread through Ui.start, while the test finds the
 * confirmation by its title and answers Yes. The assertions then check that the provider and both
 * mappings are gone, and that the local file and the host member still exist.
 */
package com.ibm.carma.tests.team;

import static org.junit.jupiter.api.Assertions.*;


import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.RepositoryProvider;
import org.junit.jupiter.api.Test;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.workspace.action.UnassociateTeamProjectDelegate;

/** Disassociate from CARMA: after a confirmation, the project and its resources lose their mappings and provider. */
public class DisassociateTest extends Projects {

	@Test
	public void disassociatesAProject() throws Exception {
		CarmaHost host = host();
		IProject project = extract(host.src(), "Unshared");

		UnassociateTeamProjectDelegate delegate = new UnassociateTeamProjectDelegate();
		IAction action = new Action() {
		};
		delegate.selectionChanged(action, new StructuredSelection(project));
		// Ui.start is used because run opens a modal question that the test thread must answer.
		Ui.start(() -> delegate.run(action));
		// The title is built with a count of 1 because exactly one project is selected.
		Shell question = Ui.awaitShell(CarmaUIPlugin.getResourceString("unshareAction_delTitle", new Object[] { 1 }));
		Ui.press(question, "Yes");
		Ui.awaitClosed(question);

		assertNull(RepositoryProvider.getProvider(project, "com.ibm.carma"));
		assertNull(ResourceUtils.getCarmaResource(project));
		assertNull(ResourceUtils.getCarmaResource(project.getFile("PROG1")));
		// Disassociating keeps the local copy and the host copy; only the team data is removed.
		assertTrue(project.getFile("PROG1").exists());
		assertTrue(host.file("DEV/SRC/PROG1").exists());
	}
}
