/*
 * Starts a team synchronize on the selected workspace resources by wrapping them in a resource
 * scope, registering a new CARMA synchronize participant with the synchronize manager and running
 * it against the active part. The action is enabled only for a non-empty selection in which every
 * resource maps to a CARMA resource. The menu text names the repository manager when the whole
 * selection shares one.
 */
package com.ibm.carma.ui.internal.workspace.action;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.team.sync.ui.CarmaSynchronizeParticipant;
import com.ibm.carma.ui.view.RAMActionRegistry;
import com.ibm.carma.ui.view.RAMActionState;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.team.internal.ui.TeamUIPlugin;
import org.eclipse.team.internal.ui.actions.TeamAction;
import org.eclipse.team.ui.TeamUI;
import org.eclipse.team.ui.synchronize.ISynchronizeParticipant;
import org.eclipse.team.ui.synchronize.ResourceScope;
import org.eclipse.ui.actions.ActionContext;

/**
 * Action to start a synchronize on a repo path.
 * 
 */
public class SynchronizeProjectDelegate extends TeamAction {

	public void run(IAction action) {
		// run and execute perform the same steps, and each call registers a fresh participant
		// rather than reusing one.
		ResourceScope resourceScope = new ResourceScope(getSelectedResources());
		CarmaSynchronizeParticipant participant = new CarmaSynchronizeParticipant(resourceScope);
		TeamUI.getSynchronizeManager().addSynchronizeParticipants(new ISynchronizeParticipant[]{participant});
		participant.run(TeamUIPlugin.getActivePage().getActivePart());


	}
	
	public boolean isEnabled() {
		
		IResource[] resources = getSelectedResources();
		// An empty selection disables the action, as does any selected resource without a CARMA
		// counterpart.
		if (resources.length == 0) return false;
		
		for (IResource res : resources) {
			CARMAResource cRes = ResourceUtils.getCarmaResource(res) ;
			if (cRes == null) return false;
		}
		
		return true;
		
	}

	protected void execute(IAction action) throws InvocationTargetException, InterruptedException {
		
		ResourceScope resourceScope = new ResourceScope(getSelectedResources());
		CarmaSynchronizeParticipant participant = new CarmaSynchronizeParticipant(resourceScope);
		TeamUI.getSynchronizeManager().addSynchronizeParticipants(new ISynchronizeParticipant[]{participant});
		
		participant.run(TeamUIPlugin.getActivePage().getActivePart());
		
		
	}


	/* (non-Javadoc)
	 * @see org.eclipse.team.internal.ui.actions.TeamAction#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		super.selectionChanged(action, selection);
		// A null action or an empty selection leaves the text and enabled state untouched.
		if (action == null) return;
		
		IResource[] resources = getSelectedResources();
		if (resources.length == 0) return;
		

		// ram stays non-null only if every resource maps to a CARMA resource and all of them share
		// one manager; for example, two files under managers A and B reset it to null and give the
		// generic text.
		RepositoryManager ram = null;

		for (IResource res : resources) {
			CARMAResource cRes = ResourceUtils.getCarmaResource(res) ;
			if (cRes == null) {
				ram = null;
				break;
			}
			if (ram == null) {
				ram = cRes.getRepositoryManager();
			} else {
				// Managers are compared by identity, not by equals or name.
				if (ram != cRes.getRepositoryManager()) { 
					ram = null;
					break;}
			}
		}
		
		if (ram == null) {
			action.setText(CarmaUIMessages.workspaceAction_syncWithRepository) ;	
		} else {
			action.setText(NLS.bind(CarmaUIMessages.workspaceAction_syncWith,ram.getName())) ;
		}	
        

            
            
            // Only an action that is already enabled is checked; a registered DISABLED state turns
            // it off, while any other state leaves it as it is.
            if (action.isEnabled()) {
                RAMActionState actionState = RAMActionRegistry.getRegistry().getRegisteredActionState(action.getId(),
                        new ActionContext(selection));

                if (actionState.equals(RAMActionState.DISABLED)) {
                    action.setEnabled(false);
                    return;
                }
            } 
        

	}

}
