package com.ibm.carma.ui.action;

import com.ibm.carma.ui.wizard.CARMANewContainerWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the new container wizard on the selected container, or on the container of the selected member.
 */
public class NewContainerDelegate extends CreateObjectActionDelegate {

	public void run(IAction action) {
		CARMANewContainerWizard wizard = new CARMANewContainerWizard();
		// The cast requires the delegate's selection to be an IStructuredSelection; any other kind
		// throws ClassCastException.
		wizard.init(PlatformUI.getWorkbench(), (IStructuredSelection) getSelection());
		wizard.setParentContainer(getParentContainer());
		new WizardDialog(getShell(), wizard).open();
	}

	public String getActionIdentifier() {
		// Action id under which this delegate is known; changing it changes which CARMA action it
		// stands for.
		return "carma.container.create.container"; //$NON-NLS-1$
	}
}
