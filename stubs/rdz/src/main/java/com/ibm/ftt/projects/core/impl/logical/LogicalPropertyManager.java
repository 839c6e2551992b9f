/*
 * Stand-in for com.ibm.ftt.projects.core.impl.logical.LogicalPropertyManager of IBM Developer for z/OS:
 * the persistent properties of the resources of the z/OS projects by qualified name; they are the
 * resources' persistent properties named "qualifier:localName".
 */
package com.ibm.ftt.projects.core.impl.logical;

import com.ibm.ftt.projects.core.logical.ILogicalPropertyManager;
import com.ibm.ftt.projects.core.logical.ILogicalResource;

import org.eclipse.core.runtime.QualifiedName;

/**
 * The persistent properties of the resources of z/OS projects.
 */
public class LogicalPropertyManager implements ILogicalPropertyManager {

	private static final LogicalPropertyManager manager = new LogicalPropertyManager();

	/**
	 * @return the property manager
	 */
	public static ILogicalPropertyManager getManager() {
		return manager;
	}

	public String getPersistentProperty(Object resource, QualifiedName key) {
		if (resource instanceof ILogicalResource) {
			return ((ILogicalResource) resource).getPersistentProperty(key.toString());
		}
		return null;
	}

	public void setPersistentProperty(Object resource, QualifiedName key, String value) {
		((ILogicalResource) resource).setPersistentProperty(key.toString(), value);
	}
}
