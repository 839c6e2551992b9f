/*
 * Stand-in for com.ibm.ftt.properties.IPropertyGroup of IBM Developer for z/OS: a named set of category
 * instances that resources of z/OS projects use.
 */
package com.ibm.ftt.properties;

import java.util.List;

/**
 * A property group.
 */
public interface IPropertyGroup {

	/**
	 * @return the group name
	 */
	String getName();

	/**
	 * @return the category instances of the group
	 */
	List<ICategoryInstance> getCategoryInstances();

	/**
	 * @param instance a category instance to add
	 * @throws DuplicateInstanceException if the group has an instance of that category
	 */
	void addCategoryInstance(ICategoryInstance instance) throws DuplicateInstanceException;
}
