package com.ibm.carma.model;

/**
 * A parameter with a default value.
 * 
 * @model abstract="true"
 */
public interface DefaultParameter extends Parameter {

	/**
	 * @return the default value
	 * @model dataType="StructuredType"
	 */
	Object getDefaultValue();

	/**
	 * Typed Object because the modeled type is the StructuredType data type.
	 */
	void setDefaultValue(Object value);
}
