package com.ibm.carma.ui.wizard;

import com.ibm.carma.ui.CarmaUIPlugin;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;

/**
 * Allows the user to specify whether or not to have DM files refreshed
 */

public class RefreshOptionPage extends WizardPage {
	
	public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$
	
	protected Button refreshOption;
	
	//dialog store constants
	private final static String REFRESH_SET = "isRefresh";
	
	public RefreshOptionPage(String name)
	{
		super(name, CarmaUIPlugin.getResourceString("refreshPage_title"), null);
		setDescription(CarmaUIPlugin.getResourceString("refreshPage_description"));
	}
	

	/**
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);

		// create composite
		Composite topLevel = new Composite(parent, SWT.NONE);
		topLevel.setLayout(new GridLayout());
		topLevel.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		topLevel.setFont(parent.getFont());
		
		// set the help context
		PlatformUI.getWorkbench().getHelpSystem().setHelp(topLevel, "com.ibm.carma.ui.RefreshOption");
		
		refreshOption = new Button(topLevel, SWT.CHECK);
		refreshOption.setText(CarmaUIPlugin.getResourceString("refreshPage_optionLabel"));
		
		// Must follow creation of refreshOption, because it sets the button's selection.
		initValues();
		
		// Always complete, since a checkbox has no invalid state.
		setPageComplete(true);

		// Show description on opening
		setErrorMessage(null);
		// Clearing both messages lets the page description show.
		setMessage(null);

		setControl(topLevel);
	}
	
	/**
	 * reloads the previous selection
	 */
	protected void initValues()
	{
		// Null when the wizard has no dialog settings; the box then starts unchecked. A key never
		// saved reads as false.
		IDialogSettings store = getDialogSettings();
		if(store != null)
		{
			refreshOption.setSelection(store.getBoolean(REFRESH_SET)); 
		}
	}

	/**
	 * Stores the current selection in the dialog settings
	 */
	public void saveValues()
	{
		IDialogSettings store = getDialogSettings();
		if(store != null)
		{
			// Writes under the same key initValues reads, so the next page opened starts from this
			// choice.
			store.put(REFRESH_SET, refreshOption.getSelection()); 
		}
	}

	
	/**
	 * @return true iff the refresh option button has been checked
	 */
	public boolean isSetRefresh()
	{
		// Valid only after createControl has created the button.
		return this.refreshOption.getSelection();
	}
	
	/**
	 * Open the context help
	 */
	public void performHelp() {
		getControl().notifyListeners(SWT.Help, new Event());
	}
}
