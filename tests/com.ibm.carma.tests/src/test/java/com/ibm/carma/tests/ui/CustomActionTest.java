/*
 * Drives the Custom Actions menu of the SRC container of a local sample host. search opens the
 * menu on a new shell, checks that it offers only Search, selects it and returns the parameter
 * dialog. One test sends a text, reads the result table the host returns and reopens the dialog to
 * see the text kept; the other gives the RAM the identifier "CHECKED" so the UpperCase validator
 * decides whether OK is enabled. The shell made by search is kept in a field and disposed by close
 * after each test.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CarmaCustomActionMenuDelegate;
import com.ibm.carma.ui.events.IParameterValidator;
import com.ibm.carma.ui.events.ParameterValidationEvent;
import com.ibm.carma.ui.events.ValidationResult;
import com.ibm.carma.ui.job.CustomActionJob;

/**
 * The Custom Actions menu lists the RAM's actions; the one chosen asks for its parameters (checked by the RAM's
 * validators, remembered for the next time), runs on the host and shows the values the host returns.
 */
@Timeout(60)
public class CustomActionTest {

	/** The validator this bundle contributes for the RAM "CHECKED": the search text must be upper case. */
	public static class UpperCase implements IParameterValidator {
		/**
		 * Nothing is checked while typing; only validateParameter judges the value.
		 */
		public void verifyInput(ParameterValidationEvent e) {
		}

		/**
		 * Reports ERROR when upper-casing changes the text: "hello" becomes "HELLO" and is
		 * refused, while "HELLO" is unchanged and passes with the result as constructed.
		 */
		public ValidationResult validateParameter(ParameterValidationEvent e) {
			ValidationResult result = new ValidationResult();
			if (!e.text.equals(e.text.toUpperCase())) {
				result.severity = ValidationResult.ERROR;
				result.message = "Upper case only";
			}
			return result;
		}
	}

	@TempDir
	File dir;

	/**
	 * Parent of the menu; set inside search and disposed in close.
	 */
	Shell shell;

	@AfterEach
	void close() throws Exception {
		Ui.run(() -> shell.dispose());
	}

	/** Chooses Search in the Custom Actions menu of SRC and returns its parameter dialog. */
	Shell search(CarmaHost host) throws Exception {
		CarmaCustomActionMenuDelegate delegate = new CarmaCustomActionMenuDelegate();
		Action action = new Action() { };
		delegate.selectionChanged(action, new StructuredSelection(host.src()));
		assertTrue(action.isEnabled());
		Ui.run(() -> {
			shell = new Shell();
			Menu menu = action.getMenuCreator().getMenu(new Menu(shell, SWT.BAR));
			// Sending Show lets the menu's show listeners fill it before its items are read, as
			// when a user opens it.
			menu.notifyListeners(SWT.Show, new Event());
			List<String> names = new ArrayList<>();
			for (MenuItem item : menu.getItems()) {
				names.add(item.getText());
			}
			assertEquals(List.of("Search"), names);
			// Selecting the item opens the parameter dialog, which search awaits by its title once
			// this UI task has returned.
			menu.getItem(0).notifyListeners(SWT.Selection, new Event());
		});
		return Ui.awaitShell("Search");
	}

	@Test
	public void theSearchSendsTheTextShowsTheCountsAndRemembersTheText() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		// The watcher is made before the dialog, so the CustomActionJob that OK starts is caught.
		Ui.Jobs jobs = new Ui.Jobs(CustomActionJob.class);
		Shell dialog = search(host);
		Ui.run(() -> Ui.editableText(dialog).setText("O"));
		Ui.press(dialog, "OK");
		Shell results = Ui.awaitShell(CarmaUIPlugin.getResourceString("dialog.return.title", new Object[] { "Search" }));
		List<String> rows = Ui.call(() -> {
			Table table = Ui.find(results, Table.class, null);
			// The first entry is the header of the second column, here the container's name; each
			// row then adds name=value, giving SRC, Lines=3 and Members=2 for the search text "O".
			List<String> texts = new ArrayList<>(List.of(table.getColumn(1).getText()));
			for (TableItem item : table.getItems()) {
				texts.add(item.getText(0) + "=" + item.getText(1));
			}
			return texts;
		});
		assertEquals(List.of("SRC", "Lines=3", "Members=2"), rows);
		Ui.press(results, "OK");
		assertTrue(jobs.join().isOK());

		Shell again = search(host);
		// The dialog reopened on the same host starts with the text sent last, "O".
		assertEquals("O", Ui.call(() -> Ui.editableText(again).getText()));
		Ui.press(again, "Cancel");
	}

	@Test
	public void aTextTheValidatorRefusesCannotBeSent() throws Exception {
		// uniqueId=CHECKED gives the RAM the identifier the UpperCase validator is contributed
		// for.
		CarmaHost host = new CarmaHost(dir, "uniqueId=CHECKED");
		Shell dialog = search(host);
		Text text = Ui.call(() -> Ui.editableText(dialog));
		Ui.run(() -> text.setText("hello"));
		assertFalse(Ui.call(() -> Ui.find(dialog, Button.class, "OK").isEnabled()));
		// The dialog's data is its TitleAreaDialog, whose message carries the validator's text.
		assertEquals("Upper case only", Ui.call(() -> ((TitleAreaDialog) dialog.getData()).getMessage()));
		Ui.run(() -> text.setText("HELLO"));
		assertTrue(Ui.call(() -> Ui.find(dialog, Button.class, "OK").isEnabled()));
		Ui.press(dialog, "Cancel");
	}
}
