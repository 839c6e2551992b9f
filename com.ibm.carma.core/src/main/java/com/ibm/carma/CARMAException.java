package com.ibm.carma;

/**
 * A failure of the CARMA model or of one of its transports, identified by an error code.
 */
public class CARMAException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	/**
	 * @param message the message
	 * @param errorCode the error code
	 */
	public CARMAException(String message, int errorCode) {
		this(message, errorCode, null);
	}

	/**
	 * @param message the message
	 * @param errorCode the error code
	 * @param cause the cause
	 */
	public CARMAException(String message, int errorCode, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	/**
	 * @param cause the cause
	 */
	public CARMAException(Throwable cause) {
		// Uses error code 0 and the cause's message. A null cause leaves the message null.
		this(cause == null ? null : cause.getMessage(), 0, cause);
	}

	/**
	 * @return the error code
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
