package com.ibm.carma.model;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.transport.NotConnectedException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

/**
 * This interface indicates that the {@link CARMAMember} or its decendent
 * supports movement from one container to another. This is
 * supported by the {@link #move(IProgressMonitor, ResourceContainer, Object[])} command.
 * <p>
 * All operations of this interface are executed in their own thread so the
 * returned answers {@link CARMAReturn} should not be used immediately, but
 * rather should be polled until the status of the returned values indicate
 * that the operation is complete.
 * 
 * @model abstract="true"
 */
public interface Movable extends EObject{
	
	String copyright = "5724-T07 Copyright IBM Corporation 2005, 2010. "; //$NON-NLS-1$
	
	/**
	 * Changes the parent of the object represented by this movable to the
	 * specified <code>destination</code>.
	 * <p>
	 * This is a potentially long running operation that is being run in its own
	 * thread. No status information for this operation is available during the
	 * operation, but the user will be able to interrupt the operation.
	 * 
	 * @param progress The monitor used to communicate status updates
	 * @param destination The target destination to move this object to.
	 * @param options The options accepted by this method.
	 * @return The return structure of all return values for this movable 
	 */
	CARMAReturn move(IProgressMonitor progress, 
	        ResourceContainer destination, 
	        Object[] options)
	        throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;

	/**
	 * Copies the object represented by this movable to the specified
	 * <code>destination</code>. The current structure will be left intact, but
	 * the contents and properties will be copied to the newly created
	 * structure.
	 * <p>
	 * This is a potentially long running operation that is being run in its own
	 * thread. No status information for this operation is available during the
	 * operation, but the user will be able to interrupt the operation.
	 * 
	 * @param progress The monitor used to communicate status updates
	 * @param destination The target destination to copy this object to.
	 * @param options The options accepted by this method.
	 * @return The return structure of all return values for this movable 
	 */
	CARMAReturn copy(IProgressMonitor progress, 
	        ResourceContainer destination, 
	        Object[] options)
	        throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;
}
