package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.impl.CustomActionAccepterImpl;
import com.ibm.carma.model.util.CARMACommonObject;
import com.ibm.carma.model.util.NavigationUtils;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.CustomActionRefreshRegistry;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.action.custom.CustomActionProcessorException;
import com.ibm.carma.ui.internal.action.custom.CustomActionProcessorRegistry;
import com.ibm.carma.ui.internal.action.custom.ICustomActionProcessor;
import com.ibm.carma.ui.internal.events.CustomActionProcessorEvent;
import com.ibm.carma.ui.internal.events.CustomActionProcessorResult;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.view.CarmaViewUtils;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;

/**
 * Job which performs a custom action on one or more CustomActionAccepters.
 * Accepts one or more CustomActionAccepters and a custom action ID.
 * Jobs are tasks that will be run outside the context of the user thread, and allow updates to be given to the user within the Progress bar
 */
public class CustomActionJob<T extends CustomActionAccepter> extends AbstractCarmaJob {

	public static final String COPYRIGHT = "(C) Copyright Example Vendor 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	// Arrays of resource(s) where we are processing the custom action.
	private T[] resources =  null;

	private int totalTicksPerTask = 100; // Used to approximate ETA

	// customActionId of the CustomAction to be processed
	private final String actionId;
	
	private boolean hasCustomDialogDisplay = false; 

	public CustomActionJob(String name, String actionId, T[] resources) {
		super(name);
		// A null array fails here with a NullPointerException before anything is stored.
		getTaskMemento().customActionAccepterCount = resources.length;
		this.resources = resources;
		this.actionId = actionId;
	}

	protected IStatus run(IProgressMonitor monitor) {	
		// Total work is 100 ticks per resource, for example 300 for three. The quartering never
		// hands all of it out.
		monitor.beginTask(getName(), resources.length * totalTicksPerTask);
		Map<CustomActionAccepter, CARMAReturn> map = new HashMap<CustomActionAccepter,CARMAReturn>();
		int ticksLeft = 0;
		boolean done = true;
		Job refreshJob = null;
		for (int i = 0; i < resources.length; i++) {
			
			// give some nominal amount of ticks to the user to see it doing something ASAP
			if(done) {
				ticksLeft += totalTicksPerTask;
				done = false;
			}
			
			CARMACommonObject resource = NavigationUtils.getCommonObject(resources[i]);
			
			monitor.subTask(resource.getName());

			try {
				
				// chop what's left against it. Subjob 1 represents command processing and gets 3 times what's left, subjob 2 the
				// truly remaining quarter
				ticksLeft /= 4;
				// Worked split: the first resource has 100 ticks, quartered to 25, so the command
				// gets 75 and 25 carry over. The next resource starts from 125, quartered to 31,
				// and gets 93.
				CARMAReturn returnVal = performCommand(resources[i], new SubProgressMonitor(monitor, 3 * ticksLeft));
				// Only non-empty returns are collected, so an empty map reaches
				// displayCustomReturns when no resource returned values.
				if(returnVal != null && !returnVal.getReturnValues().isEmpty())
					map.put(resources[i],returnVal);
				done = true;
				
			    CustomActionRefreshRegistry refreshRegistry = CustomActionRefreshRegistry.getRegistry();
			    // The refresh type is looked up per repository manager id and action id. Unknown
			    // or null types cause no refresh.
			    String refreshType = refreshRegistry.getCustomActionRefresh(resource.getRepositoryManager().getUniqueId(),actionId);
			    if ("refreshProperties".equals(refreshType)){
			    	refreshProperties(resource);
			    }
			    else if("refreshContainer".equals(refreshType) && resource.getCARMAObject() instanceof CARMAContent) {
			    	CARMAContent carmaResource = (CARMAContent)resource.getCARMAObject();
			    	ResourceContainer parentContainer = carmaResource.getContainer();
			    	if(parentContainer != null) {
			    		// Only the last parent container found is kept. Earlier ones are replaced,
			    		// and the refresh runs once, after the loop or on cancel.
			    		refreshJob = new RefreshJob(CarmaUIPlugin.getResourceString("refresh.job.name"), new Object[] {parentContainer});
			    		refreshJob.setUser(true); // make it the one a user can see interactively
			    	}
			    	
			    }
			}

			catch (CoreException e) {
				// exception - possible the host did not complete the call
				// this may be due to trying access some CARMAResource portion from the CARMAResource
				// such as getAttributes
				return e.getStatus();
				
			}

			catch (NotConnectedException nce) {
				//  not connected - use sync subtask to connect
				ticksLeft /= 2;
				
				// A retry after reconnecting keeps done false, so no fresh ticks are added. Each
				// retry halves and then quarters what is left: 25 leaves 12 for the connect, and
				// then 3, so the command gets 9.
				if (!ensureConnected(resource.getRepositoryManager(), new SubProgressMonitor(monitor, ticksLeft)))
					return Status.CANCEL_STATUS;
				// We will try this resource again
				i--;
				// The index is stepped back so the same resource is tried again. The cancel check
				// below is skipped on this path.
				continue;
			}

			catch (UnsupportedCARMAOperationException ucoe) {
				//  not supported - should not be here this -- command disabled
				handleUnsupportedCARMAOperationException(ucoe, resources[i], actionId);
				// Stops the loop at the first unsupported resource. Collected returns are not
				// displayed.
				return Status.OK_STATUS;
			} catch (CustomActionProcessorException e) {
				// The processor error was already logged and shown in performCommand. Returning
				// here skips the remaining resources, the result display and any pending container
				// refresh.
				return Status.OK_STATUS;
			} catch (NotSynchronizedException nse) {
				// not synchronized - use sync subtask to sync with remote host
				ticksLeft /= 2;
				if (!ensureConnected(resource.getRepositoryManager(), new SubProgressMonitor(monitor, ticksLeft)))
					return Status.CANCEL_STATUS;

				// Will try this one again
				i--;
				continue;
			} 
			// Cancellation is checked only between resources, never inside a retry. A pending
			// container refresh is still scheduled.
			if (monitor.isCanceled()) {
				if(refreshJob != null)
					refreshJob.schedule(); // always perform that refresh!
				return Status.CANCEL_STATUS;
			}

		}
		monitor.done();		
		
		
		// The flag is never reset, so one processor result with displayResults false suppresses
		// the return dialog for the whole job.
		if(!hasCustomDialogDisplay) {
			displayCustomReturns(actionId, map);
		}
		if(refreshJob != null)
			refreshJob.schedule();
		return Status.OK_STATUS;
	}
	
	private void refreshProperties (final CARMACommonObject r){
	    final CARMACommonObject resource = r; 
		// Only CARMAResource objects get a properties refresh. Other objects are skipped silently.
		if (resource.getCARMAObject() instanceof CARMAResource){
	    	// The outer job exists so that join below runs off the calling thread.
	    	Job refreshAndReselectJob = new Job(CarmaUIMessages.refreshFieldsItemJob_jobName){
	    		@Override
	    		protected IStatus run(IProgressMonitor monitor) {
	    			try {
	    				RefreshPropertiesJob job =new RefreshPropertiesJob(CarmaUIMessages.refreshFieldsItemJob_jobName, new CARMAResource[]{(CARMAResource)resource.getCARMAObject()});
		    			// Don't let the user see the refresh. 
	    	    		job.setUser(false);
		    			job.schedule();
		    			
		    			// And wait until it is done.  This must not be in the UI thread as scheduling
		    			// a job in the UI thread can do some processing of events in the UI thread queue (might not exist yet)
		    			// and thus deadlock.
		    			job.join();

		    			// The reselect code must be on the UI thread.
		    			IViewPart[] views = CarmaViewUtils.getCarmaBrowserViews();
		    			// One reselect is queued per browser view. These run later on the UI
		    			// thread and are not waited for.
		    			for (final IViewPart view : views){
		    				Display.getDefault().asyncExec(new Runnable(){
		    					public void run() {
		    						// Send the selection to itself to show all the recently refreshed results. 
		    						// This must clear the current selection; we send that first.
		    						ISelection sel = view.getSite().getSelectionProvider().getSelection();
		    						// Views with no selection are left alone. The empty selection
		    						// first forces listeners to see a change before the old
		    						// selection is restored.
		    						if (sel != null && !sel.isEmpty()) {
		    							view.getSite().getSelectionProvider().setSelection(new StructuredSelection());
		    							view.getSite().getSelectionProvider().setSelection(sel);
		    						}
		    					}
		    				});
			    			
		    			}
	    			} catch (InterruptedException e) {
	    				// Job interrupted; just don't refresh.
	    				TraceUtil.trace(CustomActionJob.this, "Refresh properties failed", e);
	    			}
	    			
	    			return Status.OK_STATUS;
	    		}
	        };
	        // don't let the user see this
	        refreshAndReselectJob.setUser(false);
	        refreshAndReselectJob.schedule();
	        
	    }
    }

	/**
	 * Call this method to process a single CustomActionAccepter; called by run()
	 * @param resource The resource to be processed
	 * @param monitor
	 * @throws CoreException
	 * @throws NotConnectedException
	 * @throws UnsupportedCARMAOperationException
	 * @return CARMAReturn
	 */
	public CARMAReturn performCommand(final T resource, IProgressMonitor monitor)
		throws CoreException, NotConnectedException, UnsupportedCARMAOperationException, NotSynchronizedException, CustomActionProcessorException {

		CARMACommonObject commonResource = NavigationUtils.getCommonObject(resource); 
		
		monitor.beginTask(commonResource != null ? commonResource.getName() : "", 100); //$NON-NLS-1$
		try {
			final Object[] parms = getCustomParametersForTask(resource,actionId);
			Action action = resource.findActionFor(actionId);
			// The accepter must be a CustomActionAccepterImpl, or this cast throws
			// ClassCastException.
			Map<String, ?> parmMap = ((CustomActionAccepterImpl)resource).processCustomActionArray(new SubProgressMonitor(monitor, 10), actionId, parms);
			
			String ramId = ""; //$NON-NLS-1$
			RepositoryManager rm =  commonResource.getRepositoryManager();
			ramId = rm.getUniqueId();
			
			//Custom Action Processor
			CustomActionProcessorRegistry customActionProcessorRegistry = CustomActionProcessorRegistry.getRegistry();
			ICustomActionProcessor customActionProcessor = customActionProcessorRegistry.getCustomActionProcessor(ramId,actionId);
			// Pre-processing runs only on a connected manager. Post-processing below runs whenever
			// a processor exists.
			if(rm.isConnected() && customActionProcessor != null){
				
				monitor.subTask(action.getName() + "_" + CarmaUIPlugin.getResourceString("customActionProcessor_preProcess_subtask_id")); //$NON-NLS-1$ //$NON-NLS-2$
				CustomActionProcessorResult caResult = customActionProcessor.preProcess(new CustomActionProcessorEvent(rm,resource,action,(Map)parmMap,null),new SubProgressMonitor(monitor, 10));				
				
				if(caResult != null && ! caResult.displayResults){
					hasCustomDialogDisplay = true;
				}
				
				// If the result is not null and its message has been set
				if(caResult != null && caResult.message != null && caResult.message.length() > 0){					
					IStatus status = null;
					// Severities other than 0, 1 and 2 are neither logged nor shown.
					switch(caResult.severity){
						case 0: // informational
							status = new Status(IStatus.INFO,"com.ibm.carma",2954,CarmaUIPlugin.getResourceString("customActionProcessor_logMessage",new Object[] { caResult.message }),null); //$NON-NLS-1$
							LogUtil.log(status);
							break;
						case 1: // warning
							status = new Status(IStatus.WARNING,"com.ibm.carma",2954,CarmaUIPlugin.getResourceString("customActionProcessor_logMessage",new Object[] { caResult.message }),null); //$NON-NLS-1$
							LogUtil.log(status);
							break;
						case 2: // error
							status = new Status(IStatus.ERROR,"com.ibm.carma",2952,CarmaUIPlugin.getResourceString("customActionProcessor_preProcess_errorMessage",new Object[] { caResult.message }),null); //$NON-NLS-1$
							LogUtil.log(status);
							final String ffmsg = caResult.message;
							// syncExec blocks this job thread until the dialog is dismissed, so
							// the exception is thrown only afterwards.
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									MessageDialog dialog = new MessageDialog(
											Display.getDefault().getActiveShell(),
											CarmaUIPlugin.getResourceString("customActionProcessor_errorTitle"), //$NON-NLS-1$
											null, 
											CarmaUIPlugin.getResourceString("customActionProcessor_preProcess_errorMessage", new Object[] { ffmsg }),	 //$NON-NLS-1$
											MessageDialog.ERROR,
											new String[] { IDialogConstants.OK_LABEL }, 
											0
									);
									dialog.open();
								}
							});
							// Aborts before performAction, so the action is never sent for this
							// resource.
							throw new CustomActionProcessorException(ffmsg);
					}
				}
			}
			
			// The same parms array that built parmMap is passed to the action. The processors use
			// 10 ticks each and the list processing 10 more, out of 100.
			CARMAReturn retValues = resource.performAction(monitor, actionId, parms);
			
			if(customActionProcessor != null){
				
				monitor.subTask(action.getName() + "_" + CarmaUIPlugin.getResourceString("customActionProcessor_postProcess_subtask_id")); //$NON-NLS-1$ //$NON-NLS-2$
				CustomActionProcessorResult caResult = customActionProcessor.postProcess(new CustomActionProcessorEvent(rm,resource,action,(Map)parmMap,retValues),new SubProgressMonitor(monitor, 10));					
				
				if(caResult != null && ! caResult.displayResults){
					hasCustomDialogDisplay = true;
				}
				
				// If the result is not null and its message has been set
				if(caResult != null && caResult.message != null && caResult.message.length() > 0){					
					IStatus status = null;
					switch(caResult.severity){
						case 0: // informational
							status = new Status(IStatus.INFO,"com.ibm.carma",2954,CarmaUIPlugin.getResourceString("customActionProcessor_logMessage",new Object[] { caResult.message }),null); //$NON-NLS-1$
							LogUtil.log(status);
							break;
						case 1: // warning
							status = new Status(IStatus.WARNING,"com.ibm.carma",2954, CarmaUIPlugin.getResourceString("customActionProcessor_logMessage",new Object[] { caResult.message }),null); //$NON-NLS-1$
							LogUtil.log(status);
							break;
						case 2: // error
							status = new Status(IStatus.ERROR,"com.ibm.carma",2953, CarmaUIPlugin.getResourceString("customActionProcessor_postProcess_errorMessage",new Object[] { caResult.message }),null); //$NON-NLS-1$
							LogUtil.log(status);
							final String ffmsg = caResult.message;
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									MessageDialog dialog = new MessageDialog(
											Display.getDefault().getActiveShell(),
											CarmaUIPlugin.getResourceString("customActionProcessor_errorTitle"), //$NON-NLS-1$ 
											null, 
											CarmaUIPlugin.getResourceString("customActionProcessor_postProcess_errorMessage", new Object[] { ffmsg }), //$NON-NLS-1$
											MessageDialog.ERROR,
											new String[] { IDialogConstants.OK_LABEL}, 
											MessageDialog.OK
									);
									dialog.open();
								}
							});
							// Thrown after the action has already run, so its results for this
							// resource are discarded.
							throw new CustomActionProcessorException(ffmsg);
					}
				}
			}
			
			return retValues;
			
		} 
		
		finally {
			// Runs on every path, including the connection and sync exceptions that run() retries.
			monitor.done();
		}

	}
}
