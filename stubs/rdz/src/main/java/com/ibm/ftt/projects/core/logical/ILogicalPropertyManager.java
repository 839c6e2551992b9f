/*
 * Stand-in for com.ibm.ftt.projects.core.logical.ILogicalPropertyManager of IBM Developer for z/OS: the
 * persistent properties of the resources of the z/OS projects, by qualified name.
 */
package com.ibm.ftt.projects.core.logical;

import org.eclipse.core.runtime.QualifiedName;

/**
 * The persistent properties of the resources of z/OS projects.
 */
public interface ILogicalPropertyManager {

	/**
	 * @param resource a resource of a z/OS project
	 * @param key the property name
	 * @return the value, or <code>null</code>
	 */
	String getPersistentProperty(Object resource, QualifiedName key);

	/**
	 * @param resource a resource of a z/OS project
	 * @param key the property name
	 * @param value the value, or <code>null</code> to remove the property
	 */
	void setPersistentProperty(Object resource, QualifiedName key, String value);
}
