/*
 * Stand-in for com.ibm.ftt.properties.IProperty of IBM Developer for z/OS: a property of a category of
 * the z/OS project properties (e.g. a compile option).
 */
package com.ibm.ftt.properties;

/**
 * A property of a category.
 */
public interface IProperty {

	/**
	 * @return the property name
	 */
	String getName();
}
