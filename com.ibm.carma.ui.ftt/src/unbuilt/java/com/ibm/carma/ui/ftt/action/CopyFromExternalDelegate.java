/*
 * Uploads the contents of the selected CARMA members from an external source by scheduling a
 * CopyFromExternalJob over the selected references. After the superclass sets enablement, the
 * action label names the repository manager when the whole selection shares one. saveOpenEditors
 * finds editors open on the local copies of selected data set members and prompts on the display
 * thread to save each one, reporting whether every save succeeded.
 */
package com.ibm.carma.ui.ftt.action;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.action.CarmaObjectActionDelegate;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.job.CopyFromExternalJob;
import com.ibm.carma.ui.internal.workspace.action.WorkspaceDelegate;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSDataSetMemberImpl;
import com.ibm.ftt.resources.zos.filesystem.MVSResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSDataSetMemberImpl;

import java.util.Collection;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

@CarmaObjectActionDelegate.CarmaAction("carma.member.contents.get.external")
public class CopyFromExternalDelegate extends WorkspaceDelegate {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";
	
	/**
	 * Accumulated result of the save prompts; it is a field rather than a local because the
	 * anonymous Runnable in saveOpenEditors assigns to it.
	 */
	private boolean saveEditor_results = true;
	
	public void execute(IAction action) {
		// The job runs in the background, and execute returns as soon as it is scheduled.
		CopyFromExternalJob job = new CopyFromExternalJob(RemoteProjectResources.copyFrom_jobName, getSelectedCarmaReferences());
		job.schedule();
	}

	
	@Override
	protected void setActionEnablement(IAction action) {
		super.setActionEnablement(action);
		
		action.setText(calculateActionText());
	}


	/**
	 * Returns the generic label unless every selected resource has a CARMA resource and all of
	 * them share one manager name. For two members under a manager named X it binds X into the
	 * upload label. An empty selection, a non-CARMA resource or a second manager name gives the
	 * generic label.
	 */
	protected String calculateActionText() {
		String ramName = null;
		for (IResource resource : getSelectedResources()) {
			CARMAResource cResource = ResourceUtils.getCarmaResource(resource);
			if (cResource == null) {
				ramName = null;
				break;
			}
			
			if (ramName == null)
				ramName = cResource.getRepositoryManager().getName();
			else {
				if (!ramName.equals(cResource.getRepositoryManager().getName())) {
					ramName = null;
					break;
				}
			}
		}
		if (ramName == null)
			return RemoteProjectResources.workspaceAction_ftt_uploadRepository;
		
		return NLS.bind(RemoteProjectResources.workspaceAction_ftt_upload, ramName);
	}

	
	public boolean isEnabled() {
		return true;
	}

	public boolean saveOpenEditors(){
		//
		// Looks for an open editor on the local copy of each selected data set member
		// and asks the user to save it before the contents are uploaded.
		//
		
		saveEditor_results= true;
		Collection<? extends ICARMAResourceReference> references = null;
		
    	references = getSelectedCarmaReferences();

    	for(ICARMAResourceReference reference:references){
    		IEditorPart editor = null;
    		Object localRes = reference.getLocalResource();

    		if (localRes != null)
    			if (localRes instanceof LZOSDataSetMemberImpl){
    				
    				ZOSResource zosResource = ((LZOSDataSetMemberImpl) localRes).getZOSResource();
    		    	MVSResource mvsResource = ((ZOSDataSetMemberImpl)zosResource).getMvsResource();
    		    	FileEditorInput editorInput = new FileEditorInput(mvsResource.getLocalResource());

    				for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()){
    					editor = window.getActivePage().findEditor(editorInput);
    					if (editor != null)
    						break;
    				}
    			}
	
			if (editor != null )
			{
				final IEditorPart finalpart = editor;
	    		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable(){
	    			
					public void run() {
						// saveEditor is called before the && so every open editor still gets its
						// prompt even after an earlier save has returned false.
						saveEditor_results = PlatformUI.getWorkbench().getActiveWorkbenchWindow().
						getActivePage().saveEditor(finalpart, true) && saveEditor_results;
					}
	    		});
			}
    	}
	    
		return saveEditor_results;
	}
}
