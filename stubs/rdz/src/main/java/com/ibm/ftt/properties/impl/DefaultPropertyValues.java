/*
 * Stand-in for com.ibm.ftt.properties.impl.DefaultPropertyValues of IBM Developer for z/OS: fills a new
 * category instance with the default values of a system. The categories of this stand-in carry no
 * values besides the overrides set on resources, so there is nothing to fill.
 */
package com.ibm.ftt.properties.impl;

import com.ibm.ftt.properties.ICategoryInstance;

/**
 * Sets the default values of category instances.
 */
public class DefaultPropertyValues {

	/**
	 * @param instance a new category instance
	 * @param systemName the system whose defaults apply
	 */
	public void setDefaultValues(ICategoryInstance instance, String systemName) {
		// the categories of this stand-in have no default values
	}
}
