package com.ibm.carma.ui.action.custom;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.Parameter;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.action.custom.CustomActionProcessorException;
import com.ibm.carma.ui.internal.action.custom.CustomActionProcessorRegistry;
import com.ibm.carma.ui.internal.action.custom.ICustomActionProcessor;
import com.ibm.carma.ui.internal.events.CustomActionProcessorEvent;
import com.ibm.carma.ui.internal.events.CustomActionProcessorResult;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * The <code>CustomActionUtil</code> class provides methods to read
 * the input parameters for a custom actions.
 * @see CustomActionParameterManager
 * @see CustomActionInputDialog
 */

public class CustomActionUtil {
	/**
	 * The copyright string for this class
	 */
	public static final String COPYRIGHT = "Copyright Example Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Carries the outcome of a parameter dialog out of the UI thread. The no-argument form means
	 * no parameters, nothing to store, and return code 0.
	 */
	private static class DialogReturn {
		Object[] returns;
		boolean saveReturns;
		int returnCode;
		public DialogReturn() {
			this(new Object[0], false, 0);
		}
		public DialogReturn(Object[] returns, boolean saveReturns, int returnCode) {
			this.returns = returns;
			this.saveReturns = saveReturns;
			this.returnCode = returnCode; 
		}
	}
	
	/**
	 * Prompts only when the manager says a prompt is needed; otherwise returns the manager's
	 * stored parameters with saveReturns false. Any dialog close other than OK becomes an
	 * OperationCanceledException, so callers never see a cancelled result.
	 */
	private static DialogReturn launchParametersDialog(final CarmaTaskMemento memento, final CustomActionAccepter resource, String actionId) throws NotSynchronizedException, OperationCanceledException {
		// get the parameters, if any
		final CustomActionParameterManager manager = CustomActionParameterManager.getManager();
		
		if (manager.isPromptNeeded(resource, actionId)) {
			final Action action = resource.findActionFor(actionId);
			
			// The empty result has return code 0, which equals InputDialog.OK, so callers carry on
			// with no parameters instead of cancelling.
			if (action==null)  // should never happen
				return new DialogReturn();
			
			// A one-element array lets the anonymous Runnable hand its result back, since it can
			// only capture final locals.
			final DialogReturn[] returns = new DialogReturn[1];
			
			// Without a memento there is no task, so the action id serves as the title.
			final String taskName = memento==null ? actionId : memento.taskName;
			// syncExec blocks until the dialog has closed, so returns[0] is always set before it
			// is read below.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					CustomActionInputDialog dialog = new CustomActionInputDialog(Display.getDefault().getActiveShell(), action, resource, manager);
					if (memento!=null) {
						// A count of 0 also counts as multiple; only exactly one accepter gives
						// the single-resource form.
						dialog.setMulitple(memento.customActionAccepterCount!=1);
					}
					dialog.setTaskName(taskName);
					dialog.open();
					returns[0] = new DialogReturn(dialog.getParameters(), dialog.isNoPromptForTask(), dialog.getReturnCode());
				}
			});
			if (returns[0].returnCode== InputDialog.OK)	
				return returns[0];
			else
				throw new OperationCanceledException();
		}
		return new DialogReturn(manager.getCustomParameters(resource, actionId), false, InputDialog.OK);		
	}
	
	/**
	 *  Provides the values for the custom parameters for the
	 *  given resource and action. These may be previously stored
	 *  values or new values. A dialog may be prompted. 
	 * @param resource the resource to act on
	 * @param actionId  the action
	 * @return Object[]  the parameter values, if any.  The datatype of
	 * 	the ith entry of the array corresponds to the types provided
	 * by the repository.
	 * 
	 * @throws NotSynchronizedException
	 * @throws OperationCanceledException
	 */
	public static Object[] getCustomParameters(CustomActionAccepter resource, String actionId) throws CoreException, NotSynchronizedException, OperationCanceledException {
		return launchParametersDialog(null, resource, actionId).returns;
	}
	
	/**
	 *  Provides the values for the custom parameters for the
	 *  given resource and action. These may be previously stored
	 *  values or new values. A dialog may be prompted. 
	 * @param resource the resource to act on
	 * @param actionId  the action
	 * @return Object[]  the parameter values, if any.  The datatype of
	 * 	the ith entry of the array corresponds to the types provided
	 * by the repository.
	 * 
	 * @throws NotSynchronizedException
	 * @throws OperationCanceledException
	 */
	public static Object[] getCustomParametersForTask(CarmaTaskMemento memento, CustomActionAccepter resource, String actionId) throws CoreException, NotSynchronizedException, OperationCanceledException {
		
		// Returns null, not an empty array, when the resource has no such action. The memento must
		// be non-null here.
		Action action = resource.findActionFor(actionId);
		if (action == null)
			return null;

		List params = action.getParameters();
		
		// When the memento asks for a prompt, stored values are ignored and the dialog decides
		// what is kept.
		if (memento.promptAgain) {
			// not only should we prompt; we reset the memento value
			return retrieveParameters(memento, actionId, resource, params);
			
		}
		
		// look to see if our settings are still valid
		Object[] result = CustomActionParameterManager.getManager().
			getCustomParameters(resource, actionId);
		
		// Entries of result are matched to params by position, so the manager must return values
		// in the action's parameter order and no more of them than there are parameters.
		for (int i=0; i<result.length; i++) {
			String name = ((Parameter) params.get(i)).getName();
			// A missing stored value is filled from the memento by parameter name. If even one
			// name has no memento value, the whole dialog is shown rather than returning a partial
			// array.
			if (result[i] == null) {
				// can't use previously stored values
				if (memento.storedValues.get(name)==null)
					// have to prompt for other previously used values
					return retrieveParameters(memento, actionId, resource, params);
				else {
					// get any previous user values, if no others have been set
					result[i] = memento.storedValues.get(name);
				}
			}
		}
		return result;		
	}
	
	private static Object[] retrieveParameters(CarmaTaskMemento memento, String actionId, CustomActionAccepter resource, List params) throws NotSynchronizedException, OperationCanceledException {
		DialogReturn result = launchParametersDialog(memento, resource, actionId);
		// Values are kept only when the user chose not to be asked again for this task. Clearing
		// promptAgain then makes later calls reuse them without a dialog.
		if (result.saveReturns) {
			// reset values of memento
			Object[] values = result.returns;
			for (int i=0; i<values.length; i++) {
				// Keys are parameter names, paired with dialog values by index, as in
				// getCustomParametersForTask.
				memento.storedValues.put(((Parameter) params.get(i)).getName(), values[i]);
			}
			memento.promptAgain = false;
		}
		return result.returns;		
	}
	
	/**
	 * Called just before a custom action is executed.
	 * It looks for a custom action processor registered for the RAM UID and action,
	 * runs its pre-processing and logs or reports its message.
	 * @param rm
	 * @param actionAccepter
	 * @param parmMap
	 * @param actionId
	 * @param monitor
	 * @throws CustomActionProcessorException if the processor reports an error
	 */
	public static void preProcessAction(RepositoryManager rm, CustomActionAccepter actionAccepter, Map<String, Object> parmMap, String actionId, IProgressMonitor monitor) throws CustomActionProcessorException {
		// check if there is a CustomActionProcessor for this ram uid and action
    	ICustomActionProcessor customActionProcessor = null;
    	Action action = null;
    	// A lookup failure is swallowed on purpose so pre-processing can still run with a
    	// placeholder action.
    	try {
    		action = rm.findActionFor(actionId);
    	} catch (Exception e) {} // do nothing and keep action null;

		// The placeholder guarantees the processor event never carries a null action.
		if (action == null) {
			// action recovery failed; best effort, just create with given Id
			action = ModelFactory.eINSTANCE.createAction(actionId, null, false, "", null, null); //$NON-NLS-1$
		}

		// skip pre-processing unless the action is a connect or the RAM is connected
		if (!actionId.equals("carma.ram.connect") && !rm.isConnected()) { //$NON-NLS-1$
			// A disconnected RAM gets no pre-processing, except for the connect action itself,
			// which must run before any connection exists.
			return;
		}
		
    	// get the action processor from the registry
    	CustomActionProcessorRegistry customActionProcessorRegistry = CustomActionProcessorRegistry.getRegistry();
    	
    	// Processors are looked up by both RAM unique id and action id.
    	customActionProcessor = customActionProcessorRegistry.getCustomActionProcessor(rm.getUniqueId(), actionId);
    	
    	// there may be no processor for this RAM and action
    	if (customActionProcessor != null) {
    		// set the progress monitor
			monitor.subTask(actionId+"_"+CarmaUIPlugin.getResourceString("customActionProcessor_preProcess_subtask_id")); //$NON-NLS-1$ //$NON-NLS-2$
			
    		// run the preProcess method 
    		CustomActionProcessorResult caResult =
    			customActionProcessor.preProcess(new CustomActionProcessorEvent(rm, actionAccepter, action, parmMap, null), new SubProgressMonitor(monitor,10));

    		// A null result means the processor has nothing to report, and the action proceeds.
    		if (caResult != null) {
    			// if there is a message, log it appropriately based on severity
    			if (caResult.message != null && caResult.message.length() > 0) {
    				IStatus status = null;
    				// Severity 0 is logged as info, 1 as warning and 2 as error. Any other
    				// severity drops the message silently.
    				switch (caResult.severity) {
    					case 0:
    						status = new Status(IStatus.INFO, "com.ibm.carma", 2954, CarmaUIPlugin.getResourceString("customActionProcessor_logMessage", new Object[]{caResult.message}), null); //$NON-NLS-1$ //$NON-NLS-2$
    						LogUtil.log(status);
    						break;
							
    					case 1:
    						status = new Status(IStatus.WARNING, "com.ibm.carma", 2954, CarmaUIPlugin.getResourceString("customActionProcessor_logMessage", new Object[]{caResult.message}), null); //$NON-NLS-1$ //$NON-NLS-2$
    						LogUtil.log(status);
    						break;
							
    					case 2:
    						status = new Status(IStatus.ERROR, "com.ibm.carma", 2952, CarmaUIPlugin.getResourceString("customActionProcessor_preProcess_errorMessage", new Object[]{caResult.message}), null); //$NON-NLS-1$ //$NON-NLS-2$
    						LogUtil.log(status);
    						// The message is copied to a final local so the anonymous Runnable can
    						// capture it.
    						final String ffmsg = caResult.message;
    						// The error dialog is modal and shown synchronously, so the user
    						// dismisses it before the exception below stops the action.
    						Display.getDefault().syncExec(new Runnable() {
        	        			public void run() {
        	        				MessageDialog dialog = new MessageDialog(Display.getDefault().getActiveShell(), 
        	        						CarmaUIPlugin.getResourceString("customActionProcessor_errorTitle"),  //$NON-NLS-1$
        	        						null, 
	        	        					CarmaUIPlugin.getResourceString("customActionProcessor_preProcess_errorMessage", new Object[]{ffmsg}),  //$NON-NLS-1$
        	        						MessageDialog.ERROR, 
        	        						new String[]{IDialogConstants.OK_LABEL}, 0);
        	        				dialog.open();
        	        			}
    						});
    						// throw an exception containing the error message so the action is not executed
    			    		throw new CustomActionProcessorException(ffmsg);
					}
    			}
    		}
    	}
    }  // end of preProcessAction method

	/**
	 * Called just after a custom action is executed.
	 * It looks for a custom action processor registered for the RAM UID and action,
	 * runs its post-processing and logs or reports its message.
	 * @param rm
	 * @param actionAccepter
	 * @param parmMap
	 * @param actionId
	 * @param returnVal
	 * @param monitor
	 * @return boolean True to show the action results dialog, false otherwise
	 */
	public static boolean postProcessAction(RepositoryManager rm, CustomActionAccepter actionAccepter, Map<String, Object> parmMap, String actionId, CARMAReturn returnVal, IProgressMonitor monitor) throws CustomActionProcessorException {
		// Stays true when there is no processor or no result, so results are shown by default.
		boolean displayCustomReturns = true;
		
		// check if there is a CustomActionProcessor for this ram uid and action
    	ICustomActionProcessor customActionProcessor = null;
    	Action action = null;
    	try {
    		action = rm.findActionFor(actionId);
    	} catch (Exception e) {} // do nothing and keep action null;

		if (action == null) {
			// action recovery failed; best effort, just create with given Id
			action = ModelFactory.eINSTANCE.createAction(actionId, null, false, "", null, null); //$NON-NLS-1$
		}

    	// get the action processor from the registry
    	CustomActionProcessorRegistry customActionProcessorRegistry = CustomActionProcessorRegistry.getRegistry();

    	// Unlike preProcessAction, there is no connection check here, so post-processing runs even
    	// when the RAM is disconnected.
    	customActionProcessor = customActionProcessorRegistry.getCustomActionProcessor(rm.getUniqueId(), actionId);
    	
    	// there may be no processor for this RAM and action
    	if (customActionProcessor != null) {

    		// set the progress monitor
			monitor.subTask(actionId+"_"+CarmaUIPlugin.getResourceString("customActionProcessor_postProcess_subtask_id")); //$NON-NLS-1$ //$NON-NLS-2$
			
    		// run the postProcess method 
    		CustomActionProcessorResult caResult =
    			customActionProcessor.postProcess(new CustomActionProcessorEvent(rm, actionAccepter, action, parmMap, returnVal), new SubProgressMonitor(monitor,10));

    		// displayResults is applied before the severity check, but a severity 2 result throws,
    		// so the caller never receives the flag then.
    		if (caResult != null) {
    			// do we need to display the custom return string in the results dialog?
    			if (!caResult.displayResults)
    				displayCustomReturns = false;
    			
    			// if there is a message, log it appropriately based on severity
    			if (caResult.message != null && caResult.message.length() > 0) {
    				IStatus status = null;
    				switch (caResult.severity) {
						case 0:
							status = new Status(IStatus.INFO, "com.ibm.carma", 2954, CarmaUIPlugin.getResourceString("customActionProcessor_logMessage", new Object[]{caResult.message}), null); //$NON-NLS-1$ //$NON-NLS-2$
							LogUtil.log(status);
							break;
							
						case 1:
							status = new Status(IStatus.WARNING, "com.ibm.carma", 2954, CarmaUIPlugin.getResourceString("customActionProcessor_logMessage", new Object[]{caResult.message}), null); //$NON-NLS-1$ //$NON-NLS-2$
							LogUtil.log(status);
							break;
							
						// Same handling as pre-processing, except the exception here follows an
						// action that has already run.
						case 2:
							status = new Status(IStatus.ERROR, "com.ibm.carma", 2953, CarmaUIPlugin.getResourceString("customActionProcessor_postProcess_errorMessage", new Object[]{caResult.message}), null); //$NON-NLS-1$ //$NON-NLS-2$
							LogUtil.log(status);
							final String ffmsg = caResult.message;
	        	        	Display.getDefault().syncExec(new Runnable() {
	        	        		public void run() {
	        	        			MessageDialog dialog = new MessageDialog(Display.getDefault().getActiveShell(), 
	        	        					CarmaUIPlugin.getResourceString("customActionProcessor_errorTitle"),  //$NON-NLS-1$
	        	        					null, 
	        	        					CarmaUIPlugin.getResourceString("customActionProcessor_postProcess_errorMessage", new Object[]{ffmsg}),  //$NON-NLS-1$
	        	        					MessageDialog.ERROR, 
	        	        					new String[]{IDialogConstants.OK_LABEL}, 0);
	        	        			dialog.open();
	        	        			}
							});
							// throw an exception containing the error message so the action is not terminated normally
				    		throw new CustomActionProcessorException(ffmsg);
    				}
    			}
    		}
    	}

		return displayCustomReturns;
	} // end of postProcessAction method
}
