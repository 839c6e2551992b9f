package com.ibm.carma.ui.internal.workspace.action;

import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.wizard.ExtractWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Action that opens the extract wizard for a selected container; it is enabled
 * as the add to project action is.
 */
public class ExtractDelegate extends AddToProjectDelegate {

	public void run(IAction action) {
		// The selection is taken to hold a ResourceContainer first. This action is enabled under
		// the same rules as the add to project action.
		ResourceContainer container = (ResourceContainer) ((IStructuredSelection) getSelection()).getFirstElement();
		WizardDialog wizardDialog = new WizardDialog(getShell(), new ExtractWizard(container));
		wizardDialog.open();
	}
}
