/*
 * Checked exception for custom action processor failures; its four constructors add no state and
 * only pass an optional message and cause through to Exception.
 */
package com.ibm.carma.ui.internal.action.custom;

public class CustomActionProcessorException extends Exception {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2011. All Rights Reserved"; //$NON-NLS-1$

	private static final long serialVersionUID = 1040790110436104994L;

	public CustomActionProcessorException() {
	}

	public CustomActionProcessorException(String s) {
		super(s);
	}

	public CustomActionProcessorException(String s, Throwable throwable) {
		super(s, throwable);
	}

	public CustomActionProcessorException(Throwable throwable) {
		super(throwable);
	}
}
