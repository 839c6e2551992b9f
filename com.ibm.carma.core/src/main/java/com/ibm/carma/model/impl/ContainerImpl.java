package com.ibm.carma.model.impl;

import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.internal.RepositoryTransport;

import org.eclipse.core.runtime.CoreException;

/**
 * A filterable resource container that can supply the transport of its repository.
 */
interface ContainerImpl extends FilterableImplInternal, ResourceContainer {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
    
	/**
	 * Supplies the transport used to reach this container's repository; callers must handle both
	 * checked failures.
	 */
	public abstract RepositoryTransport getTransportService() throws CoreException, NotConnectedException;

} // ContainerImpl
