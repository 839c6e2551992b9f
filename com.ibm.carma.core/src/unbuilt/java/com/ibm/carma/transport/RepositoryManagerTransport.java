package com.ibm.carma.transport;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.RepositoryInstance;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This interface represents the presence of a transport mechanism that provides
 * access to a RepositoryManager implementation. It provides access to the
 * available RepositoryInstances.
 */
public interface RepositoryManagerTransport extends CARMATransportConnection {
	/**
	 * The owning CARMATransport must be connected before connect() here, or NotConnectedException
	 * is thrown. disconnect() also throws NotConnectedException when called on an already
	 * disconnected transport, so a second call fails. findCustomActionFrameworkDescription may
	 * return null when the server reports no descriptor. The options map of
	 * findRepositoryInstances is documented as unused, yet an unknown option raises
	 * UnsupportedCARMAOperationException. A null filter matches all instances, and results come
	 * wrapped in ContentsReturn together with the transport's return values.
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Connects to a RepositoryManager via this RepositoryManagerTransport
	 * instance.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @throws CoreException
	 *             if the connect failed
	 * @throws NotConnectedException
	 *             if the CARMATransport that provides this instance is not
	 *             connected
	 */
	void connect(IProgressMonitor monitor) throws CoreException,
			NotConnectedException;

	/**
	 * Disconnects this RepositoryManagerTransport instance from its
	 * <code>RepositoryManager</code>.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @throws CoreException
	 *             if the disconnect failed
	 * @throws NotConnectedException
	 *             if this transport was already disconnected
	 */
	void disconnect(IProgressMonitor monitor) throws CoreException,
			NotConnectedException;

	/**
	 * Queries the frameworks used by the server for
	 * <code>CustomAction</code>s and <code>CustomActionParameter</code>
	 * s.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @return found CustomActionFrameworkDescriptor. This value may be
	 *         <code>null</code> if no
	 *         <code>CustomActionFrameworkDescriptor</code> was reported by
	 *         the server.
	 * @throws CoreException
	 *             if the operation failed
	 * @throws NotConnectedException
	 *             if the CARMATransport is not connected or the repository
	 *             manager does not exist anymore
	 */
	CustomActionFrameworkDescriptor findCustomActionFrameworkDescription(
			IProgressMonitor monitor) throws CoreException,
			NotConnectedException;

	/**
	 * Gets a list of all capable <code>RepositoryInstance</code>s of this
	 * <code>RepositoryManager</code> matching a filter.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param filter
	 *            a filter that limits the results, or null to match all
	 *            repositoryInstances
	 * @param options
	 *            currently not used
	 * @return the requested repositoryinstances filtered by a query expression
	 * @throws CoreException
	 *             if an error occurred.
	 * @throws NotConnectedException
	 *             if the transport is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	ContentsReturn<RepositoryInstance> findRepositoryInstances(
			IProgressMonitor monitor, String filter, Map<String, ?> options)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;

	/**
	 * Performs an action.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param actionId
	 *            ID of the action to be invoked
	 * @param parameters
	 *            parameters needed for this CarmaAction
	 * @return A Map containing the results
	 * @throws CoreException
	 *             if the operation failed
	 * @throws NotConnectedException
	 *             if the CARMATransport is not connected or a
	 *             RepositoryInstance does not exist anymore
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown action was specified in actionId or an unknown
	 *             option in parameters was specified
	 */
	Map<String, ?> performAction(IProgressMonitor monitor, String actionId,
			Map<String, ?> parameters) throws CoreException,
			NotConnectedException, UnsupportedCARMAOperationException;
}
