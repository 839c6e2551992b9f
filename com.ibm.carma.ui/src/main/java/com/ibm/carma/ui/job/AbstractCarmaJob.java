package com.ibm.carma.ui.job;

import com.ibm.carma.DisabledCARMAOperationException;
import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ReturnValue;
import com.ibm.carma.model.impl.CustomActionAccepterImpl;
import com.ibm.carma.model.impl.ReturnItemImpl;
import com.ibm.carma.model.util.CARMACommonObject;
import com.ibm.carma.model.util.NavigationUtils;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CarmaTaskMemento;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.dialog.CarmaReturnDialog;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.action.custom.CustomActionProcessorException;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.property.CarmaPreferenceStore;

import java.util.Collections;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;

/**
 * This class is the parent of all connect/synchronize jobs that
 * involve CARMA
 */

public abstract class AbstractCarmaJob extends Job {

	public static final String COPYRIGHT = "(C) Copyright Example Corp. 2005, 2010 All Rights Reserved";

	private boolean connected;

	protected IStatus promptStatus;

	protected Object promptResults;

	/* the memento for the current task */
	private CarmaTaskMemento memento = null;

	/**
	 * Constructor to create job descendants with
	 * name to display in process view
	 *
	 * @param name String
	 */
	public AbstractCarmaJob(String name) {
		super(name);
	}

	/**
	 * Shows the success confirmation dialog, titled with the job name.
	 * @param currentActionId
	 */
	protected void showConfirmationDialog(String currentActionId) {
		showConfirmationDialog(getName(), 	currentActionId);
	}

	/**
	 * The stored toggle state suppresses the dialog. Once the user ticks it for an action, that
	 * action's success is no longer shown.
	 */
	protected void showConfirmationDialog(final String title, String actionId) {
		final IPreferenceStore store = CarmaUIPlugin.getDefault().getPreferenceStore();
		CarmaPreferenceStore cStore = null;
		if (store instanceof CarmaPreferenceStore) {
			cStore = (CarmaPreferenceStore)store;
		} else {
			// A plain store is wrapped so that the per-action confirmation key can be derived.
			cStore = new CarmaPreferenceStore(store);
		}

		final String confKey = cStore.getActionConfirmationKey(actionId);
		if (!cStore.getBoolean(confKey)) {
			// syncExec is used because jobs run off the UI thread; the job waits until the dialog
			// is closed.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MessageDialogWithToggle dialog = MessageDialogWithToggle.openInformation(Display.getDefault().getActiveShell(),
										title, CarmaUIPlugin.getResourceString("job.success"),  //$NON-NLS-1$
										CarmaUIPlugin.getResourceString("job.toggle"), false, //$NON-NLS-1$
										null, null);

					store.setValue(confKey, dialog.getToggleState());
				}
			});
		}
	}

	public static Action getActionFromReturns(CARMAReturn returnValues) {
		// The action is found from the first return value's key, as the container of that key. The
		// list must not be empty.
		ReturnValue retVal = ((ReturnItemImpl)returnValues.getReturnValues().get(0)).getTypedKey();
		Action a = (Action)retVal.eContainer();
		return a;
	}
	public void displayCustomReturns(CARMAContent resource, CARMAReturn returnValues) {
		if (returnValues == null || returnValues.getReturnValues() == null || returnValues.getReturnValues().isEmpty())
			return;
		Action a = getActionFromReturns(returnValues);
		displayCustomReturns(a.getActionId(), Collections.singletonMap(resource, returnValues));
	}
	public void displayCustomReturns(CARMAContent resource, Map<? extends CARMAContent, ? extends CARMAReturn> map) {
		if (map.size() > 0) {
			// The resource must be a key of the map, since its returns supply the action.
			Action a = getActionFromReturns(map.get(resource));
			displayCustomReturns(a.getActionId(), map);
		}
	}

	public void displayCustomReturns(String actionId, Map<? extends CustomActionAccepter, ? extends CARMAReturn> map) {
		if (map.size() > 0) {
			// The first key is used only to look up the action's name for the dialog.
			CustomActionAccepter acceptor = map.keySet().toArray(new CustomActionAccepter[map.keySet().size()])[0];
			displayCustomReturns(acceptor, actionId, map);
		} else {/* no returns to display */
			// With no returns, the plain success confirmation is shown instead.
			showConfirmationDialog(actionId);
		}
	}

	public void displayCustomReturns(final CustomActionAccepter resource, final String actionId, final Map<? extends CustomActionAccepter, ? extends CARMAReturn> map) {
		if (map.size() > 0) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					if (Policy.DEBUG) {TraceUtil.trace(this,"displaying carma return dialog", null); //$NON-NLS-1$
					}
					String title = null;
					String msg = null;

					try{
						// Without synchronization the dialog texts leave out the action name.
						Object[] actionName = new Object[]{resource.findActionFor(actionId).getName()};
						title = CarmaUIPlugin.getResourceString("dialog.return.title", actionName); //$NON-NLS-1$
						msg = CarmaUIPlugin.getResourceString("dialog.return.msg", actionName); //$NON-NLS-1$
					} catch (NotSynchronizedException e) {
						// fall back to texts without the action name
						title = CarmaUIPlugin.getResourceString("dialog.return.title.noname"); //$NON-NLS-1$
						msg = CarmaUIPlugin.getResourceString("dialog.return.msg.noname"); //$NON-NLS-1$
					}

					CarmaReturnDialog dialog = new CarmaReturnDialog(Display.getDefault().getActiveShell(),
										title,
										null,
										msg,
										map);
					dialog.open();
				}
			});
		} else { // no returns to display
			showConfirmationDialog(actionId);
		}
	}

	/**
	 * This can be called by a job when it caught an UnsupportedCARMAOperationException.
	 *
	 * @param exception UnsupportedCARMAOperationException
	 * @param resource the accepter on which the operation is not supported
	 * @param action the id of the unsupported action
	 */
	protected void handleUnsupportedCARMAOperationException(UnsupportedCARMAOperationException exception,
															CustomActionAccepter resource, final String action) {

		// The message is built before switching to the UI thread.
		final String fMsg = getUnsupportedMessage(resource, action);

		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				MessageDialog dialog =
					new MessageDialog(Display.getDefault().getActiveShell(),
									CarmaUIPlugin.getResourceString("error.unsupportedoperation.title"), //$NON-NLS-1$
									null, // no title image
									fMsg, // display the unsupported operation message
									MessageDialog.ERROR,
									new String[] {IDialogConstants.OK_LABEL}, 0); // OK is the default button
				dialog.open();

			}
		});
	}

	protected String getUnsupportedMessage(CustomActionAccepter accepter, String actionId) {
		CARMACommonObject resource = NavigationUtils.getCommonObject(accepter);

		try {
			Action action = accepter.findActionFor(actionId);
			if (action != null) {
				String actionName = action.getName();
				return CarmaUIPlugin.getResourceString("error.unsupportedoperation.action", new Object[]{resource.getRepositoryManager().getName(), actionName}); //$NON-NLS-1$
			}
		} catch(NotSynchronizedException nse) {
			// fall back to the message without the action name
		}
		// This is used when the action is not found or not synchronized; the message then names
		// only the repository manager.
		return CarmaUIPlugin.getResourceString("error.unsupportedoperation", new Object[]{resource.getRepositoryManager().getName()}); //$NON-NLS-1$
	}

	public static String getActionName(CARMAResource resource, String actionId) {
		try {
			Action action = resource.findActionFor(actionId);
			if (null == action) {
				// An empty name stands for an unknown action or an unsynchronized resource.
				return ""; //$NON-NLS-1$
			}
			return action.getName();

		} catch(NotSynchronizedException nse) {
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * This can be called by a job when it caught an UnsupportedCARMAOperationException.
	 *
	 * @param exception UnsupportedCARMAOperationException
	 * @param resource RepositoryManager on which the operation is not supported
	 * @param action the id of the unsupported action
	 */
	protected void handleUnsupportedCARMAOperationException(UnsupportedCARMAOperationException exception,
			RepositoryManager resource, final String action) {

		final RepositoryManager fResource = resource;
		
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				MessageDialog dialog =
					new MessageDialog(Display.getDefault().getActiveShell(),
									CarmaUIPlugin.getResourceString("error.unsupportedoperation.title"), //$NON-NLS-1$
									null, // no title image
									CarmaUIPlugin.getResourceString("error.unsupportedoperation", new Object[]{fResource.getName()}), // display the unsupported operation message //$NON-NLS-1$
									MessageDialog.ERROR,
									new String[] {IDialogConstants.OK_LABEL}, 0); // OK is the default button
				dialog.open();
			}
		});
	}

	/**
	 * Checks the CARMA for an existing connection, and establishes one if needed.
	 *
	 * @param carma The target CARMA.
	 * @param monitor A monitor for feedback.
	 *
	 * @return true if and only if the CARMA is connected at the end of execution.
	 */
	protected boolean ensureConnected(CARMA carma, IProgressMonitor monitor) {
		monitor.beginTask("" , 100); //$NON-NLS-1$
		final CARMA target = carma;
		// This is reset on every call, so the result reflects only this attempt.
		connected = true;
		if (carma.isConnected()) {
			return true;
		}
		try {
			carma.connect(monitor);
		} catch (CoreException e) {
			// A cancel fails quietly. Other errors are shown and logged.
			if (!e.getStatus().matches(IStatus.CANCEL)) {
				final IStatus status = e.getStatus();
				// asyncExec lets the job finish without waiting for the user to close the dialog.
				Display.getDefault().asyncExec(
					new Runnable() {
						public void run() {
							ErrorDialog.openError(
								Display.getCurrent().getActiveShell(),
								CarmaUIPlugin.getResourceString("error.carma.conn.title"), //$NON-NLS-1$
								CarmaUIPlugin.getResourceString("error.carma.conn"), //$NON-NLS-1$
								status);
						}
					}
				);

				CarmaUIPlugin.getDefault().getLog().log(status);
				connected = false;
			} else {
				connected = false;
			}
		} catch (Exception e) {
			final IStatus status = new Status(
				IStatus.ERROR,
				"com.ibm.carma.ui", //$NON-NLS-1$
				Status.OK,
				e.getMessage(),
				e);

			Display.getDefault().asyncExec(
				new Runnable() {
					public void run() {
						ErrorDialog.openError(
							Display.getCurrent().getActiveShell(),
							CarmaUIPlugin.getResourceString("error.carma.conn.title"), //$NON-NLS-1$
							CarmaUIPlugin.getResourceString("error.carma.conn"), //$NON-NLS-1$
							status);
					}
				}
			);

			CarmaUIPlugin.getDefault().getLog().log(status);
			connected = false;
		}

		if (Policy.DEBUG) TraceUtil.trace(this, "ensureConnected(" + target + ") returning " + connected , null); //$NON-NLS-1$ //$NON-NLS-2$
		monitor.done();
		return connected;
	}

	/**
	 * Checks the RepositoryManager for an existing connection, and establishes one if needed.
	 *
	 * @param repositoryManager An RepositoryManager.
	 * @param monitor A monitor for feedback.
	 *
	 * @return True if and only if the RepositoryManager is connected at the end of execution.
	 */
	protected boolean ensureConnected(RepositoryManager repositoryManager, IProgressMonitor monitor) {
		Object[] parms = new Object[0];
		Map<String,?> parmMap = null;
		// Ticks: 1000 to connect the CARMA, 1000 for the repository manager.
		monitor.beginTask(CarmaUIPlugin.getResourceString("connect.carma.task"), 2000); //$NON-NLS-1$

		IProgressMonitor subMonitor1 = new SubProgressMonitor(monitor, 1000);

		if( !ensureConnected(repositoryManager.getCARMA(), subMonitor1) )
			return false;

		// We have a good connection to the carma now for sure...

		// Now we are going to connect to the RepositoryManager.
		try {
			final RepositoryManager conRepositoryManager = repositoryManager;
			int ticksLeft = 1000;
			// This is captured before connecting, because connect changes isConnected. Custom
			// connect parameters and pre- and post-processing run only for a new connection.
			boolean skipCustomActionProcessing = repositoryManager.isConnected();
			
			// An invalid configuration is refreshed first and uses 500 ticks. For example, that
			// leaves ticksLeft at 500 for the steps below.
			if( !conRepositoryManager.isConfigurationValid()) {
				repositoryManager.refreshConfiguration(
					new SubProgressMonitor(monitor, 500), true);
				ticksLeft -= 500;
			} 
			if (!skipCustomActionProcessing) {
				parms = CustomActionUtil.getCustomParametersForTask(
								getTaskMemento(), 
								repositoryManager, 
								"carma.ram.connect"); //$NON-NLS-1$
				if (parms!=null && parms.length >0) {
					// Custom parameters are turned into a map only when the task supplies some.
					parmMap = ((CustomActionAccepterImpl)repositoryManager).processCustomActionArray(new SubProgressMonitor(monitor,10), "carma.ram.connect", parms); //$NON-NLS-1$
				}
				CustomActionUtil.preProcessAction(repositoryManager, repositoryManager, (Map)parmMap, "carma.ram.connect", new SubProgressMonitor(monitor, ticksLeft)); //$NON-NLS-1$
			}
			repositoryManager.connect(new SubProgressMonitor(monitor, ticksLeft), parms);

			TraceUtil.trace(this, "repository manager connected -" +
					" name: " + repositoryManager.getName() +
					", ramId: " + repositoryManager.getManagerId() +
					", uniqueId: " + repositoryManager.getUniqueId(), null);	
			if (!skipCustomActionProcessing) {
				CustomActionUtil.postProcessAction(repositoryManager, 
										repositoryManager, 
										(Map)parmMap, 
										"carma.ram.connect", //$NON-NLS-1$
										null, 
										new SubProgressMonitor(monitor, ticksLeft));
			}
			return true;
		} catch (CoreException excp) {
			// This is a connection problem....let's display a better error

			Display.getDefault().syncExec(
				new Runnable() {
					public void run() {
						// It could be connection, could be authentication
						ErrorDialog.openError(Display.getDefault().getActiveShell(),
											CarmaUIPlugin.getResourceString("error.carma.conn.title"),	//$NON-NLS-1$
											excp.getLocalizedMessage(),
											excp.getStatus());
						if (Policy.DEBUG) TraceUtil.trace(this,"Caught Exception while calling connect on RAM", excp)	; //$NON-NLS-1$
					}
				}
			);
			return false;
		} catch (NotConnectedException e) {
			// This should never happen because ensureConnected will make sure we are connected to the carma
			if (Policy.DEBUG) TraceUtil.trace(this, "This should never happen, I already ensured connectedness on " + repositoryManager.getCARMA(), e); //$NON-NLS-1$
			return false;
		} catch (NotSynchronizedException e) {
			// This should never happen because ensureConnected will make sure we are connected to the carma
			if (Policy.DEBUG) TraceUtil.trace(this, "This should never happen, I already ensured connectedness on " + repositoryManager.getCARMA(), e); //$NON-NLS-1$
			return false;
		} catch (CustomActionProcessorException e) {
			// the job continues if the repository manager got connected
			if (Policy.DEBUG) TraceUtil.trace(this, "Custom Action Processor detected an error during processing " + repositoryManager.getUniqueId(), e); //$NON-NLS-1$	
			// A custom action error fails the job only if the manager did not get connected.
			if (!repositoryManager.isConnected())
				return false;
			else
				return true;
		} catch (DisabledCARMAOperationException e) {
			// the operation is disabled, so the user is not connected
		} finally {
			monitor.done();
		}

		return false;
	}

	/**
	 * @return the id of the CARMA action the job performs, or <code>null</code>
	 */
	protected String getActionIdentifier() {
		// Subclasses override this; the default names no action.
		return null;
	}

	protected CarmaTaskMemento getTaskMemento() {
		// Created lazily; one memento is kept for the job's whole task, so custom parameters
		// gathered once are reused.
		if (memento == null)
			memento = new CarmaTaskMemento();
		
		return memento;
	}
	protected Object[] getCustomParametersForTask (CustomActionAccepter resource, String actionId)
			throws NotSynchronizedException, CoreException {
		return CustomActionUtil.getCustomParametersForTask(getTaskMemento(), resource, actionId);
	}

}
