package com.ibm.carma.model;

/**
 * A field of a repository manager: a member information value shown for its resources.
 * 
 * @model
 */
public interface Field extends DefaultParameter {

	/**
	 * @return the id of the field
	 * @model transient="true" volatile="true" changeable="false"
	 */
	String getFieldId();

	/**
	 * @return the member information key of the field
	 */
	String getMemberInfoKey();

	/**
	 * The field id has no setter, so this key is the only settable part.
	 */
	void setMemberInfoKey(String value);
}
