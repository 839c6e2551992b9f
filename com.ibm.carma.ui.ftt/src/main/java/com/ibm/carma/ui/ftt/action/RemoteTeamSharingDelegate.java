/*
 * Enables an action only for a single selected LZOSSubProject whose CARMA resource reference
 * exists and is not managed, and whose system is connected. When run, the action opens
 * RemoteTeamSharingWizard for that project in a wizard dialog. selectionChanged must run before
 * run, because it stores the project that run passes to the wizard.
 */
package com.ibm.carma.ui.ftt.action;

import com.ibm.carma.ui.action.CarmaObjectActionDelegate;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.ftt.wizard.RemoteTeamSharingWizard;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.projects.zos.zoslogical.LZOSSubProject;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;

public class RemoteTeamSharingDelegate extends CarmaObjectActionDelegate {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";

	/**
	 * Set by selectionChanged as soon as a single LZOSSubProject is selected, even when the later
	 * checks disable the action, and not cleared when the selection changes to something else.
	 */
	protected LZOSSubProject project;
	
	/**
	 * This action invokes the Remote Team Sharing Wizard
	 * 
	 * @param action
	 */
	public void run(IAction action) {
		RemoteTeamSharingWizard wizard = new RemoteTeamSharingWizard(project);
		WizardDialog dialog = new WizardDialog(getShell(), wizard);
		dialog.open();
	}

	/**
	 * This action is enabled when a single LZOSSubProject is selected, it's not under
	 * RAM control and its system is connected.
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		super.selectionChanged(action, selection);
		
		IStructuredSelection current = (IStructuredSelection) selection;
		if (current.size() == 1) {
			Object obj = current.getFirstElement();
			if (obj instanceof LZOSSubProject) {
				project = (LZOSSubProject)obj;

				ICARMAResourceReference resource = ResourceUtils.getCarmaResourceReference(project);
				if (resource != null && !resource.isManaged() && project.getSystem().isConnected()) {
					action.setEnabled(true);
					return;
				}
			}
		}
		
		action.setEnabled(false);
	}
}
