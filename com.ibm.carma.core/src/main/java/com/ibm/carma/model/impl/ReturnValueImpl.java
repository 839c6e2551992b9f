package com.ibm.carma.model.impl;

import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.ReturnValue;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Return Value</b></em>'.
 */
public class ReturnValueImpl extends ParameterImpl implements ReturnValue {

	protected ReturnValueImpl() {
		super();
	}

	/**
	 * Reports RETURN_VALUE so EMF reflection sees this type instead of the superclass's.
	 */
	protected EClass eStaticClass() {
		return ModelPackage.Literals.RETURN_VALUE;
	}
} // ReturnValueImpl
