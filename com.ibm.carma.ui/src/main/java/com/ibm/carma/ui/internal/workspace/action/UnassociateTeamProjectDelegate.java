package com.ibm.carma.ui.internal.workspace.action;

import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.CarmaObjectActionDelegate;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Implements the logic for the Project Explorer-specific mapping.
 * 
 */
public class UnassociateTeamProjectDelegate extends CarmaObjectActionDelegate {

    public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * Implements {@link com.ibm.carma.ui.action.CarmaObjectActionDelegate#run(IAction)}
     * 
     * Removes the mappings of the selected references after the user confirms.
     */
    @Override
    public void run(IAction action) {
        /*
         * Ask user for confirmation.
         */
        if (confirmUnassociate())
            performUnassociate();
    }

    /**
     * Asks the user to confirm the can-disassociate action.
     * 
     * @return <em>true</em> if the user confirms the Disassociate action.
     */
    protected boolean confirmUnassociate() {
        // The selection is read here and again in performUnassociate, so both see the same list
        // only if it has not changed in between.
        List<ICARMAResourceReference> projects = getSelectedCarmaReferences();
        return MessageDialog.openQuestion(getShell(), getUnassociateTitle(projects), getUnassociateMessage(projects));
    }

    /**
     * Removes the mappings of the selected references. This method assumes that the user has confirmed the
     * operation.
     * 
     */
    final protected void performUnassociate() {
        List<ICARMAResourceReference> projects = getSelectedCarmaReferences();

        // Remove each selected mapping, and its children
        for (ICARMAResourceReference project : projects) {
            // A failure is logged inside removeMapping, so the loop still goes on to the next
            // project.
            removeMapping(project);
        }
    }

    /**
     * Remove mapping references to this <em>parent</em> and its children.
     */
    private void removeMapping(ICARMAResourceReference parent) {
        // Children are unmapped before the parent. A CoreException in a child's subtree is caught
        // in that child's call, so the parent is still unmapped. One thrown at this level,
        // including from getChildren, skips this parent's own removal.
        try {

            // Remove mapping from children
            if (parent.isContainer()) {

                for (ICARMAResourceReference child : parent.getChildren()) {
                    removeMapping(child);
                }
            }

            // Remove the mapping from the parent
            ResourceUtils.removeMapping(new NullProgressMonitor(), parent);

        } catch (CoreException ce) {
            /*
             * Log the error before bailing out
             */
            IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIPlugin //$NON-NLS-1$
                    .getResourceString("unshareAction_mappingError"), ce); //$NON-NLS-1$
            // The error is only logged. The user gets no dialog.
            LogUtil.log(status);
        }
    }

    /**
     * Computes the dialog title for the can-disassociate action, given the list of objects to be deleted.
     * 
     * @param projects
     *            the resources that will be dissociated/unmapped
     * @return the title bar for the dialog
     */
    protected String getUnassociateTitle(List<?> projects) {
        // The title is formatted with the number of selected references, e.g. 3.
        return CarmaUIPlugin.getResourceString("unshareAction_delTitle", new Object[] { Integer.valueOf(projects.size()) }); //$NON-NLS-1$
    }

    /**
     * Returns the text for the dialog message in the can-disassociate action.
     * 
     * @param projects
     *            the objects that will be dissociated/unmapped
     * @return the dialog message
     */
    protected String getUnassociateMessage(List<ICARMAResourceReference> projects) {
        // Two or more references use the count message. Exactly one uses its local name. At least
        // one reference is expected.
        if (projects.size() > 1) {
            return CarmaUIPlugin.getResourceString("unshareAction_delMessageMulti", new Object[] { Integer.valueOf(projects.size()) }); //$NON-NLS-1$
        } else {
            return CarmaUIPlugin.getResourceString("unshareAction_delMessage", new Object[] { projects.get(0).getLocalResourceName() }); //$NON-NLS-1$
        }
    }

}
