package com.ibm.carma.transport;

import com.ibm.carma.model.RepositoryManager;

import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This interface represents the presence of a transport implementation that
 * provides the base of the actual repository connectors. It provides access to
 * the CARMA implementation.
 */
public interface CARMATransport extends CARMATransportConnection {
	/**
	 * Listener registration and isConnected() come from CARMATransportConnection.
	 * findRepositoryManagers is documented to throw NotConnectedException until connect has
	 * succeeded. connectionId should be unique, or this connection may interfere with an existing
	 * one.
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Connects to a CARMA service.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param userLocale
	 *            the locale of the user
	 * @param connectionId
	 *            an ID that identifies the location of a CARMA implementation
	 *            within the sub realm of this CARMATransport. This ID is
	 *            expected to be unique, or a connection might interfere with an
	 *            existing connection.
	 * @throws CoreException
	 *             if the connect failed
	 */
	void connect(IProgressMonitor monitor, Locale userLocale,
			String connectionId) throws CoreException;

	/**
	 * Disconnects this CARMATransport.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @throws CoreException
	 *             if the disconnect failed
	 */
	void disconnect(IProgressMonitor monitor) throws CoreException;

	/**
	 * Finds all the RepositoryManagers available through this transport.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @return a list of <code>RepositoryManager</code> instances
	 * @throws CoreException
	 *             if a communication error occurs
	 * @throws NotConnectedException
	 *             if this CARMATransport has not been connected
	 */
	List<RepositoryManager> findRepositoryManagers(IProgressMonitor monitor)
			throws CoreException, NotConnectedException;

	/**
	 * No range of values is defined here. Which levels mean anything is left to the implementing
	 * transport.
	 */
	void setTraceLevel(int intValue);
}
