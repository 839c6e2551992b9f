package com.ibm.carma.ui.events;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.Parameter;

/**
 * Called before an action runs. A null from validateAction means no message. isParameterRequired
 * is asked separately for each parameter.
 */
public interface IActionValidator {

	/**
	 * Validates the given action
	 * @return the validation result.  Return null if there are no messages.  You
	 * may return a result whose message is the empty string if you want to force the
	 * dialog to enable the ok button.
	 */
	public ValidationResult validateAction(ActionValidationEvent evt);

	/**
	 * @param action the action to check
	 * @param parm the parameter to check whether it's required
	 * @return true if the parameter is required for this action.
	 */
	public boolean isParameterRequired(Action action, Parameter parm);

}
