/*
 * Base for actions that create a new object under a CARMA container taken from the selection. On a
 * single selection, the container is the selected resource itself or, for content, the container
 * holding it. Enablement then comes from the subclass's action id on that container. Any other
 * selection clears the parent.
 */
package com.ibm.carma.ui.action;

import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ResourceContainer;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public abstract class CreateObjectActionDelegate extends CarmaObjectActionDelegate {
	
	public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$
	
	protected ResourceContainer parentContainer;
	
	public ResourceContainer getParentContainer() {
		return parentContainer;
	}
	public void selectionChanged(IAction action,ISelection selection){
		super.selectionChanged(action,selection);
		IStructuredSelection selectionItems = (IStructuredSelection) selection;
		if(selectionItems.size() == 1)
		{
			// Assumes the element is a CARMAResource, and that anything other than a
			// ResourceContainer is a CARMAContent.
			CARMAResource resource = (CARMAResource) selectionItems.getFirstElement();
			if(resource instanceof ResourceContainer)
					parentContainer = (ResourceContainer)resource;
			else
			{
				parentContainer = ((CARMAContent)resource).getContainer();
			}
			// Overrides the state set by super; a null container counts as unsupported and
			// disables the action.
			action.setEnabled(!isUnsupported(parentContainer, getActionIdentifier()));			
		}
		else
		{
			// For other selection sizes, the enabled state set by super stays.
			parentContainer = null; 
		}
		
	}
	public abstract String getActionIdentifier();  
	

}
