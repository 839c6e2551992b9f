/*
 * Handles the open-output-listing action on selected CARMA content. When run, it schedules a
 * background job if the first selected item is an Endevor resource; otherwise it shows an error
 * dialog naming that item's repository manager. When the selection changes, it sets the action's
 * enabled state from the same Endevor check. That happens only for a structured selection whose
 * first element is an LZOSDataSetMember that maps to a CARMAResource; other selections leave the
 * state as the superclass set it.
 */
package com.ibm.carma.ui.ftt.action;

import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.CarmaObjectActionDelegate;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.job.OpenOutputListingJob;
import com.ibm.carma.ui.internal.endevor.EndevorUtil;
import com.ibm.ftt.projects.zos.zoslogical.LZOSDataSetMember;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class OpenOutputListingDelegate extends CarmaObjectActionDelegate 
{
	public static final String COPYRIGHT = "(C) Copyright Sample Vendor 2009 All Rights Reserved";

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run( IAction action )
	{
		// Only the first selected element decides which path is taken, but the whole array is
		// passed on to the job.
		CARMAContent[] content = (CARMAContent[])getSelectedCarmaResources().toArray(new CARMAContent[0]);
		if ( EndevorUtil.getInstance().isEndevorResource(content[0]) )
		{
			OpenOutputListingJob job = new OpenOutputListingJob(RemoteProjectResources.openOutput_jobName, content);
			job.schedule() ;
		}
		else
		{
	    	// The repository manager's name fills the placeholder in the unsupported-operation
	    	// message.
	    	String message = CarmaUIPlugin.getResourceString( "error.unsupportedoperation", new Object[] { content[0].getRepositoryManager().getName()} ); //$NON-NLS-1$
			Shell shell = Display.getDefault().getActiveShell();
	    	MessageDialog dialog = new MessageDialog(shell, CarmaUIPlugin.getResourceString("error.unsupportedoperation.title"), null, message, MessageDialog.ERROR, new String[]{IDialogConstants.OK_LABEL}, 0); //$NON-NLS-1$
	    	dialog.open();
		}
	}
	
	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */	
	public void selectionChanged( IAction action, ISelection selection )
	{
		// The superclass runs first, so the enabled state set below has the final say for
		// qualifying selections.
		super.selectionChanged(action, selection);
		if ( selection instanceof IStructuredSelection )
		{
			IStructuredSelection ssel = (IStructuredSelection)selection;
			Object selectedObject = ssel.getFirstElement();
			if ( selectedObject instanceof LZOSDataSetMember )
			{
				Object carmaResource = ResourceUtils.getCarmaResource(selectedObject);
				if ( (carmaResource != null) && (carmaResource instanceof CARMAResource) )
				{
					// The action is enabled only when the mapped resource is an Endevor resource.
					action.setEnabled(EndevorUtil.getInstance().isEndevorResource(ResourceUtils.getCarmaResource(selectedObject)));
				}
			}
		}
	}
}
