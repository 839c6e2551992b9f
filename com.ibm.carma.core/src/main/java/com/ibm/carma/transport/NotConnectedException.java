package com.ibm.carma.transport;

/**
 * The CARMA host, or the repository manager on it, is not connected.
 */
public class NotConnectedException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * A checked exception, so callers must catch or declare it.
	 */
	public NotConnectedException() {
		super();
	}

	/**
	 * @param message the message
	 */
	public NotConnectedException(String message) {
		super(message);
	}

	/**
	 * @param message the message
	 * @param cause the cause
	 */
	public NotConnectedException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause the cause
	 */
	public NotConnectedException(Throwable cause) {
		super(cause);
	}
}
