/*
 * Stand-in for com.ibm.ftt.properties.IPropertyGroupContainer of IBM Developer for z/OS: the property
 * groups of one system.
 */
package com.ibm.ftt.properties;

import java.util.List;

/**
 * The property groups of a system.
 */
public interface IPropertyGroupContainer {

	/**
	 * @param name the group name
	 * @param description the group description
	 * @return the new, empty group
	 * @throws DuplicatePropertyGroupException if the container has a group of that name
	 */
	IPropertyGroup createPropertyGroup(String name, String description) throws DuplicatePropertyGroupException;

	/**
	 * @return the groups of the container
	 */
	List<IPropertyGroup> getPropertyGroups();
}
