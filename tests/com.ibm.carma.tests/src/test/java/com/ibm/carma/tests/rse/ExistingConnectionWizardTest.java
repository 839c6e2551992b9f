/*
 * Drives the New CARMA Connection wizard as a user would. openPage opens it without blocking,
 * checks that the selection table lists a single entry for an existing RSE connection, selects
 * that entry and presses Next. enter then picks an RSE connection and types a name. Each widget
 * access runs on the UI thread through Ui.run or Ui.call. The dialog field is set by openPage and
 * closed in close, so a failed test leaves no dialog open. One test finishes the wizard and
 * connects through the new CARMA; the other walks the page's validation errors and the Finish
 * button state.
 */
package com.ibm.carma.tests.rse;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Map;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.rse.CarmaRSEUIMessages;
import com.ibm.carma.ui.wizard.CarmaConnectionWizardSelectionWizard;

/**
 * The New CARMA Connection wizard offers a CARMA connection on an existing RSE connection: its page takes the
 * RSE connection and a name, and Finish adds a CARMA connection that connects through the RSE connection.
 */
public class ExistingConnectionWizardTest {

	/**
	 * JUnit temporary folder that backs the CARMA host and the RSE connection created in the
	 * tests.
	 */
	@TempDir
	File dir;

	WizardDialog dialog;

	/**
	 * Runs after each test, even a failed one, so a wizard left open does not get in the way of
	 * the next test.
	 */
	@AfterEach
	void close() throws Exception {
		Ui.run(() -> {
			// JFace clears the shell once the dialog closes, as it does after Finish, so close is
			// only called while the dialog is still open.
			if (dialog.getShell() != null) {
				dialog.close();
			}
		});
	}

	/** Opens the New CARMA Connection wizard, checks that it lists this kind of connection and goes to its page. */
	Shell openPage() throws Exception {
		CarmaConnectionWizardSelectionWizard wizard = new CarmaConnectionWizardSelectionWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		Shell shell = Ui.call(() -> {
			dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
			// Without this, open would block the UI thread until the wizard closed, and the test
			// could not drive it.
			dialog.setBlockOnOpen(false);
			dialog.open();
			return dialog.getShell();
		});
		Ui.run(() -> {
			Table table = Ui.find(shell, Table.class, null);
			assertEquals(1, table.getItemCount());
			assertEquals("CARMA Connection on an Existing RSE Connection", table.getItem(0).getText());
			// Selecting a row from code fires no SWT event, so the selection listeners are
			// notified by hand to let the wizard react.
			table.select(0);
			table.notifyListeners(SWT.Selection, null);
		});
		Ui.press(shell, "Next >");
		// The title check shows that Next actually reached the existing-connection page.
		assertEquals(CarmaRSEUIMessages.existingWizard_pageTitle, Ui.call(() -> dialog.getCurrentPage().getTitle()));
		return shell;
	}

	/** Chooses the RSE connection (if any) and types the name on the page. */
	static void enter(Shell shell, String connection, String name) throws Exception {
		Ui.run(() -> {
			if (connection != null) {
				Combo combo = Ui.find(shell, Combo.class, null);
				// A name that is not in the combo gives index -1, and select(-1) leaves the
				// selection unchanged. As with the table, a selection made in code sends no event,
				// hence notifyListeners.
				combo.select(combo.indexOf(connection));
				combo.notifyListeners(SWT.Selection, null);
			}
			Ui.editableText(shell).setText(name);
		});
	}

	static boolean finishEnabled(Shell shell) throws Exception {
		return Ui.call(() -> Ui.find(shell, Button.class, "Finish").isEnabled());
	}

	@Test
	public void theNewConnectionWizardListsItAndFinishAddsACarmaOnTheChosenRseConnection() throws Exception {
		// Creating the host also creates its RSE connection, whose alias the wizard then offers in
		// the combo.
		CarmaHost host = new CarmaHost(dir, "");
		Shell shell = openPage();
		enter(shell, host.alias, "viaWizard");
		Ui.press(shell, "Finish");
		// The registry is read only once the wizard has closed.
		Ui.awaitClosed(shell);

		CARMA carma = CarmaRegistry.getRegistry().getCarma("viaWizard");
		assertNotNull(carma);
		assertEquals(host.alias, carma.getConnectionProperties().get("aliasName"));
		// Connecting reaches the host's sample RAM only through the chosen RSE connection, named
		// by the aliasName property.
		carma.connect(PM);
		assertEquals("Sample RAM", ((RepositoryManager) carma.getRepositoryManagers().get(0)).getName());
		carma.disconnect(PM);
		Ui.run(() -> CarmaRegistry.getRegistry().removeCarma(carma));
		// The RSE connection is found again by its alias, because the test holds no reference to
		// the IHost.
		RSECorePlugin.getTheSystemRegistry().deleteHost(FollowRseConnectionsTest.host(host.alias));
	}

	@Test
	public void noRseConnectionChosenOrANameInUseCannotFinish() throws Exception {
		IHost rseHost = RSECorePlugin.getTheSystemRegistry().createHost("wizardHost", dir.getPath(), "");
		// The clash is on the CARMA name alone: this CARMA uses another alias, yet the name
		// "inUse" is refused.
		CARMA existing = ModelFactory.eINSTANCE.createCARMA("inUse", "com.ibm.carma.client.rse.datastore", Map.of("aliasName", "other"));
		Ui.run(() -> CarmaRegistry.getRegistry().addCarma(existing));
		Shell shell = openPage();
		WizardPage page = (WizardPage) dialog.getCurrentPage();
		// Finish starts disabled, before anything has been entered.
		assertFalse(finishEnabled(shell));

		// A name without a connection gives the no-connection error, and Finish stays disabled.
		enter(shell, null, "fresh");
		assertEquals(CarmaRSEUIMessages.wizard_error_noconn, page.getErrorMessage());
		assertFalse(finishEnabled(shell));

		enter(shell, "wizardHost", "inUse");
		assertEquals(CarmaRSEUIMessages.wizard_error_same, page.getErrorMessage());
		assertFalse(finishEnabled(shell));

		// Only a chosen connection together with an unused name clears the error and enables
		// Finish.
		enter(shell, "wizardHost", "fresh");
		assertNull(page.getErrorMessage());
		assertTrue(finishEnabled(shell));

		Ui.run(() -> CarmaRegistry.getRegistry().removeCarma(existing));
		RSECorePlugin.getTheSystemRegistry().deleteHost(rseHost);
	}
}
