package com.ibm.carma.ui.internal.workspace.action;

import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;

/**
 * Class for all common behavior of the workspace mapper which validates
 * conditions that us unique to this feature.
 */
public class CheckResourceAssociation {
	public static final String COPYRIGHT = "Copyright Example Corporation 2010. All Rights Reserved"; //$NON-NLS-1$;
	
	/**
	 * Opens the confirmation dialog when run on the UI thread. The caller reads the answer and
	 * toggle only after syncExec returns.
	 */
	private static class ConfirmRunnableDialog implements Runnable{
		private MessageDialogWithToggle confirmDialog;
		private String project;
		private String instance;
		
		public ConfirmRunnableDialog(String project, String instnace) {
			this.project = project;
			this.instance = instnace;
		}

		@Override
		public void run() {
			confirmDialog = MessageDialogWithToggle.openYesNoQuestion(Display.getDefault().getActiveShell(),
					CarmaUIPlugin.getResourceString("prefAssoc_move_confirm.title"),  //$NON-NLS-1$
					CarmaUIPlugin.getResourceString("prefAssoc_move_confirm", new String[]{project, instance}), //$NON-NLS-1$
					CarmaUIPlugin.getResourceString("prefAssoc_move_confirm.togglemsg"), //$NON-NLS-1$
					false, null, null);
		}

		public int getReturnCode(){
			// If the dialog never opened, NONE is returned, which the caller treats as a decline.
			if(confirmDialog != null)
				return confirmDialog.getReturnCode();
			return MessageDialogWithToggle.NONE;
		}
		public boolean getToggleState(){
			if(confirmDialog != null)
				return confirmDialog.getToggleState();
			return false;
		}
	}
	
	/**
	 * Asks the user to confirm moving the project association to another
	 * repository instance, if the preference asks for the confirmation.
	 * 
	 * @param projectReference reference of the associated project
	 * @param newInstance the repository instance to associate with
	 * @return false if the user declined the move
	 * @throws NotSynchronizedException
	 */
	public static boolean ConfirmInstanceAssociation(ICARMAResourceReference projectReference, RepositoryInstance newInstance) throws CoreException, NotSynchronizedException {
		String instanceId = null;
		RepositoryInstance instance = null;
		
		instanceId = projectReference.getRepositoryInstanceID();
		
		// An existing association needs both an instance ID and a CARMA resource. Without either,
		// the method returns true without asking.
		if (instanceId != null) {
			if (projectReference.getCarmaResource() != null) {
				instance = projectReference.getCarmaResource().getRepository();
			}
		}
		
		if (instance != null) {
			if (!instance.equals(newInstance)) {
				IPreferenceStore store = CarmaUIPlugin.getDefault().getPreferenceStore();
				if(store.getBoolean("assoc.move.confirm")){ //$NON-NLS-1$
					ConfirmRunnableDialog confirmDialog = new ConfirmRunnableDialog(projectReference.getLocalResourceName(), instance.getName());
					// syncExec blocks until the dialog closes, so the return code and toggle are
					// set when read below.
					Display.getDefault().syncExec(confirmDialog);
					if(confirmDialog.getReturnCode() != IDialogConstants.YES_ID){
						return false;
					}
					else if(confirmDialog.getToggleState()){
						store.setValue("assoc.move.confirm", false); //$NON-NLS-1$
					}
				}
			}
		}
		
		// Reached when there is no prior association, the instance is unchanged, confirmation is
		// off, or the user agreed.
		return true;
	}
}
