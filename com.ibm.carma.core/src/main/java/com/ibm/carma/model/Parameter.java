package com.ibm.carma.model;

import org.eclipse.emf.ecore.EObject;

/**
 * This is the representation for a parameter of an <code>Action</code>.
 * 
 * @model abstract="true"
 */
public interface Parameter extends EObject {

	String copyright = "5724-T07 Copyright IBM Corporation 2005, 2010. "; //$NON-NLS-1$

	/**
	 * Identifier of the parameter, separate from getName, which holds the short description. The
	 * ModelFactory create methods take it as parameterId.
	 */
	String getParameterId();
	
	/**
	 * Returns the short form of the description for this parameter.
	 * 
	 * @return the short form of the description for this parameter.
	 */
	String getName();

	/**
	 * Returns the long form for the description for this parameter.
	 * 
	 * @return the long form for the description for this parameter.
	 */
	String getDescription();

	/**
	 * Returns the type for this parameter.
	 * 
	 * @return the type for this parameter.
	 */
	VariableType getType();

	
	/**
	 * @return length
	 */
	int getLength();
}
