package com.ibm.carma.transport;

import com.ibm.carma.model.TransportConnectionListener;

import java.util.EventListener;

/**
 *
 * This interface defines the presence of a connection to a CARMA
 * implementation.
 */
public interface CARMATransportConnection extends EventListener {
	/**
	 * EventListener adds no methods. Implementers only owe listener add and remove plus
	 * isConnected(), which reports false until a connection has been established.
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Adds a TransportConnectionListener to the CARMATransport.
	 * 
	 * @param listener
	 *            the TransportConnectionListener to add
	 */
	void addCARMATransportConnectionListener(TransportConnectionListener listener);

	/**
	 * Removes a TransportConnectionListener from the CARMATransport.
	 * 
	 * @param listener
	 *            the TransportConnectionListener to remove
	 */
	void removeCARMATransportConnectionListener(
			TransportConnectionListener listener);

	/**
	 * @return true, if this transport has established a connection to the
	 *         backend yet
	 */
	boolean isConnected();
}
