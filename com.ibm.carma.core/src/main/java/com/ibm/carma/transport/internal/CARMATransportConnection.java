package com.ibm.carma.transport.internal;

import com.ibm.carma.model.TransportConnectionListener;

import java.util.EventListener;

/**
 *	represents connection to CARMA repository manager or CARMA
 */
public interface CARMATransportConnection extends EventListener {

	/**
	 * EventListener declares no methods; extending it only tags these connections as listener
	 * types. Listeners added here are told whenever the transport's status changes.
	 */
	String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

	/**
	 * checks state of repository manager or CARMA connection
	 */
	public boolean isConnected();
    
    /**
     * Method is used to store a name to identify this transport to users.
     * 
     * @return A string containing the name to be used to refer to this transport.
     */
    public String getConnectionName();
	
    /**
     * Method is to store a name to identify this transport to users.
     * 
     * @param name A String to be used to refer to this transport.
     */
    public void setConnectionName(String name);
	
    /**
     * Method to add listeners to this transport, listeners will be fired whenever the status of the transport is
     * updated.
     * 
     * @param listener TransportConnectionListener to register to be notified when the state of this transport changes.
     */
    public void addCARMATransportConnectionListener(TransportConnectionListener listener);
    
    /**
     * Method is used to remove a registered listener from the tranport.
     * 
     * @param listener TransportConnectionListener that has previously been registered.
     */
    public void removeCARMATransportConnectionListener(TransportConnectionListener listener);
	
}
