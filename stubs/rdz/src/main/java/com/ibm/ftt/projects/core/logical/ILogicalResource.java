/*
 * Stand-in for com.ibm.ftt.projects.core.logical.ILogicalResource of IBM Developer for z/OS: a resource
 * of a z/OS project (a project, subproject, data set or member added to it).
 */
package com.ibm.ftt.projects.core.logical;

import com.ibm.ftt.properties.IProperty;
import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.properties.IllegalPropertyException;
import com.ibm.ftt.resources.core.IResourcePublisher;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

/**
 * A resource of a z/OS project.
 */
public interface ILogicalResource extends IAdaptable {

	/**
	 * @return the name (of the remote resource for a data set or member)
	 */
	String getName();

	/**
	 * @return the path in the z/OS projects: /project/subproject/...
	 */
	IPath getFullPath();

	/**
	 * @return the remote resource, or <code>null</code> for a project or subproject
	 */
	IPhysicalResource getPhysicalResource();

	/**
	 * @return the publisher of the changes of this resource (children added and removed)
	 */
	IResourcePublisher getResourcePublisher();

	/**
	 * @return the subproject holding the resource (the subproject itself for a subproject), or
	 *         <code>null</code> for a project
	 */
	ILogicalSubProject getSubProject();

	/**
	 * @param key a property name
	 * @return the value of the persistent property, or <code>null</code>
	 */
	String getPersistentProperty(String key);

	/**
	 * @param key a property name
	 * @param value the value, or <code>null</code> to remove the property
	 */
	void setPersistentProperty(String key, String value);

	/**
	 * @return the property group in effect for the resource (its own or its parent's), or
	 *         <code>null</code>
	 */
	IPropertyGroup getCurrentPropertyGroup();

	/**
	 * @param group the property group of the resource
	 */
	void setCurrentPropertyGroup(IPropertyGroup group);

	/**
	 * Overrides, for this resource, the value the property group gives a property.
	 * 
	 * @param property a property of a category
	 * @param value the value for this resource
	 * @throws IllegalPropertyException if the property cannot be overridden
	 */
	void setOverride(IProperty property, String value) throws IllegalPropertyException;

	/**
	 * @param property a property of a category
	 * @return the value overridden for this resource, or <code>null</code>
	 */
	String getOverride(IProperty property);
}
