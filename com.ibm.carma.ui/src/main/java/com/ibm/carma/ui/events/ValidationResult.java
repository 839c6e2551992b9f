package com.ibm.carma.ui.events;

/**
 * Object representing the result of a validation call.  This has no connection
 * to a Diagnostic since there is no maintained hierarchy.
 * 
 * 
 */
public class ValidationResult {

	/**
	 * Value for representing a INFO severity message
	 */
	public static final int INFO = 0;

	/**
	 * Value for representing a WARNING severity message
	 */
	public static final int WARNING = 1;

	/**
	 * Value for representing error severity.  Submit button will not be
	 * enabled if an error exists.
	 */
	public static final int ERROR = 2;

	/**
	 * The severity of the message.  One of INFO, WARNING or ERROR.
	 */
	public int severity;

	/**
	 * The localized validation message.
	 */
	public String message;
}
