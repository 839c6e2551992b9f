package com.ibm.carma.ui.action;

import com.ibm.carma.ui.CarmaUIPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Opens the CARMA preference page.
 */
public class PreferencesAction extends Action {

	private static final String PAGE_ID = "com.ibm.carma.preferencePage"; //$NON-NLS-1$

	private final Shell shell;

	/**
	 * @param shell the parent shell of the preference dialog
	 */
	public PreferencesAction(Shell shell) {
		super(CarmaUIPlugin.getResourceString("action.preferences.label")); //$NON-NLS-1$
		this.shell = shell;
	}

	public void run() {
		// Only this page is shown: the filter array lists its own id alone.
		PreferencesUtil.createPreferenceDialogOn(shell, PAGE_ID, new String[] { PAGE_ID }, null).open();
	}
}
