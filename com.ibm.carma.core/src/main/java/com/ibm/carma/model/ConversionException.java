package com.ibm.carma.model;

/**
 * A value cannot be converted to a <code>VariableType</code>.
 */
public class ConversionException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param cause the cause
	 */
	public ConversionException(Throwable cause) {
		// Keeps the underlying failure as the cause so its stack trace survives.
		super(cause);
	}
}
