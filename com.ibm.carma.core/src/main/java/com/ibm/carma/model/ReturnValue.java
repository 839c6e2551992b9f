package com.ibm.carma.model;

/**
 * A return value of an <code>Action</code>.
 * 
 * @model
 */
public interface ReturnValue extends Parameter
{
	/**
	 * Declares nothing beyond Parameter except this constant.
	 */
	String copyright = "5724-T07 Copyright IBM Corporation 2005, 2010. "; //$NON-NLS-1$
}
