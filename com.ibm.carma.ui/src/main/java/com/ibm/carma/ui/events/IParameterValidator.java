package com.ibm.carma.ui.events;

/**
 * verifyInput returns nothing, so its decision goes back through the event's public fields, such
 * as allowInput. validateParameter returns null when there are no messages.
 */
public interface IParameterValidator {

	/**
	 * Verify if the parameter is the appropriate type for this event.  For file fields, for example, you
	 * are required to enforce IFile or IContainer as appropriate.
	 * @param e the event to validate
	 */
	public void verifyInput(ParameterValidationEvent e);
	
	/**
	 * Validates the given parameter value
	 * @return the validation result.  Return null if there are no messages.  You
	 * may return a result whose message is the empty string if you want to force the
	 * dialog to enable the ok button.
	 */
	public ValidationResult validateParameter(ParameterValidationEvent evt);
	
}
