package com.ibm.carma.ui.internal.endevor;

import com.ibm.carma.model.Filterable;
import com.ibm.carma.model.util.CARMACommonObject;
import com.ibm.carma.ui.wizard.ViewDefinitionWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Contains the action for the new view. The action will display a wizard for
 * creating a new CARMA view of the selected repository resource.
 * 
 */
public class EndevorNewViewActionDelegate implements IObjectActionDelegate {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2009 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Set only by selectionChanged. run relies on it having been called first.
	 */
	private IStructuredSelection sSel = null;

	public EndevorNewViewActionDelegate() {
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		// empty method
	}

	public void run(IAction action) {
		// The action is enabled only for a single selection, so the first element is the only one.
		// It must be a Filterable.
		Filterable self = (Filterable) sSel.getFirstElement();
		
		// Create the wizard to run
		final ViewDefinitionWizard wizard = new ViewDefinitionWizard(false);
		wizard.init(self, null);

		CARMACommonObject cco = (CARMACommonObject) self.getAdapter(CARMACommonObject.class);
		// A missing adapter also gets the Endevor text. This name comparison is case-sensitive.
		if (cco == null || EndevorUtil.ENDEVOR_IDENTIFIER_ID.equals(cco.getRepositoryManager().getName()))
		{
			wizard.setAdditionalText(EndevorNLS.newView_description);
			wizard.setContextId("com.ibm.carma.ui.ftt.endViewWizard"); //$NON-NLS-1$
		}
	
        // Open the wizard
		Display.getDefault().syncExec(new Runnable() {
			
            public void run() {
                WizardDialog dialog = new WizardDialog(Display.getDefault()
                        .getActiveShell(), wizard);
                dialog.open();
            }
        });
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Any selection that is not an IStructuredSelection throws ClassCastException here.
		sSel = (IStructuredSelection) selection;
		// Disable the action unless there is exactly one entity selected
		action.setEnabled(sSel.size() == 1);
	}
}
