package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.CustomActionAccepterImpl;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.dialog.CarmaReturnDialog;
import com.ibm.carma.ui.dialog.ConfirmForceMessageDialog;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.action.custom.CustomActionProcessorException;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;

public class DeleteJob extends AbstractCarmaJob {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Run through syncExec so the dialog opens on the UI thread; confirmed stays false until the
	 * dialog has been answered with OK.
	 */
	private class ConfirmRunnable implements Runnable {
		private boolean confirmed = false;
		private String queryMessageKey;
		private String confirmMessage;
		private CARMAResource forceResource;

		/**
		 * Create a new Runnable that asks the user to confirm a forced delete.
		 *
		 * @param message
		 * @param query
		 * @param resource
		 */
		public ConfirmRunnable(String message, String query, CARMAResource resource) {
			this.confirmMessage=message;
			this.forceResource = resource;
			this.queryMessageKey=query;
		}

		/**
		 * {@inheritDoc}
		 */
		public void run() {
				ConfirmForceMessageDialog dialog = new ConfirmForceMessageDialog(
				Display.getDefault().getActiveShell(), confirmMessage, queryMessageKey, forceResource);
		        // Any result other than OK, including closing the dialog, counts as not confirmed.
		        confirmed= dialog.open() == IDialogConstants.OK_ID;

		}
		public boolean isConfirmed(){
			return confirmed;
		}
	}

	protected CARMAContent[] resources=null;
	protected HashMap<CustomActionAccepter,CARMAReturn> carmaReturns;
	/**
	 * Container levels below the starting resource whose contents are refreshed before deleting.
	 * Deeper containers without loaded contents are deleted directly.
	 */
	private final int DEFAULT_DEPTH=3;
	/**
	 * Ticks given to each top-level resource, and to each child in a tree delete.
	 */
	private final int TICKS=1000;
	/**
	 * Overwritten by every doDelete, so the post-processing result for the last deleted resource
	 * decides whether returns are shown at the end.
	 */
	private boolean hasCustomDisplayDialog = true;

	/**
	 * Create a new job that deletes the given array of resources.
	 *
	 * @param name
	 * @param resources
	 */
	public DeleteJob(String name, CARMAContent[] resources) {
		super(name);
		// Records the resource count in the memento before anything is deleted; a null array fails
		// here.
		getTaskMemento().customActionAccepterCount= resources.length;
		this.resources=resources;
	}

	/**
	 * Create a new job that deletes the given collection of resources.
	 *
	 * @param name
	 * @param resources
	 */
	public DeleteJob(String name, Collection<CARMAContent> resources) {
		this(name, resources.toArray(new CARMAContent[0]));
	}

	private static String getActionId() {
		return "carma.resource.delete"; //$NON-NLS-1$
	}

	/**
	 * Ask user if it's okay to force a delete
	 * @return
	 */
	protected boolean confirmDeleteForce(CARMAContent content, String errorString){
		return launchConfirmDialog(content, errorString,"dlgDelete_confirmForceQuery");  //$NON-NLS-1$
	}

	protected boolean confirmDeleteTree(CARMAContent content, String errorString){
		return launchConfirmDialog(content, errorString,"dlgDelete_confirmWalkQuery"); //$NON-NLS-1$
	}

	private boolean launchConfirmDialog(CARMAContent content, String errorString, String queryKey){
		ConfirmRunnable queryDialog = new ConfirmRunnable(errorString, queryKey, content);
		Display.getDefault().syncExec(queryDialog);
		return queryDialog.isConfirmed();
	}


	private IStatus doDelete(IProgressMonitor monitor, CARMAContent resource, boolean force) throws NotConnectedException, NotSynchronizedException, UnsupportedCARMAOperationException {
		boolean preProcessSuccessful=false;
		RepositoryManager rm = resource.getRepositoryManager();
    	try{
    		Object[] parms = new Object[0];
    		Map<String, ?> parmMap = null;
    		// Ticks for pre-processing and for post-processing.
    		int ticksLeft=10;
			//Get Custom action parms for the given resource and given task.
			parms = getCustomParametersForTask(resource, getActionId());

			//Process actions if there is anything to process
	        if(parms != null && parms.length > 0){
				parmMap=((CustomActionAccepterImpl)resource).processCustomActionArray(new SubProgressMonitor(monitor, 10), getActionId(),parms);
	        }

	        //Execute any specific pre-processing that needs to happen for this Resource
	        CustomActionUtil.preProcessAction(rm, resource, (Map) parmMap, getActionId(), new SubProgressMonitor(monitor, ticksLeft));

	        // Set only after pre-processing, so a CustomActionProcessorException raised later by
	        // delete or post-processing still yields OK status.
	        preProcessSuccessful=true;

	        //DELETE
			CARMAReturn carmaReturn = resource.delete(monitor, force, this.getCustomParametersForTask(resource,getActionId()));

			//Process any CARMAReturn data
			hasCustomDisplayDialog = CustomActionUtil.postProcessAction(rm, resource, (Map) parmMap, getActionId(), carmaReturn, new SubProgressMonitor(monitor, ticksLeft));

			if (carmaReturn != null) {
				//collect for display at end (after all resources have been deleted).
				carmaReturns.put(resource, carmaReturn);
			}

			return Status.OK_STATUS;
    	}
    	catch(CoreException ce){
    		return ce.getStatus();
    	} catch (CustomActionProcessorException e) {
			if (Policy.DEBUG) {
				TraceUtil.trace(this, "Custom Action Processor detected an error during processing " + rm.getUniqueId(), e); //$NON-NLS-1$
			}
			if(preProcessSuccessful){

				return Status.OK_STATUS;
			}
			else{
        		return new Status(IStatus.ERROR, "com.ibm.carma.ui", e.getMessage()); //$NON-NLS-1$
		 	}
    	}
	}


	private IStatus doDeleteTree(IProgressMonitor monitor, CARMAContent resource, int depth, boolean force) throws NotConnectedException, NotSynchronizedException, UnsupportedCARMAOperationException {

		try {
			if(isContainer(resource)){
				CARMAContainer container = (CARMAContainer) resource;
				EList children=null;
				// Below depth zero no refresh is done; the container falls to the direct delete
				// below.
				if(depth>=0){ //no need to expend resources on containers we're about to delete
					if(!container.isSetContainerContents()){
						//There's no contents? refresh, dude.
						RefreshJob job=new RefreshJob(CarmaUIPlugin.getResourceString(
						"refresh_job", new Object[]{container.getName()}), new CARMAContainer[]{container}, false);  //$NON-NLS-1$
						// Waits for the refresh inside this job so the contents can be read right
						// after.
						job.schedule();
						try {
							job.join();
						} catch (InterruptedException ie) {
							IStatus status=new Status(IStatus.ERROR,"com.ibm.carma.ui",-1,CarmaUIPlugin.getResourceString( //$NON-NLS-1$
							"deleteJob_refreshError", new Object[]{container}), ie);  //$NON-NLS-1$
							LogUtil.log(status);
							return status;
						}
					}
				}
				if(container.isSetContainerContents()){
					children = container.getContainerContents();
					// One TICKS per child plus one for the container, e.g. 3 children give 4000.
					monitor.beginTask(resource.getName(), (children.size()+1)*TICKS);
				}
				else{ //too deep or got stuck; nuke the container
					monitor.beginTask(resource.getName(), TICKS);
					IStatus delStatus = doDelete(new SubProgressMonitor(monitor, TICKS), resource, force);
					if(!delStatus.isOK()){
						Status status=new Status(IStatus.ERROR,"com.ibm.carma.ui",-1,CarmaUIPlugin.getResourceString( //$NON-NLS-1$
						"deleteJob_walkError", new Object[]{resource.getName()}), delStatus.getException()); //$NON-NLS-1$
						LogUtil.log(status);
						return status;
					}
					return delStatus;
				}
				if(children!=null){
					//a deleted child drops out of the list, so always take the first one
					while (children.size() > 0) {
						IStatus status = doDeleteTree(new SubProgressMonitor(monitor, TICKS), (CARMAContent) children.get(0), depth - 1, force);
						if (!status.isOK()) {
							return status;
						}
						if (monitor.isCanceled()) {
							return Status.CANCEL_STATUS;
						}
					}
				}
			}
			else{ //not a container
				monitor.beginTask(resource.getName(), TICKS);
			}
			//Container with no children, file, or complex (non-containing) resource
			return doDelete(new SubProgressMonitor(monitor, TICKS), resource, force);

		} finally {
			monitor.done();
		}
	}

	private boolean isContainer(CARMAResource resource) {
		return (resource instanceof CARMAContainer);
	}

	/**
	 * {@inheritDoc}
	 */
	protected IStatus run(IProgressMonitor monitor) {

		// Holds only the failures that survive the forced and tree deletes.
		MultiStatus returnStatus = new MultiStatus("com.ibm.carma", IStatus.ERROR, CarmaUIPlugin.getResourceString("error.delete.multi"), null);  //$NON-NLS-1$ //$NON-NLS-2$
		carmaReturns = new HashMap<CustomActionAccepter,CARMAReturn>();

		monitor.beginTask(CarmaUIPlugin.getResourceString("delete.task.name"), resources.length * TICKS);  //$NON-NLS-1$

		try {
			for (int i = 0; i < resources.length; i++) {
				int ticksLeft=TICKS;
				CARMAContent resource = resources[i];

				IStatus status;
				//First make sure connected
				if(!resource.getRepositoryManager().isConnected()){

					// Example with 1000 ticks: connecting takes 250, leaving 750. Halving leaves
					// 375 for the plain delete, and a further halving leaves 187 for the forced
					// delete and 187 for the tree delete.
					int ticksToUse=ticksLeft/4;
					ticksLeft-=ticksToUse;
					if(!this.ensureConnected(resource.getRepositoryManager(), new SubProgressMonitor(monitor, ticksToUse))){
					    // Declining to connect cancels the whole job, and the remaining resources
					    // are not deleted.
					    return Status.CANCEL_STATUS; //failed, but not an error (user didn't connect)
					}
				}
				ticksLeft/=2;

				try {
				    //try first to just delete.  If successful, we will have less work than we tried
					status = doDelete( new SubProgressMonitor(monitor, ticksLeft), resource, false);
					// Force is offered only after a plain delete fails. If the user declines, the
					// failure is not added to returnStatus.
					if (!status.isOK()&&confirmDeleteForce(resource,status.getMessage())) {
					    //If we failed and we really wanted to force, do the force delete
					    ticksLeft/=2;
						status = doDelete(new SubProgressMonitor(monitor, ticksLeft), resource, true);
						if (!status.isOK()) {
							// The tree walk is offered only for containers, after the forced
							// delete also failed.
							if(isContainer(resource)&&confirmDeleteTree(resource, status.getMessage())){
								status = doDeleteTree(new SubProgressMonitor(monitor, ticksLeft), resource, DEFAULT_DEPTH, true);
							}
							if (!status.isOK()) {
					            returnStatus.add(status);
							}
						}
					}
					else{
						monitor.worked(ticksLeft);
					}
				} catch (NotConnectedException nce) {
					status=new Status(IStatus.ERROR,"com.ibm.carma.ui",-1,CarmaUIPlugin.getResourceString( //$NON-NLS-1$
					"deleteJob_connError", new Object[]{resource.getName()}), nce);  //$NON-NLS-1$
					LogUtil.log(status);
					return status;
				}
				catch (UnsupportedCARMAOperationException uco){
					// Ends the job with OK after the handler runs; the remaining resources are
					// left undeleted.
					handleUnsupportedCARMAOperationException(uco, resources[i], getActionId());
					return Status.OK_STATUS;
				}
				catch (NotSynchronizedException nse){
					status=new Status(IStatus.ERROR,"com.ibm.carma.ui",-1,CarmaUIPlugin.getResourceString( //$NON-NLS-1$
	 				"deleteJob_connError", new Object[]{resource.getName()}), nse);  //$NON-NLS-1$
					LogUtil.log(status);
					return status;
				}

				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
			}
			// A single failure is returned unwrapped, several as the MultiStatus; both are logged.
			if (returnStatus.getChildren().length==1){
				LogUtil.log(returnStatus);
				return returnStatus.getChildren()[0];

			}
			else if(returnStatus.getChildren().length>1){
				LogUtil.log(returnStatus);
				return returnStatus;
			}

			// Show the collected CARMAReturn data only if no error was reported.
			if (hasCustomDisplayDialog) {
				displayCustomReturns(carmaReturns);
			}

			return Status.OK_STATUS;

		} finally {
			monitor.done();
		}
	}


	/**
	 * Shows a CARMA return dialog with the collected returns if the map has any,
	 * or a confirmation dialog for the action ID from getActionId() if the map is empty.
	 * @param map the map containing any custom action return data
	 */
	public void displayCustomReturns(Map<? extends CustomActionAccepter, ? extends CARMAReturn> map) {
		 // Display custom display dialog using all returns if there are any otherwise show
		 // a confirmation dialog
		if( map.keySet().size() > 0 ){
			Display.getDefault().syncExec(new Runnable(){
				public void run(){
					if (Policy.DEBUG) {
						TraceUtil.trace(this, "displaying carma " +
								"return dialog", null); //$NON-NLS-1$  //$NON-NLS-2$
					}
					String title = null;
					String msg = null;
					// The job's own name is shown as the action name in the title and message.
					Object[] actionName = {DeleteJob.this.getName()};
					title = CarmaUIPlugin.getResourceString(
							"dialog.return.title", actionName); //$NON-NLS-1$
					msg = CarmaUIPlugin.getResourceString(
							"dialog.return.msg", actionName); //$NON-NLS-1$
					CarmaReturnDialog dialog = new CarmaReturnDialog(Display.getDefault()
							.getActiveShell(), title, null, msg, map);
						dialog.open();
				}
			});
		} else {
			// With no collected returns, a confirmation for the delete action is shown instead.
			showConfirmationDialog(getActionId());
		}
		
	}
}
