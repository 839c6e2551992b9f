package com.ibm.carma;

/**
 * The repository manager has disabled the requested operation.
 */
public class DisabledCARMAOperationException extends UnsupportedCARMAOperationException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the message
	 */
	public DisabledCARMAOperationException(String message) {
		// Handlers that catch UnsupportedCARMAOperationException also catch this disabled case.
		super(message);
	}
}
