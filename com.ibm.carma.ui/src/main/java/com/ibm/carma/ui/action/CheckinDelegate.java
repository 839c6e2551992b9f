/*
 * Checks in the selected CARMA resources by scheduling a CheckinJob. The annotation ties its
 * enabled state to the carma.managed.checkin action on the selection.
 */
package com.ibm.carma.ui.action;

import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.CarmaImages;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.job.CheckinJob;

import java.util.Collection;

import org.eclipse.jface.action.IAction;

@CarmaObjectActionDelegate.CarmaAction("carma.managed.checkin")
public class CheckinDelegate extends CarmaObjectActionDelegate {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$
	

	public CheckinDelegate() {
		
	}

	public void run(IAction action)  {
		// Null means the not-synchronized dialog returned 1, so nothing is scheduled.
		final Collection<CARMAResource> selected = getSelectedCarmaResources();
		if (selected == null) return;
		
		// Every selected resource must be a CARMAContent, or toArray throws ArrayStoreException.
		final CARMAContent[] members = selected.toArray(new CARMAContent[0]);
			
		final CheckinJob job = new CheckinJob(CarmaUIPlugin.getResourceString("checkin.job.name"), members); //$NON-NLS-1$					
		job.schedule();  // Always schedule to execute asynchronously			
	}


	public void init(IAction action) {
		super.init(action);
		// The icon is set once, when the workbench initializes the action.
		action.setImageDescriptor(CarmaImages.getImageDescriptor("TEAM_IMG-elcl16/checkin_action.gif")); //$NON-NLS-1$
	}

}
