/*
 * Opens the New View wizard on a repository manager, enters the filter pattern D* and checks that
 * the manager keeps it and resolves it to exactly one instance, DEV.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.NewViewAction;

/** The New View action defines a view (filter) on a repository manager through its wizard. */
public class NewViewTest {

	@TempDir
	File dir;

	@Test
	public void theWizardDefinesAndListsTheView() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		RepositoryManager ram = host.ram();
		NewViewAction action = new NewViewAction();
		action.selectionChanged(new StructuredSelection(ram));
		assertTrue(action.isEnabled());

		// The wizard is modal, so the action runs asynchronously while the test waits for its
		// shell.
		Ui.start(action::run);
		Shell wizard = Ui.awaitShell(CarmaUIPlugin.getResourceString("viewWiz_title"));
		Ui.run(() -> Ui.editableText(wizard).setText("D*"));
		Ui.press(wizard, "Finish");
		// No job is awaited here, so waiting for the close is what guarantees Finish has completed
		// before the filters are read.
		Ui.awaitClosed(wizard);

		assertTrue(ram.getFilters().contains("D*"));
		assertEquals(1, ram.resolveFilter("D*").size());
		assertEquals("DEV", ((RepositoryInstance) ram.resolveFilter("D*").get(0)).getName());
	}
}
