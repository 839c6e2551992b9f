package com.ibm.carma.model;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.transport.NotConnectedException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

/***
 * This interface indicates that the {@link CARMAMember} objects supports managed
 * access with lock/checkin/checkout semantics, versioning facility, and 
 * administrative lock facility.
 * <p>
 * All operations of this interface are executed in their own thread so the
 * returned answers {@link CARMAReturn} should not be used immediately, but
 * rather should be polled until the status of the returned values indicate
 * that the operation is complete. 
 * 
 * @model abstract="true"
 */
public interface Managed extends EObject{
	
	String copyright = "5724-T07 Copyright IBM Corporation 2005, 2010. "; //$NON-NLS-1$
	
	/**
	 * Attempt to acquire a exclusive lock on the object behind this model 
	 * object in a thread (support for
	 * notification of progress). If that cannot be done, then the returned
	 * <code>CARMAReturn</code> object will indicate the error condition.
	 * <p>
	 * This operation will only be performed on {@link CARMAMember}s that are
	 * in the same {@link RepositoryInstance} as this object. If this condition
	 * is not met, an <code>UnsupportedCARMAOperationException</code> is
	 * thrown.
	 * <p>
	 * This is a potentially long running operation that is being run in its own
	 * thread. No status information for this operation is available during the
	 * operation, but the user will be able to interrupt the operation.
	 * 
	 * @param progress The progress object which receives state changes during
	 *        the course of the execution of the submitted task.
	 * @param options The options accepted by this method.
	 * @return The <code>CARMAReturn</code> for this operation.
	 */
	CARMAReturn lock(IProgressMonitor progress, 
	        Object[] options)
	        throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;
	
	/**
	 * Attempt to release a exclusive lock on the object behind this model 
	 * object in a thread (support for
	 * notification of progress). If that cannot be done, then the returned
	 * <code>CARMAReturn</code> object will indicate the error condition.
	 * <p>
	 * This operation will only be performed on {@link CARMAMember}s that are
	 * in the same {@link RepositoryInstance} as this object. If this condition
	 * is not met, an <code>UnsupportedCARMAOperationException</code> is
	 * thrown.
	 * <p>
	 * This is a potentially long running operation that is being run in its own
	 * thread. No status information for this operation is available during the
	 * operation, but the user will be able to interrupt the operation.
	 * 
	 * @param progress The progress object which receives state changes during
	 *        the course of the execution of the submitted task.
	 * @param options The options accepted by this method.
	 * @return The <code>CARMAReturn</code> for this operation.
	 */
	CARMAReturn unlock(IProgressMonitor progress, 
	        Object[] options)
	        throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;
	
	/**
	 * Check in the contents and reconcile and version them
	 * with the member referenced by this Managed object in a thread
	 * (support for
	 * notification of progress). If that cannot be done, then the returned
	 * <code>CARMAReturn</code> object will indicate the error condition.
	 * <p>
	 * This operation will only be performed on {@link CARMAMember}s that are
	 * in the same {@link RepositoryInstance} as this object. If this condition
	 * is not met, an <code>UnsupportedCARMAOperationException</code> is
	 * thrown.
	 * <p>
	 * This is a potentially long running operation that is being run in its own
	 * thread. No status information for this operation is available during the
	 * operation, but the user will be able to interrupt the operation.
	 * 
	 * @param progress The progress object which receives state changes during
	 *        the course of the execution of the submitted task.
	 * @param options The options accepted by this method.
	 * @return The <code>CARMAReturn</code> for this operation.
	 */
	CARMAReturn checkin(IProgressMonitor progress, 
	        Object[] options)
	        throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;
	
	/**
	 * Checkout the contents of the current member of the CARMA such that the
	 * actions of the manager behind this container can be performed on this
	 * model object in a thread
	 * (support for
	 * notification of progress). If that cannot be done, then the returned
	 * <code>CARMAReturn</code> object will indicate the error condition.
	 * <p>
	 * This operation will only be performed on {@link CARMAMember}s that are
	 * in the same {@link RepositoryInstance} as this object. If this condition
	 * is not met, an <code>UnsupportedCARMAOperationException</code> is
	 * thrown.
	 * <p>
	 * This is a potentially long running operation that is being run in its own
	 * thread. No status information for this operation is available during the
	 * operation, but the user will be able to interrupt the operation.
	 * 
	 * @param progress The progress object which receives state changes during
	 *        the course of the execution of the submitted task.
	 * @param options The options accepted by this method.
	 * @return The <code>CARMAReturn</code> for this operation.
	 */
	CARMAReturn checkout(IProgressMonitor progress, 
	        Object[] options)
	        throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;
}
