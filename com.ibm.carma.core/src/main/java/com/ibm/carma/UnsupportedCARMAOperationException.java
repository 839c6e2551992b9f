package com.ibm.carma;

/**
 * The repository manager does not support the requested operation.
 */
public class UnsupportedCARMAOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Without a message, getMessage returns null. Callers that display it must allow for that.
	 */
	public UnsupportedCARMAOperationException() {
		super();
	}

	/**
	 * @param message the message
	 */
	public UnsupportedCARMAOperationException(String message) {
		super(message);
	}

	/**
	 * @param message the message
	 * @param cause the cause
	 */
	public UnsupportedCARMAOperationException(String message, Throwable cause) {
		super(message, cause);
	}
}
