/*
 * Stand-in for com.ibm.ftt.properties.ICategory of IBM Developer for z/OS: a category of properties
 * (e.g. the COBOL settings).
 */
package com.ibm.ftt.properties;

import java.util.List;

/**
 * A category of properties.
 */
public interface ICategory {

	/**
	 * @return the category name
	 */
	String getName();

	/**
	 * @return the properties of the category
	 */
	List<IProperty> getProperties();

	/**
	 * @return a new instance of the category, to be added to a property group
	 */
	ICategoryInstance makeInstance();
}
