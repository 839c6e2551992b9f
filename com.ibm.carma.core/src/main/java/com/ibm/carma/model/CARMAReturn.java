package com.ibm.carma.model;

import org.eclipse.emf.common.util.EMap;

import org.eclipse.emf.ecore.EObject;

/**
 * The return values of an action.
 * 
 * @model
 */
public interface CARMAReturn extends EObject {

	/**
	 * @return the return values (<code>ReturnValue</code> to value)
	 * @model mapType="ReturnItem" transient="true"
	 */
	EMap getReturnValues();
}
