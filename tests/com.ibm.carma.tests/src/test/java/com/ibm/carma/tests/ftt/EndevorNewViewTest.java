/*
 * Tests the Endevor New View action on the repository manager of a project whose RAM is named CA
 * Endevor SCM. The test opens the wizard through the delegate and types a filter. After Finish, it
 * requires that filter among the manager's filters.
 */
package com.ibm.carma.tests.ftt;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.endevor.EndevorNLS;
import com.ibm.carma.ui.internal.endevor.EndevorNewViewActionDelegate;

/**
 * New › View on an Endevor repository manager: the view wizard explains the Endevor filter and defines the view.
 */
public class EndevorNewViewTest extends ZosTest {

	@Test
	public void theWizardExplainsTheEndevorFilterAndDefinesTheView() throws Exception {
		zos = new ZosProject(dir, "name=CA Endevor SCM");
		RepositoryManager ram = zos.host.ram();
		EndevorNewViewActionDelegate delegate = new EndevorNewViewActionDelegate();
		// A bare Action receives the enablement that selectionChanged computes for the manager
		// selection.
		IAction action = new Action() {
		};
		delegate.selectionChanged(action, new StructuredSelection(ram));
		assertTrue(action.isEnabled());

		Ui.start(() -> delegate.run(action));
		Shell wizard = Ui.awaitShell(CarmaUIPlugin.getResourceString("viewWiz_title"));
		assertTrue(Ui.call(() -> Ui.labels(wizard)).contains(EndevorNLS.newView_description));
		// The single editable text takes the filter pattern "D*". That pattern is what getFilters
		// must contain after Finish.
		Ui.run(() -> Ui.editableText(wizard).setText("D*"));
		Ui.press(wizard, "Finish");
		Ui.awaitClosed(wizard);
		assertTrue(ram.getFilters().contains("D*"));
	}
}
