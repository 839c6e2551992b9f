/*
 * Menu action that schedules a CopyFromExternalJob for the selected CARMA references and labels
 * itself with the repository manager they share. It can also save open editors for selected data
 * set members. The label is recomputed on each enablement update.
 */
package com.ibm.carma.ui.ftt.action;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.action.CarmaObjectActionDelegate;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.job.CopyFromExternalJob;
import com.ibm.carma.ui.internal.workspace.action.WorkspaceDelegate;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSDataSetMember;
import com.ibm.ftt.resources.zos.filesystem.IMVSResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSDataSetMember;

import java.util.Collection;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * This action allows a developer to retrieve data from a dataset directly
 * into a <code>IProject</code> in the current <code>Workspace</code>
 */
@CarmaObjectActionDelegate.CarmaAction(value = "carma.member.contents.get.external")
public class CopyFromExternalDelegate extends
		WorkspaceDelegate {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	
	public void execute(IAction action) {		
		CopyFromExternalJob job = new CopyFromExternalJob(RemoteProjectResources.copyFrom_jobName, getSelectedCarmaReferences());		
		job.schedule();		
	}
	
	@Override
	protected void setActionEnablement(IAction action) {
		super.setActionEnablement(action);
		action.setText(calculateActionText());
	}
	
	/**
	 * Returns the bound label only if every selected resource has a CARMA resource and all of them
	 * share one manager name. Two members under manager A give the label naming A; one under A and
	 * one under B, an unmapped resource, or an empty selection give the generic label.
	 */
	protected String calculateActionText() {
		String ramName = null;

		for(IResource resource : getSelectedResources()) {
			CARMAResource cResource = ResourceUtils.getCarmaResource(resource);
			if(cResource == null) {
				ramName = null;
				break;
			} else if(ramName == null) {
				ramName = cResource.getRepositoryManager().getName();
			} else if(!ramName.equals(cResource.getRepositoryManager().getName())) {
				ramName = null;
				break;
			}
		}
		
		if(ramName == null) {
			return RemoteProjectResources.workspaceAction_ftt_uploadRepository;
		} else {
			return NLS.bind(RemoteProjectResources.workspaceAction_ftt_upload, ramName);
		}
	}

	/**
	 * Always enabled here, whatever the selection.
	 */
	public boolean isEnabled() {
		return true;
	}
	
	/**
	 * Kept as a field so the runnable below can AND each save result into it; it is reset to true
	 * at the start of every call.
	 */
	private boolean saveEditor_results = true;
	
	/**
	 * Saves, with a confirmation prompt, the first open editor found for each selected data set
	 * member, searching the active page of each workbench window in turn. Returns false if any
	 * save returns false. References whose local resource is not an LZOSDataSetMember are skipped,
	 * so a selection without members returns true.
	 */
	public boolean saveOpenEditors(){
		IEditorPart part;
		saveEditor_results = true;
		Collection<? extends ICARMAResourceReference> references = null;
		references = getSelectedCarmaReferences();
		
		for (ICARMAResourceReference reference : references){
			part = null;
			Object localRes = reference.getLocalResource();
			if (localRes == null || !(localRes instanceof LZOSDataSetMember)){
				continue;
			}
			LZOSDataSetMember localFTTRes = (LZOSDataSetMember)localRes;
			IZOSResource zosResource = localFTTRes.getZOSResource();
			IMVSResource mvsResource = ((ZOSDataSetMember)zosResource).getMvsResource();
			FileEditorInput editorInput = new FileEditorInput(mvsResource.getLocalResource());
			for (IWorkbenchWindow window: PlatformUI.getWorkbench().getWorkbenchWindows())
			{
				part = window.getActivePage().findEditor(editorInput);
				if (part != null)
					break;
			}

			final IEditorPart finalpart = part;
			if (part != null) {
				// The save runs synchronously on the display thread, so the result is set before
				// the loop moves on.
				PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable()
				{
					@Override
					public void run()
					{
						saveEditor_results &= PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().saveEditor(finalpart, true);						
					}
				});
			}
		}
		return saveEditor_results;
	}

}
