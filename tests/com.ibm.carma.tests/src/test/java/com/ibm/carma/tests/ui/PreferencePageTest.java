/*
 * Opens the filtered preferences dialog through PreferencesAction, clears the delete-confirmation
 * box and moves the first entry of the parameter search order down one place, then checks that
 * CarmaPreferenceStore reads the new values. The finally block resets both keys so the defaults
 * asserted at the start hold for later tests.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.CarmaUtil;
import com.ibm.carma.ui.action.PreferencesAction;
import com.ibm.carma.ui.property.CarmaPreferenceStore;
import com.ibm.carma.ui.property.ICarmaPreferenceConstants.ParameterOrder;

/** The CARMA preference page stores what the user sets, and the CARMA preference store reads it. */
public class PreferencePageTest {

	@Test
	public void thePageStoresTheValuesTheStoreReads() throws Exception {
		CarmaPreferenceStore store = CarmaUtil.getPreferenceStore();
		// The defaults are asserted first so the later checks show a change made by the page, not
		// a leftover value.
		assertTrue(store.getBoolean("delete.confirm"));
		assertArrayEquals(ParameterOrder.values(), store.getParameterSearchOrderEnum());

		Ui.start(() -> new PreferencesAction(Ui.display().getActiveShell()).run());
		Shell dialog = Ui.awaitShell("Preferences (Filtered)");
		Ui.run(() -> {
			Button confirm = Ui.find(dialog, Button.class, CarmaUIPlugin.getResourceString("pref.delete.confirm"));
			confirm.setSelection(false);
			// setSelection fires no event by itself; notifying Selection lets the page's listener
			// record the change.
			confirm.notifyListeners(SWT.Selection, null);
			org.eclipse.swt.widgets.List order = Ui.find(dialog, org.eclipse.swt.widgets.List.class, null);
			order.setSelection(0);
			order.notifyListeners(SWT.Selection, null);
		});
		// With the first entry selected, Down moves it one place, so the expected order is the
		// default with its first two entries exchanged.
		Ui.press(dialog, "Down");
		Ui.press(dialog, "Apply and Close");
		Ui.awaitClosed(dialog);

		try {
			assertFalse(store.getBoolean("delete.confirm"));
			assertArrayEquals(new ParameterOrder[] { ParameterOrder.METADATA_PROPERTY, ParameterOrder.USER_ENTERED,
					ParameterOrder.SERVER_DEFAULT }, store.getParameterSearchOrderEnum());
		} finally {
			store.setToDefault("delete.confirm");
			store.setToDefault("parameter.search.order");
		}
	}
}
