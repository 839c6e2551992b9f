/*
 * Opens the wizard that lets the user choose and create a new CARMA connection, shown in a wizard
 * dialog on the active shell.
 */
package com.ibm.carma.ui.action;

import com.ibm.carma.ui.CarmaImages;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.wizard.CarmaConnectionWizardSelectionWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the wizard that creates a new CARMA connection.
 */
public class NewCarmaConnectionAction extends Action {

	public static final String ID = "com.ibm.carma.action.newConnection"; //$NON-NLS-1$

	public NewCarmaConnectionAction() {
		super(CarmaUIPlugin.getResourceString("action.newconn.label")); //$NON-NLS-1$
		setId(ID);
		setImageDescriptor(CarmaImages.getImageDescriptor(CarmaImages.IMG_TOOL_CARMA_NEW));
	}

	public void run() {
		CarmaConnectionWizardSelectionWizard wizard = new CarmaConnectionWizardSelectionWizard();
		// The wizard is initialised with an empty selection, so what is selected in the views does
		// not affect it.
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		new WizardDialog(Display.getDefault().getActiveShell(), wizard).open();
	}
}
