/*
 * Gathers parameter values for custom actions and runs any registered custom action processor
 * before and after an action. Parameter requests go through launchParametersDialog, which either
 * returns values already held by CustomActionParameterManager or opens a CustomActionInputDialog
 * on the UI thread. Task runs also read and update a CarmaTaskMemento, keeping values by parameter
 * name once the user opts out of further prompts. The pre- and post-processing paths look up a
 * processor by repository manager id and action id, log any message it returns by severity, and on
 * severity 2 show an error dialog and throw CustomActionProcessorException.
 */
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
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Static helpers for prompting for custom action parameters and
 * for running the registered custom action processors before and
 * after an action.
 */
public class CustomActionUtil {
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";
	
	/**
	 * Holds one outcome of a parameter request: the values, whether they should be kept in the
	 * task memento so later runs skip the prompt, and the dialog return code.
	 */
	private static class DialogReturn {
		Object[] returns;
		boolean saveReturns;
		int returnCode;
		
		/**
		 * Used when no dialog is shown: no values, nothing to keep and OK_ID, so callers carry on
		 * as if the user confirmed.
		 */
		public DialogReturn() {
			this(new Object[0], false, IDialogConstants.OK_ID);
		}
		public DialogReturn(Object[] returns, boolean saveReturns, int returnCode) {
			this.returns = returns;
			this.saveReturns = saveReturns;
			this.returnCode = returnCode;
		}
	}
	
	/**
	 * When the manager says no prompt is needed, returns its saved values with saveReturns false;
	 * otherwise opens the dialog and returns what it collected, throwing
	 * OperationCanceledException for any return code other than OK_ID. With a null memento the
	 * dialog title falls back to the action id.
	 */
	private static DialogReturn launchParametersDialog(final CarmaTaskMemento memento, final CustomActionAccepter resource, final String actionId) throws NotSynchronizedException, OperationCanceledException {
		final CustomActionParameterManager manager = CustomActionParameterManager.getManager();
		if(manager.isPromptNeeded(resource, actionId)) {
			final Action action = resource.findActionFor(actionId);
			// The resource has no action for this id, so there is nothing to prompt for and an
			// empty OK result is returned.
			if(action == null) {
				return new DialogReturn();
			}
			// A one-element array lets the anonymous Runnable hand its result back, since captured
			// locals must be final.
			final DialogReturn[] returns = new DialogReturn[1];
			final String taskName = (memento == null ? actionId : memento.taskName);
			
			// syncExec runs the dialog on the UI thread and blocks the caller until it closes, so
			// returns[0] is always set before it is read below.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					CustomActionInputDialog dialog = 
						new CustomActionInputDialog(Display.getDefault().getActiveShell(), action, resource, manager);
					if(memento != null) {
						// The dialog is put in multiple mode whenever the memento's accepter count
						// is anything other than exactly one, for example 0 or 3.
						dialog.setMulitple(memento.customActionAccepterCount != 1);
					}
					dialog.setTaskName(taskName);
					dialog.open();
					returns[0] = new DialogReturn(
									dialog.getParameters(), dialog.isNoPromptForTask(), dialog.getReturnCode());
				}
			});
			if(returns[0].returnCode == IDialogConstants.OK_ID) {
				return returns[0];
			} else {
				throw new OperationCanceledException();
			}
		}
		
		return new DialogReturn(manager.getCustomParameters(resource, actionId), false, IDialogConstants.OK_ID);
	}
	
	public static Object[] getCustomParameters(final CustomActionAccepter resource, final String actionId) throws CoreException, NotSynchronizedException, OperationCanceledException {
		return launchParametersDialog(null, resource, actionId).returns;
	}

	/**
	 * Returns null if the resource has no such action. Otherwise it prompts when promptAgain is
	 * set; if not, it takes the manager's values and fills each null slot from the memento by
	 * parameter name, for example [a, null] becomes [a, stored] when the second parameter has a
	 * stored value, and any slot with no stored value sends the whole request back to the dialog.
	 */
	public static Object[] getCustomParametersForTask(
			final CarmaTaskMemento memento, final CustomActionAccepter resource, final String actionId) throws CoreException, NotSynchronizedException, OperationCanceledException {

		Action action = resource.findActionFor(actionId);
		if(action == null) {
			return null;
		}
		List params = action.getParameters();

		// The memento is dereferenced here, so callers must pass a non-null one.
		if(memento.promptAgain) {
			return retrieveParameters(memento, actionId, resource, params);
		} else {
			//prompt not needed, but may have to add parameters that weren't previously entered
			CustomActionParameterManager manager = CustomActionParameterManager.getManager();
			Object[] result = manager.getCustomParameters(resource, actionId);
			// Values are positional: result[i] is matched to the i-th parameter of the action.
			for(int i=0;i<result.length;i++) {
				String name = ((Parameter)params.get(i)).getName();
				if(result[i] == null) {
					if(memento.storedValues.get(name) == null) {
						return retrieveParameters(memento, actionId, resource, params);
					} else {
						result[i] = memento.storedValues.get(name);
					}
				}
			}
			return result;
		}
	}

	/**
	 * After the request, if the user chose not to be prompted again, each value is stored in the
	 * memento under its parameter name and promptAgain is cleared, so later calls for this task
	 * use the stored values.
	 */
	private static Object[] retrieveParameters(CarmaTaskMemento memento, final String actionId, final CustomActionAccepter resource, List params) throws NotSynchronizedException, OperationCanceledException {
		DialogReturn result = launchParametersDialog(memento, resource, actionId);
		if(result.saveReturns) {
			Object[] values = result.returns;
			for(int i=0;i<values.length;i++) {
				memento.storedValues.put(((Parameter)params.get(i)).getName(), values[i]);
			}
			memento.promptAgain = false;
		}
		return result.returns;
	}
	
	/**
	 * Allow custom action processor to pre-process data.
	 * 
	 * @param rm repository manager
	 * @param actionAccepter File or PDS resource for which action
	 *        will be processed
	 * @param parmMap map to be populated with name/value pairs of parameters
	 * @param actionId action id whose applicability will be tested
	 * @param monitor progress monitor
	 * @throws CustomActionProcessorException
	 */
	public static void preProcessAction(RepositoryManager rm, CustomActionAccepter actionAccepter, Map<String, ?> parmMap, String actionId, IProgressMonitor monitor) throws CustomActionProcessorException {
		ICustomActionProcessor customActionProcessor = null;
		Action action = null;
		try {
			// Any failure looking up the action is ignored; the null is then replaced by a
			// placeholder action built from the id, so the processor event always carries an
			// action.
			action = rm.findActionFor(actionId);
		}
		catch(Exception e) {
		}
		if(action == null) {
			action = ModelFactory.eINSTANCE.createAction(actionId, null, false, "", null, null); //$NON-NLS-1$
		}
		// Apart from the connect action, nothing runs while the repository manager is
		// disconnected.
		if(!actionId.equals("carma.ram.connect") && !rm.isConnected()) { //$NON-NLS-1$
			return;
		}
		CustomActionProcessorRegistry customActionProcessorRegistry = CustomActionProcessorRegistry.getRegistry();
		// With no processor registered for this repository manager and action, the method returns
		// without doing anything.
		customActionProcessor = customActionProcessorRegistry.getCustomActionProcessor(rm.getUniqueId(), actionId);
		if(customActionProcessor != null) {
			monitor.subTask(actionId+"_"+CarmaUIPlugin.getResourceString("customActionProcessor_preProcess_subtask_id")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// The processor gets 10 ticks of the caller's monitor and an event with no
			// CARMAReturn, since the action has not run yet; parmMap is passed through as a
			// writable map so the processor can add name/value pairs.
			CustomActionProcessorResult caResult = customActionProcessor.preProcess(new CustomActionProcessorEvent(rm, actionAccepter, action, (Map<String, Object>) parmMap, null), new SubProgressMonitor(monitor, 10));
			if (caResult != null) {
				// A null or empty message is never reported, so even severity 2 then neither logs
				// nor throws.
				if (caResult.message != null && caResult.message.length() > 0) {
					IStatus status = null;
					// Severity 2 logs an error, shows a modal error dialog and throws; 1 logs a
					// warning and 0 an info entry, and any other value logs nothing.
					switch (caResult.severity) {
					case 2: {
						status = new Status(IStatus.ERROR, "com.ibm.carma", 2952, CarmaUIPlugin.getResourceString("customActionProcessor_preProcess_errorMessage", new Object[] {caResult.message}), null); //$NON-NLS-1$ //$NON-NLS-2$
						LogUtil.log(status);
						final String ffmsg = caResult.message;
						// syncExec waits until the user dismisses the dialog, so the exception
						// below is thrown only after that.
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								MessageDialog dialog = new MessageDialog(Display.getDefault().getActiveShell(),
										CarmaUIPlugin.getResourceString("customActionProcessor_errorTitle"), //$NON-NLS-1$
										null,
										CarmaUIPlugin.getResourceString("customActionProcessor_preProcess_errorMessage", new Object[] {ffmsg}), //$NON-NLS-1$
										MessageDialog.ERROR,
										new String[]{IDialogConstants.OK_LABEL},
										0);
								dialog.open();
							}
						});
						throw new CustomActionProcessorException(ffmsg);
					}
					case 1: {
						status = new Status(IStatus.WARNING, "com.ibm.carma", 2954, CarmaUIPlugin.getResourceString("customActionProcessor_logMessage", new Object[] {caResult.message}), null); //$NON-NLS-1$ //$NON-NLS-2$
						LogUtil.log(status);
						break;
					}
					case 0: {
						status = new Status(IStatus.INFO, "com.ibm.carma", 2954, CarmaUIPlugin.getResourceString("customActionProcessor_logMessage", new Object[] {caResult.message}), null); //$NON-NLS-1$ //$NON-NLS-2$
						LogUtil.log(status);
						break;
					}
					}
				}
			}
		}
	}
	
	/**
	 * Allow custom action processor to post-process data.
	 * 
	 * @param rm repository manager
	 * @param actionAccepter File or PDS resource for which action
	 *        will be processed
	 * @param parmMap map to be populated with name/value pairs of parameters
	 * @param actionId action id whose applicability will be tested
	 * @param monitor progress monitor
	 * @param returnVal CARMAReturn containing action results
	 * @return whether normal action processing and display should continue
	 * @throws CustomActionProcessorException
	 */
	public static boolean postProcessAction(RepositoryManager rm, CustomActionAccepter actionAccepter, Map<String, ?> parmMap, String actionId, CARMAReturn returnVal, IProgressMonitor monitor) throws CustomActionProcessorException {
		// Starts true, so the action's results are still shown when no processor is registered or
		// it returns null.
		boolean displayCustomReturns = true;
		ICustomActionProcessor customActionProcessor = null;
		Action action = null;
		try {
			action = rm.findActionFor(actionId);
		}
		catch(Exception e) {
		}
		if(action == null) {
			action = ModelFactory.eINSTANCE.createAction(actionId, null, false, "", null, null); //$NON-NLS-1$
		}
		// Unlike preProcessAction there is no connection check, so a processor runs here even when
		// the repository manager is disconnected.
		CustomActionProcessorRegistry customActionProcessorRegistry = CustomActionProcessorRegistry.getRegistry();
		customActionProcessor = customActionProcessorRegistry.getCustomActionProcessor(rm.getUniqueId(), actionId);
		if(customActionProcessor != null) {
			monitor.subTask(actionId+"_"+CarmaUIPlugin.getResourceString("customActionProcessor_postProcess_subtask_id")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// The event carries returnVal so the processor can inspect what the action returned.
			CustomActionProcessorResult caResult = customActionProcessor.postProcess(new CustomActionProcessorEvent(rm, actionAccepter, action, (Map<String, Object>) parmMap, returnVal), new SubProgressMonitor(monitor, 10));
			// A processor result with displayResults false turns off the caller's normal display
			// of results.
			if (caResult != null && !caResult.displayResults) {
				displayCustomReturns = false;
			}
			if (caResult != null) {
				if (caResult.message != null && caResult.message.length() > 0) {
					IStatus status = null;
					// Same severity handling as preProcessAction, with the post-process message
					// key for errors.
					switch (caResult.severity) {
					case 2: {
						status = new Status(IStatus.ERROR, "com.ibm.carma", 2953, CarmaUIPlugin.getResourceString("customActionProcessor_postProcess_errorMessage", new Object[] {caResult.message}), null); //$NON-NLS-1$ //$NON-NLS-2$
						LogUtil.log(status);
						final String ffmsg = caResult.message;
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								MessageDialog dialog = new MessageDialog(Display.getDefault().getActiveShell(),
										CarmaUIPlugin.getResourceString("customActionProcessor_errorTitle"), //$NON-NLS-1$
										null,
										CarmaUIPlugin.getResourceString("customActionProcessor_postProcess_errorMessage", new Object[] {ffmsg}), //$NON-NLS-1$
										MessageDialog.ERROR,
										new String[]{IDialogConstants.OK_LABEL},
										0);
								dialog.open();
							}
						});
						throw new CustomActionProcessorException(ffmsg);
					}
					case 1: {
						status = new Status(IStatus.WARNING, "com.ibm.carma", 2954, CarmaUIPlugin.getResourceString("customActionProcessor_logMessage", new Object[] {caResult.message}), null); //$NON-NLS-1$ //$NON-NLS-2$
						LogUtil.log(status);
						break;
					}
					case 0: {
						status = new Status(IStatus.INFO, "com.ibm.carma", 2954, CarmaUIPlugin.getResourceString("customActionProcessor_logMessage", new Object[] {caResult.message}), null); //$NON-NLS-1$ //$NON-NLS-2$
						LogUtil.log(status);
						break;
					}
					}
				}
			}
		}
		return displayCustomReturns;
	}
}
