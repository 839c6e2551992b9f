/*
 * Stand-in for com.ibm.ftt.properties.ICategoryInstance of IBM Developer for z/OS: the instance of a
 * category in a property group.
 */
package com.ibm.ftt.properties;

import java.util.List;

/**
 * An instance of a category.
 */
public interface ICategoryInstance {

	/**
	 * @return the category
	 */
	ICategory getCategory();

	/**
	 * @return the properties of the category
	 */
	List<IProperty> getProperties();
}
