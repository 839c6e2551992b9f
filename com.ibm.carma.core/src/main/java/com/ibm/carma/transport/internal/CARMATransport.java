package com.ibm.carma.transport.internal;

import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotConnectedException;

import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Interface for accessing the CARMA API.
 *
 */
public interface CARMATransport extends CARMATransportConnection {

	/**
	 * Extends CARMATransportConnection, so every CARMA transport also carries connection state, a
	 * name and listeners. connect takes the client locale for host messages and already encoded
	 * credentials. Interface fields are implicitly public static final.
	 */
	String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

	/**
	 * Connect method is used to connect the CARMA workStation.
	 * 
	 * @param monitor The monitor that the user can use to 
	 * cancel the connection attempt.
	 * @param locale The Locale for the client, used to localize any messages sent 
	 * back from the host.
	 * @param encodedCredentials The encoded credentials to use to connect to the host.
	 * @throws CoreException Any problem connecting.
	 */
	public void connect(IProgressMonitor monitor, Locale locale, String encodedCredentials) throws CoreException;
    
	
	/**
	 * Disconnect from the CARMA service.
	 * 
	 * @param monitor progress monitor for the disconnect operation
	 * @throws CoreException
	 */
	 public void disconnect(IProgressMonitor monitor) throws CoreException;

     /**
      * Method to set the tracing level. This method needs to set the trace level
      * and if that level is above VERBOSE start tracing.
    * 
    * @param traceLevel The level of tracing.
    */
    public void setTraceLevel(int traceLevel);

    /**
     * Method to find to a list of repository managers on the CARMA connection.
     * 
     * @param monitor progress monitor for the find operation
     */
    public List<RepositoryManager> findRepositoryManagers(IProgressMonitor monitor) throws CoreException, NotConnectedException;
}
