/*
 * Opens a RemoteExtractWizard on the selected CARMA resources and is enabled only for selections
 * the wizard can handle. selectionChanged first lets the superclass decide, then can only narrow
 * that decision. It disables the action unless the selection is either a single RSE-backed
 * container holding a loaded member, or RSE-backed non-container resources that share one parent.
 */
package com.ibm.carma.ui.ftt.action;

import com.ibm.carma.client.util.CARMADatastoreUtils;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.action.CarmaObjectActionDelegate;
import com.ibm.carma.ui.ftt.wizard.RemoteExtractWizard;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;

@CarmaObjectActionDelegate.CarmaAction(value = "carma.member.contents.set.external")
public class RemoteExtractDelegate extends
		CarmaObjectActionDelegate {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		RemoteExtractWizard wizard = new RemoteExtractWizard(getSelectedCarmaResources());
		// The wizard is initialised before the dialog is built around it.
		wizard.init();
		WizardDialog dialog = new WizardDialog(getShell(), wizard);
		dialog.open();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.
	 * action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		super.selectionChanged(action, selection);

		boolean enabled = action.isEnabled();
		
		// An empty or already disabled selection keeps whatever the superclass set.
		if (enabled && !selection.isEmpty()) {
			Collection<CARMAResource> selections = getSelectedCarmaResources();
			
			if (selections.isEmpty()) {
				enabled = false;
			} else {

				Iterator<CARMAResource> selIter = selections.iterator();
				CARMAResource selection1 = selIter.next();
				
				if(!CARMADatastoreUtils.isRSEBackend(selection1)){
					enabled = false;
				}
				else if (selection1 instanceof ResourceContainer) {
					// A container must be selected alone; adding a second item disables the
					// action.
					if(selIter.hasNext()){
						enabled = false;
					}
					else {
						enabled = checkForOnlyContainers((ResourceContainer)selection1);
					}
				} 
				else {		
					// Parents are compared by identity with the first item's container, so members
					// from two different folders disable the action.
					EObject parent = selection1.eContainer();
					while(selIter.hasNext()){
						CARMAResource nextSelection = selIter.next();
						
						if(parent != nextSelection.eContainer() || 
								nextSelection instanceof ResourceContainer ||
								!CARMADatastoreUtils.isRSEBackend(nextSelection)){
							
							enabled = false;
							break;
						}	
					}
				}

			} 
			
			action.setEnabled(enabled);
		}
		
	}
	
	// Returns true if the container holds at least one member
	private boolean checkForOnlyContainers(ResourceContainer container){
		// Contents that are not yet set, or a NotSynchronizedException while reading them, count
		// as holding no member, so an unexpanded container disables the action.
		if(container.isSetContainerContents()){
			try {
				Collection contents = container.getContainerContents();
				for(Object o: contents){
					if (o instanceof CARMAMember){
						return true;
					}
				}
				return false;
			} catch (NotSynchronizedException e) {
				return false;
			}
		}
		
		return false;
	}

}
