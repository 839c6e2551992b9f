/*
 * Stand-in for com.ibm.ftt.projects.core.emf.logicalfactory.LogicalResourceFactory of IBM Developer for
 * z/OS: adds remote data sets and members to the containers of the z/OS projects.
 */
package com.ibm.ftt.projects.core.emf.logicalfactory;

import com.ibm.ftt.projects.core.impl.logical.AbstractLogicalResource;
import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;

/**
 * Makes the resources of the z/OS projects.
 */
public class LogicalResourceFactory {

	/**
	 * The factory.
	 */
	public static final LogicalResourceFactory eINSTANCE = new LogicalResourceFactory();

	/**
	 * Finds the resource that holds a remote resource in a container, adding one (with a publisher
	 * event 20 of the container) if there is none.
	 * 
	 * @param parent a subproject, or a partitioned data set of a subproject for one of its members
	 * @param resource a data set or member of the subproject's system
	 * @return the resource holding the remote resource in the container
	 * @throws OperationFailedException if the container cannot hold the remote resource
	 */
	public ILogicalResource getLogicalResource(ILogicalContainer parent, IPhysicalResource resource) throws OperationFailedException {
		if (!(parent instanceof AbstractLogicalResource)) {
			throw new OperationFailedException(parent.getName() + " cannot hold " + resource.getName()); //$NON-NLS-1$
		}
		return ((AbstractLogicalResource) parent).getLogicalResource(resource);
	}
}
