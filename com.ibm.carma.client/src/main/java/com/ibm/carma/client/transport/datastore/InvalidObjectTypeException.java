package com.ibm.carma.client.transport.datastore;

/**
 * Invalid Transport format exception 
 * 
 */
public class InvalidObjectTypeException extends Exception {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";	 //$NON-NLS-1$
	/** serial version ID  */
	private static final long serialVersionUID = -4186176215742496042L;	
	
	/**
	 * Constructs an <code>InvalidObjectTypeException</code> with no
	 * detail message. A detail message is a String that describes this
	 * particular exception.
	 */
	public InvalidObjectTypeException() {
		// The detail message is left null, so getMessage() returns null for this form.
		super();
	}

	/**
	 * Constructs an <code>InvalidObjectTypeException</code> with the
	 * specified detail message. A detail message is a String that describes
	 * this particular exception.
	 * <P>
	 * The detail message string set is a <code>String</code> that describes this
	 * particular exception.
	 * 
	 * @param s
	 *            the detail message
	 */
	public InvalidObjectTypeException(String s) {
		// This class has no constructor that takes a cause, so an underlying exception cannot be
		// attached.
		super(s);
	}

}
