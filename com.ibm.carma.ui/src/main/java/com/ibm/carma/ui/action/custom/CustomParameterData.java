package com.ibm.carma.ui.action.custom;

import com.ibm.carma.model.Parameter;

/**
 * A class to associate a Parameter with the ICustomParameterControl created for its data
 */
public class CustomParameterData {
	/**
	 * Both fields stay null until the caller sets them.
	 */
	public ICustomParameterControl customControl;
	public Parameter parameter;
}
