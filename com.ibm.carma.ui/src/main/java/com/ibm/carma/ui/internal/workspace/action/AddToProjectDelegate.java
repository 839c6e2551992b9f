/*
 * Opens the add-to-project wizard for a selected container. selectionChanged enables the action
 * only for a single container on a connection that supports reading member contents, and under
 * that enablement run can take the first element.
 */
package com.ibm.carma.ui.internal.workspace.action;

import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.action.CarmaObjectActionDelegate;
import com.ibm.carma.ui.wizard.AddToProjectWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Action that opens the add to project wizard for a selected container.
 */
public class AddToProjectDelegate extends CarmaObjectActionDelegate {
  /**
   * Copyright Notice.
   */
  public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved";

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
   */
  public void run(IAction action) {

    final IStructuredSelection selection = (IStructuredSelection) getSelection();
    // Each selected element must be a ResourceContainer or the array copy fails; only the first
    // one is passed to the wizard.
    final ResourceContainer[] resourceContainers = (ResourceContainer[]) selection.toList().toArray(new ResourceContainer[0]);

    final ResourceContainer linkedResource = resourceContainers[0];
    AddToProjectWizard dialog = new AddToProjectWizard(linkedResource);
    WizardDialog wizardDialog = new WizardDialog(getShell(), dialog);
    // WizardDialog.open blocks until the user finishes or cancels the wizard.
    wizardDialog.open();
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
   * org.eclipse.jface.viewers.ISelection)
   */
  @Override
  public void selectionChanged(IAction action, ISelection selection) {
    super.selectionChanged(action, selection);
    boolean selected = false;

    // Enabled only for exactly one ResourceContainer, and then only if the member-contents feature
    // key is not reported unsupported; any other selection disables the action.
    if (((IStructuredSelection) selection).size() == 1
        && (((IStructuredSelection) selection).getFirstElement() instanceof ResourceContainer)) {
      selected = !isUnsupported("carma.member.contents.get");
    }
   
    action.setEnabled(selected);
  }
}
