package com.ibm.carma.model;

/**
 * A parameter of an action.
 * 
 * @model
 */
public interface CustomParameter extends DefaultParameter {

	/**
	 * @return the prompt shown for the parameter
	 */
	String getPrompt();

	void setPrompt(String value);

	/**
	 * @return <code>true</code> if the value must be the default value
	 */
	boolean isConstant();

	/**
	 * When true, getDefaultValue is the value to use, not a prompted one.
	 */
	void setConstant(boolean value);
}
