/*
 * Stand-in for com.ibm.ftt.properties.DuplicateInstanceException of IBM Developer for z/OS: a property group has an instance of the category already.
 */
package com.ibm.ftt.properties;

/**
 * Thrown when a property group has an instance of the category already.
 */
public class DuplicateInstanceException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what failed
	 */
	public DuplicateInstanceException(String message) {
		super(message);
	}
}
