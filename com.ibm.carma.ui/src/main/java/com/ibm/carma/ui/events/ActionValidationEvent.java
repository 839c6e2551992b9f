package com.ibm.carma.ui.events;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.Parameter;
import com.ibm.carma.model.RepositoryManager;

import java.util.Map;

/**
 * Object representing an action to be validated before performing that action.
 * This event is fired to IActionValidators before an action is undertaken.
 * 
 * The parameterValueMap will be cast to a Map<Parameter, String> or a Map<Parameter, File> 
 * depending on the context used to perform the action.
 * 
 */
public class ActionValidationEvent {

	public RepositoryManager repositoryManager;

	public Action action;

	/**
	 * A Map of parameter values.  The keys of the map will always be Parameter objects.  The values of
	 * the map will be Strings or Files depending on the widget used to get them.
	 */
	public Map<Parameter, Object> parameterValueMap;

	/**
	 * The map is kept as given, not copied, so validators see the caller's live map. Values may be
	 * Strings or Files, so check each value's type before casting.
	 */
	public ActionValidationEvent(RepositoryManager repositoryManager, Action action, Map<Parameter, Object> parameterValueMap) {
		this.repositoryManager = repositoryManager;
		this.action = action;
		this.parameterValueMap = parameterValueMap;
	}

}
