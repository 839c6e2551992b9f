package com.ibm.carma.ui.ftt.wizard;

import com.ibm.carma.client.util.CARMADatastoreUtils;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.wizard.team.BaseCarmaTeamSharingWizard;
import com.ibm.ftt.projects.zos.zoslogical.LZOSSubProject;

/**
 * The Team Sharing wizard that introduces the CARMA server.
 */
public class RemoteTeamSharingWizard extends BaseCarmaTeamSharingWizard {

	public static final String COPYRIGHT = 
		"Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	
	protected LZOSSubProject subProject;
	
	/**
	 * Creates a new wizard for sharing.
	 * 
	 * @param subProject the sub project being shared.
	 */
	public RemoteTeamSharingWizard( LZOSSubProject subProject)
	{
		super();
		this.subProject = subProject;
		// Initialises the base wizard with the CARMA reference of the subproject being shared.
		init(ResourceUtils.getCarmaResourceReference(subProject));
	}
	
	@Override
	protected CARMA[] getConnections() {
	       // Offers only the CARMA connections whose system matches the subproject's system name.
	       return CARMADatastoreUtils.findMatchingCarmas(CarmaRegistry.getRegistry().getCarmas(), 
	               subProject.getSystem().getName());
	}
}
