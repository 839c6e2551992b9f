/*
 * Schedules a RetrievePropertiesJob for the selected CARMA references. When any selected reference
 * is a container, it first decides whether member properties are retrieved too. That choice comes
 * from a yes/no/cancel dialog until the user ticks its toggle; after that, the stored preference
 * answers without asking. selectionChanged sets enablement from the first selected element and
 * names a repository manager in the label when the selection agrees on one.
 */
package com.ibm.carma.ui.ftt.action;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.ui.CarmaUtil;
import com.ibm.carma.ui.action.CarmaObjectActionDelegate;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.internal.DisableRetrievePropertiesRegistry;
import com.ibm.carma.ui.ftt.job.RetrievePropertiesJob;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.carma.ui.property.CarmaPreferenceStore;

import java.util.Collection;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;

@CarmaObjectActionDelegate.CarmaAction("carma.resource.info.all")
public class RetrievePropertiesDelegate extends CarmaObjectActionDelegate {
	
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";

	/**
	 * Preference key that is used to indicate whether or not the dialog with the toggle has already been shown
	 */
	private static final String TOGGLE_KEY = "com.ibm.carma.ui.ftt.ShowRetrieveDialog"; //$NON-NLS-1$

	public RetrievePropertiesDelegate() {
		super();
	}
	
	public void run(IAction action) {
		Collection<ICARMAResourceReference> references = getSelectedCarmaReferences();
		boolean containerDetected = false;
		for (ICARMAResourceReference reference : references) {
			if (reference.isContainer()) {
				containerDetected = true;
			}
		}
		boolean retrieveMembers = false;
		CarmaPreferenceStore store = CarmaUtil.getPreferenceStore();
		// The question is asked only when a container is selected and no answer has been stored;
		// with no container, retrieveMembers stays false.
		if (!store.contains(TOGGLE_KEY) && containerDetected) {
			MessageDialogWithToggle dialog = MessageDialogWithToggle.openYesNoCancelQuestion(getShell(), 
																						     RemoteProjectResources.retrieveDialog_title, 
																						     RemoteProjectResources.retrieveDialog_question, 
																						     RemoteProjectResources.retrieveDialog_toggle, 
																						     false, 
																						     store, 
																						     TOGGLE_KEY);
			
			// In JFace return codes, 1 is Cancel, which returns without scheduling anything, and 2
			// is Yes, which turns on member retrieval; No leaves it false.
			if (dialog.getReturnCode() == 1)
				return;
			retrieveMembers = dialog.getReturnCode() == 2;
						
			if (dialog.getToggleState())
				store.setValue(TOGGLE_KEY, retrieveMembers ? MessageDialogWithToggle.ALWAYS : MessageDialogWithToggle.NEVER);
		} else if (containerDetected) {
			retrieveMembers = MessageDialogWithToggle.ALWAYS.equals(store.getString(TOGGLE_KEY));
		}
		// An empty selection schedules no job.
		if (!references.isEmpty()) {
			RetrievePropertiesJob job = new RetrievePropertiesJob(RemoteProjectResources.retrieveJob_jobName, references, retrieveMembers);
			job.schedule();
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		super.selectionChanged(action, selection);
				
		if (selection instanceof IStructuredSelection) {
			Object obj = ((IStructuredSelection)selection).getFirstElement();
			CARMAResource carmaResource = ResourceUtils.getCarmaResource(obj);
			// Only the first element decides enablement; if it has no CARMA resource, the
			// superclass enablement stands.
			if (carmaResource != null) {
				action.setEnabled(!DisableRetrievePropertiesRegistry.disableRetrieveProperties(carmaResource));			
			}
			
			RepositoryManager ram = null;
			// The named label needs every element to have a CARMA resource and to pass the
			// identity check against the first one's manager; any non-CARMA element or mismatch
			// falls back to the generic label.
			for (Object i : ((IStructuredSelection)selection).toList()) {
				CARMAResource cRes = ResourceUtils.getCarmaResource(i);
				if (cRes == null) {
					ram = null;
					break;
				}
				
				if (ram == null)
					ram = cRes.getRepositoryManager();
				else {
					if (ram != cRes.getRepository()) {
						ram = null;
						break;
					}
				}
			}
			if (ram == null)
				action.setText(RemoteProjectResources.workspaceAction_ftt_retreiveRepository);
			else
				action.setText(NLS.bind(RemoteProjectResources.workspaceAction_ftt_retreive, ram.getName()));
		}
	}
}
