/*
 * Stand-in for com.ibm.ftt.resources.core.physical.IPhysicalResource of IBM Developer for z/OS: a
 * resource on a remote system (a data set or a member).
 */
package com.ibm.ftt.resources.core.physical;

import com.ibm.ftt.resources.core.IResourcePublisher;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

/**
 * A resource on a remote system.
 */
public interface IPhysicalResource extends IAdaptable {

	/**
	 * @return the name of the resource (a member name carries its file extension)
	 */
	String getName();

	/**
	 * @return the path of the resource: /system/data set[/member]
	 */
	IPath getFullPath();

	/**
	 * @return the publisher of the changes of the resource
	 */
	IResourcePublisher getResourcePublisher();

	/**
	 * @return the container of the resource, or <code>null</code> for a data set
	 */
	IPhysicalContainer getParent();
}
