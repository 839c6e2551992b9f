package com.ibm.carma;

import com.ibm.carma.model.Parameter;

/**
 * A value given for a parameter of an action, or returned for one of its return values, breaks the
 * rules of that parameter.
 */
public class IllegalCustomParameterException extends IllegalArgumentException {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so after deserialization getParameter returns null.
	 */
	private final transient Parameter parameter;

	/**
	 * @param parameter the parameter whose value is refused
	 * @param message the message
	 */
	public IllegalCustomParameterException(Parameter parameter, String message) {
		super(message);
		this.parameter = parameter;
	}

	/**
	 * @return the parameter whose value is refused
	 */
	public Parameter getParameter() {
		return parameter;
	}
}
