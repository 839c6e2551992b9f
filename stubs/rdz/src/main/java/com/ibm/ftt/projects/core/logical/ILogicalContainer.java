/*
 * Stand-in for com.ibm.ftt.projects.core.logical.ILogicalContainer of IBM Developer for z/OS: a resource
 * of a z/OS project that holds others.
 */
package com.ibm.ftt.projects.core.logical;

import com.ibm.ftt.resources.core.physical.util.OperationFailedException;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;

/**
 * A resource of a z/OS project holding others.
 */
public interface ILogicalContainer extends ILogicalResource {

	/**
	 * @return the resources held, brought up to date with the remote system
	 */
	List<ILogicalResource> getChildren();

	/**
	 * @return the resources held as last known (<code>ILogicalResource</code>)
	 */
	List getCachedChildren();

	/**
	 * @param name a name
	 * @return the resource of that name held, or <code>null</code>
	 */
	IAdaptable findMember(String name);

	/**
	 * Removes a resource from this container (the remote resource stays).
	 * 
	 * @param member a resource held
	 * @throws OperationFailedException if the resource is not held
	 */
	void removeMember(ILogicalResource member) throws OperationFailedException;
}
