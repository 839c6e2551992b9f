/*
 * Stand-in for com.ibm.ftt.properties.IllegalPropertyException of IBM Developer for z/OS: a property cannot take the value or cannot be set here.
 */
package com.ibm.ftt.properties;

/**
 * Thrown when a property cannot take the value or cannot be set here.
 */
public class IllegalPropertyException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what failed
	 */
	public IllegalPropertyException(String message) {
		super(message);
	}
}
