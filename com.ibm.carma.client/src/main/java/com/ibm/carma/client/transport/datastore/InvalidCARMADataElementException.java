package com.ibm.carma.client.transport.datastore;

/**
 * Invalid Transport format exception.
 * 
 */
public class InvalidCARMADataElementException extends Exception {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	/** Serial ID */
	private static final long serialVersionUID = -3742161800221542951L;	
	
	/**
	 * Constructs an <code>InvalidCARMADataElementException</code> with no
	 * detail message. A detail message is a String that describes this
	 * particular exception.
	 */
	public InvalidCARMADataElementException() {
		super();
	}

	/**
	 * Constructs an <code>InvalidCARMADataElementException</code> with the
	 * specified detail message. A detail message is a String that describes
	 * this particular exception.
	 * <P>
	 * The detail message string is a <code>String</code> that describes this
	 * particular exception.
	 * 
	 * @param s
	 *            the detail message
	 */
	public InvalidCARMADataElementException(String s) {
		super(s);
	}

	/**
	 * Keeps t as the cause, so the underlying failure's stack trace is printed with this
	 * exception.
	 */
	public InvalidCARMADataElementException(String s, Throwable t) {
		super(s, t);
	}


	
	/**
	 * As in Throwable, the detail message becomes t.toString() when t is non-null, and null
	 * otherwise.
	 */
	public InvalidCARMADataElementException(Throwable t) {
		super(t);
	}
	
}
