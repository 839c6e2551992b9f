package com.ibm.carma.ui.ftt.action;

import com.ibm.carma.ui.action.CarmaObjectActionDelegate;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.job.CopyToExternalJob;
import com.ibm.carma.ui.internal.workspace.action.ReplaceWithRemoteDelegate;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;

/**
 * This action allows a developer to upload or replace data on a dataset with
 * data from a <code>IProject</code> in the current <code>Workspace</code>.
 */
@CarmaObjectActionDelegate.CarmaAction(value = "carma.member.contents.set.external")
public class CopyToExternalDelegate extends ReplaceWithRemoteDelegate {
	
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
		
	/**
	 * The files argument is not used. The job works on the currently selected CARMA references.
	 */
	protected void scheduleRetrieveJob(IFile[] files) {		
		CopyToExternalJob job = new CopyToExternalJob(RemoteProjectResources.copyTo_jobName, getSelectedCarmaReferences());
		// Marked as a user job, so its progress is shown to the user.
		job.setUser(true);
		job.schedule();		
	}

	/**
	 * Always enabled whatever the selection.
	 */
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	protected void setActionEnablement(IAction action) {
		super.setActionEnablement(action);
		// The label is recomputed each time enablement is set.
		action.setText(calculateActionText());
	}

}
