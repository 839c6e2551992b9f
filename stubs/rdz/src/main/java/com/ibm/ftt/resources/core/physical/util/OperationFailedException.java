/*
 * Stand-in for com.ibm.ftt.resources.core.physical.util.OperationFailedException of IBM Developer for
 * z/OS: an operation on a remote or logical resource failed.
 */
package com.ibm.ftt.resources.core.physical.util;

/**
 * An operation on a resource failed.
 */
public class OperationFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what failed
	 */
	public OperationFailedException(String message) {
		super(message);
	}
}
