package com.ibm.carma.ui.internal.workspace.action;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.action.CarmaObjectActionDelegate;
import com.ibm.carma.ui.internal.wizard.MappingWizard;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import java.util.Collection;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Implements the logic for the Workspace-specific mapping.
 * 
 */
public class MapResourceDelegate extends CarmaObjectActionDelegate {

    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * Implements {@link com.ibm.carma.ui.action.CarmaObjectActionDelegate#run(IAction)}
     * 
     * Should only ever be able to select one item at a time...
     */
    @Override
    public void run(IAction action) {
        Collection<ICARMAResourceReference> resources = getSelectedCarmaReferences();

        // Only the first reference is used. This assumes the enablement rule in selectionChanged,
        // so an empty selection never reaches here.
        MappingWizard wizard = new MappingWizard(resources.toArray(new ICARMAResourceReference[0])[0]);
        WizardDialog dialog = new WizardDialog(getShell(), wizard);
        dialog.open();

    }

    /**
     * Implements {@link IActionDelegate#selectionChanged(IAction, ISelection)}.
     */
    @Override
    public void selectionChanged(IAction action, ISelection selection) {
        super.selectionChanged(action, selection);

        // disable if more than one project selected or if anything but a project is selected
        Collection<CARMAResource> carmaResources = getSelectedCarmaResources();
        // Enabled only when exactly one item is selected and none of the selection resolves to a
        // CARMAResource. run() depends on this to always find one reference.
        action.setEnabled(((IStructuredSelection) getSelection()).size() == 1 && carmaResources.size() == 0);
    }

}
