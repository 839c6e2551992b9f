/*
 * Stand-in for com.ibm.ftt.properties.DuplicatePropertyGroupException of IBM Developer for z/OS: a property group of that name exists.
 */
package com.ibm.ftt.properties;

/**
 * Thrown when a property group of that name exists.
 */
public class DuplicatePropertyGroupException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what failed
	 */
	public DuplicatePropertyGroupException(String message) {
		super(message);
	}
}
