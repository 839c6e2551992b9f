/*
 * Runs named custom actions against a repository: it finds an action by ID, checks the caller's
 * argument array against the action's declared parameters, sends the checked values through a
 * transport and converts the response into a CARMAReturn keyed by declared return value.
 * Subclasses supply the action list, the connection check, the transport and the translation of
 * "carma"-prefixed IDs. Lookups may throw NotSynchronizedException, which performAction turns into
 * NotConnectedException and the two processing methods turn into a logged IllegalStateException.
 * Each step reports progress on its own monitor and calls done in a finally block, so failures
 * still close it.
 */
package com.ibm.carma.model.impl;

import com.ibm.carma.DisabledCARMAOperationException;
import com.ibm.carma.IllegalCustomParameterException;
import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.internal.Messages;
import com.ibm.carma.internal.Policy;
import com.ibm.carma.internal.util.CommandNameHelper;
import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.ConversionException;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.CustomParameter;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.ReturnValue;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.transport.internal.CustomActionTransport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Custom Action Accepter</b></em>'.
 */
public abstract class CustomActionAccepterImpl extends EObjectImpl implements CustomActionAccepter {
	public static final String copyright = "5724-T07 Copyright IBM Corporation 2005, 2010. ";

	protected CustomActionAccepterImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.CUSTOM_ACTION_ACCEPTER;
	}

	/**
	 * Returns null for a null ID, an untranslatable "carma" ID or no match. An ID containing the
	 * separator is split (String.split treats it as a regular expression) and each part looked up,
	 * giving a MultiActionImpl when more than one sub-action results.
	 */
	public Action findActionFor(String actionId) throws NotSynchronizedException {
		if (actionId == null) {
			return null;
		}
		
		/* Ids with the internal CARMA prefix are translated first */
		if (actionId.startsWith("carma")) //$NON-NLS-1$
		{ actionId = findCARMAActionId(actionId); }
		
		/* Without a translated id nothing can be located below. */
		if (actionId == null)
		{ return null; }
		
		String[] actionIds = actionId.split(MultiActionImpl.SEPERATION_CHAR);
		// split yields an empty array only when the ID consists solely of separators, since
		// trailing empty parts are dropped.
		if (actionIds.length == 0) {
			return null;
		}
		if (actionIds.length == 1) {
			return findCARMAAction(actionIds[0]);
		}
		
		Action lastAction = null;

		// perform multiple calls
		MultiActionImpl multiAction = new MultiActionImpl();
		// Each part's lookup result, null for an unknown part, is passed to addAction; lastAction
		// only holds the latest lookup.
		for (int a = 0; a < actionIds.length; a++) {
			lastAction = findCARMAAction(actionIds[a]);
			
			multiAction.addAction(lastAction);
		}

		// if no actions were found then just return null
		if (multiAction.getChildrenSize() == 0) {
			return null;
		} 
		/* If there's only a single action, return it */
		else if (multiAction.getChildrenSize() == 1) {
			// With one child the bare action is returned instead of the wrapper; a null child
			// yields null.
			Action actionToReturn = (Action) multiAction.getSubActions().get(0);
			if (actionToReturn != null) {
				return actionToReturn; 
			} else { 
				return null; }
		} else {
			return multiAction;
		}
	}

	/**
	 * Linear scan of the subclass's list; the first action whose ID is exactly equal wins, null
	 * when none is.
	 */
	private Action findCARMAAction(String actionId) throws NotSynchronizedException {
		for (Iterator iter = getActions().iterator(); iter.hasNext();) {
			Action action = (Action) iter.next();
			if (actionId.equals(action.getActionId())) {
				return action;
			}
		} 
		return null;
	}

	/**
	 * Used by performAction when an operation is unsupported: an unknown ID gets a placeholder
	 * action created and added so the flag has an action to sit on. Any exception, including a
	 * failed lookup, is swallowed, so this never throws.
	 */
	public void markActionUnsupported(String actionId) {
		try {
			Action action = findActionFor(actionId);
			if (action == null) {
				action = ModelFactory.eINSTANCE.createAction(actionId, null, false, "", null, null);
				addAction(action);
			}
			action.setUnsupported(true);
		} catch (Exception e) {
		/* do nothing - if not found, don't care */
		}
	}

	public CARMAReturn performAction(IProgressMonitor pm, String actionId, Object[] customData) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		// Progress out of 100: 5 for the connection check, 5 for the lookup, 10 for argument
		// checking, 70 for the transport call and 10 for converting the response.
		pm.beginTask(CommandNameHelper.getCommandName("016"), 100); //$NON-NLS-1$
		Action action;
		try {
				// make sure the repository is connected
				checkRepositoryConnected();
				pm.worked(5);
				
				try {
					action = this.findActionFor(actionId);
					if (action == null) {
						throw new IllegalArgumentException(Messages.getString("error.resource.action.illegal", actionId)); //$NON-NLS-1$
					}
				} catch (NotSynchronizedException nse) {
					throw new NotConnectedException(nse);
				}
				pm.worked(5);
	
				CustomActionTransport transport = getTransportService();
				IProgressMonitor sub1 = new SubProgressMonitor(pm, 70);
				// Arguments are evaluated before the call, so the argument map is built and
				// checked before anything is sent and a bad argument throws first; the transport
				// receives the ID, not the resolved action.
				Map<String, ?> responseData = transport.performAction(sub1, this, actionId, processCustomActionArray(new SubProgressMonitor(pm, 10), actionId, customData));
				
				return processReturnValues(new SubProgressMonitor(pm, 10), actionId, responseData);

		} catch (UnsupportedCARMAOperationException ucoe) {
			// The unsupported flag is recorded on the action before rethrowing; other exceptions
			// pass through unchanged.
			markActionUnsupported(actionId);
			throw ucoe;
		} finally {
			pm.done();
		}
	}

	/**
	 * Check if the repository is connected
	 * 
	 * @return true if the repository is connected
	 * @throws NotConnectedException 
	 */
	public abstract boolean checkRepositoryConnected() throws NotConnectedException;

	/**
	 * @return the transport used to perform custom actions
	 * @throws NotConnectedException 
	 */
	protected abstract CustomActionTransport getTransportService() throws CoreException, NotConnectedException;

	/**
	 * May throw when the model is not synchronized with the repository; every lookup here goes
	 * through it.
	 */
	protected abstract EList getActions() throws NotSynchronizedException;

	/**
	 * Used by markActionUnsupported to store a placeholder action.
	 */
	protected abstract void addAction(Action action);

	/**
	 * Maps a "carma"-prefixed ID to a stored ID; returning null makes findActionFor return null.
	 */
	protected abstract String findCARMAActionId(String actionId);
	
	/**
	 * Turns the positional argument array into a map keyed by parameter ID, matching it against
	 * the action's parameters in declared order. Returns null when no action matches and throws
	 * DisabledCARMAOperationException for a disabled action.
	 */
	public Map<String, ?> processCustomActionArray(IProgressMonitor pm, String actionId, Object[] customData) throws DisabledCARMAOperationException {
		pm.beginTask(Messages.getString("task.parameters.process"), 100); //$NON-NLS-1$
		try {
			Action action = findActionFor(actionId);
			if (action != null) {
				if (action.isDisabled()) {
					throw new DisabledCARMAOperationException(Messages.getString("error.acceptor.action.disabled", action.getName(), action.getActionId())); //$NON-NLS-1$
				}
				pm.worked(10);
				
				EList parameterList = action.getParameters();
				// An action without parameters accepts only null or an empty array and gets an
				// empty map.
				if (parameterList.size() == 0) {
					if (customData != null && customData.length > 0)
						throw new IllegalArgumentException(Messages.getString("error.acceptor.parameters.extra", action.getName(), new Integer(customData.length))); //$NON-NLS-1$
					return new HashMap();
				}

				// Otherwise the array must be non-null and exactly as long as the parameter list.
				if (customData == null)
					throw new IllegalArgumentException(Messages.getString("error.acceptor.parameters.required",new Integer(0), action.getName())); //$NON-NLS-1$

				// customData is not the correct length
				if (customData.length != parameterList.size())
					throw new IllegalArgumentException(Messages.getString("error.acceptor.parameters.count", new Object[] {new Integer(0), action.getName(), action.getActionId(), new Integer(parameterList.size()), new Integer(customData.length)}) ); //$NON-NLS-1$
								
				pm.worked(10);
				Map result = new HashMap(parameterList.size());
				Iterator iter = parameterList.iterator();
				int i = 0;
				// The last 80 units are shared with integer division, e.g. 3 parameters give 26
				// each, 78 in total; the size checks above already rule out zero here.
				int tick = parameterList.size() > 0 ? 80 / parameterList.size() : 0;
				while (iter.hasNext()) {
					CustomParameter param = (CustomParameter)iter.next();
					Object inputData = customData[i++];
					
					// null 
					if (inputData == null) {
						throw new IllegalCustomParameterException(param, Messages.getString("error.acceptor.parameters.value.null"));  //$NON-NLS-1$
					}
					
					// Checks run in order: non-null, equal to the default for a constant
					// parameter, valid for the type, within the parameter's length; the first
					// failure throws IllegalCustomParameterException naming the parameter.
					if (param.isConstant() && !param.getDefaultValue().equals(inputData)) {
						throw new IllegalCustomParameterException(param, Messages.getString("error.acceptor.parameters.value.constant", inputData)); //$NON-NLS-1$
					}
					
					if (!param.getType().checkVariableValue(inputData)) {
						throw new IllegalCustomParameterException(param, Messages.getString("error.acceptor.parameters.value.conversion", inputData, param.getType()));  //$NON-NLS-1$
					}
					
					if (!param.getType().checkVariableLength(inputData, param.getLength())) {
						throw new IllegalCustomParameterException(param, Messages.getString("error.acceptor.parameters.value.maximum", inputData, new Integer(inputData.toString().length()), new Integer(param.getLength()))); //$NON-NLS-1$
					}
					
					// Values are stored as given, without conversion; a repeated parameter ID
					// would overwrite the earlier entry.
					result.put(param.getParameterId(), inputData);
					pm.worked(tick);
				}
				return result;
			} else { 
				return null;
				}
		} catch (NotSynchronizedException nse) {
			Policy.logError(1101, Messages.getString("error.parameter.action.nse"), nse); //$NON-NLS-1$
			throw new IllegalStateException(Messages.getString("error.parameter.action.nse")); //$NON-NLS-1$
		} finally {
			pm.done();
		}
	}

	/**
	 * Converts the transport's response into a CARMAReturn; returns null when no action matches.
	 */
	public CARMAReturn processReturnValues(IProgressMonitor pm, String actionId, Map<String, ?> returnData) {
		pm.beginTask(Messages.getString("task.returns.process"), 100); //$NON-NLS-1$
		try {
			Action action = findActionFor(actionId);
			pm.worked(10);

			if (action != null) {
				EList returnList = action.getReturnValues();
				// Only when return values are declared must data be present with at least that
				// many entries; extra entries are ignored because only declared IDs are read
				// below.
				if (returnList.size() > 0) {
					if (returnData == null)
						throw new IllegalArgumentException(Messages.getString("error.acceptor.parameters.required", new Integer(1), action.getName())); //$NON-NLS-1$

					if (returnData.size() < returnList.size())
						throw new IllegalArgumentException(Messages.getString("error.acceptor.parameters.count", new Object[] {new Integer(1), action.getName(), action.getActionId(), new Integer(returnList.size()), new Integer(returnData.size())})); //$NON-NLS-1$
				}

				pm.worked(10);
				// returnData may be null when the action has no return values
				int returnCount = returnData == null ? 0 : returnData.size();
				Map result = new HashMap(returnCount);
				Iterator iter = returnList.iterator();
				// Ticks depend on the response size, not the declared list, e.g. 4 entries give 20
				// each.
				int tick = returnCount > 0 ? 80 / returnCount : 0;
				while (iter.hasNext()) {
					ReturnValue param = (ReturnValue)iter.next();
					Object returnValue = returnData.get(param.getParameterId());
					
					if (returnValue == null) {
						throw new IllegalCustomParameterException(param, Messages.getString("error.acceptor.parameters.value.null")); //$NON-NLS-1$
					}
					
					// Each value is rebuilt from its string form into the declared type, and the
					// length check then applies to the converted value.
					try
					{ returnValue = param.getType().convertToVaribableType(returnValue.toString()); }
					catch (ConversionException ce)
					{ throw new IllegalCustomParameterException(param, Messages.getString("error.acceptor.parameters.value.conversion", returnValue, param.getType())); } //$NON-NLS-1$
					
					if (!param.getType().checkVariableLength(returnValue, param.getLength()))
					{ throw new IllegalCustomParameterException(param, Messages.getString("error.acceptor.parameters.value.maximum", returnValue, new Integer(returnValue.toString().length()), new Integer(param.getLength()))); } //$NON-NLS-1$

					// Keyed by the ReturnValue object itself, not its ID.
					result.put(param, returnValue);
					pm.worked(tick);
				}
				return ModelFactory.eINSTANCE.createCARMAReturn(result);
			} else
				return null;
		} catch (NotSynchronizedException nse) {
			// Logged with its own code and message, while the thrown message is the same one
			// processCustomActionArray uses.
			Policy.logError(1102, Messages.getString("error.parameter.action.nse.1102"), nse); //$NON-NLS-1$
			throw new IllegalStateException(Messages.getString("error.parameter.action.nse")); //$NON-NLS-1$
		} finally {
			pm.done();
		}
	}

	/**
	 * Delegates to the Eclipse adapter manager, so adapters registered for this type are found
	 * without code here.
	 */
	public Object getAdapter(Class adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
	
} // CustomActionAccepterImpl
