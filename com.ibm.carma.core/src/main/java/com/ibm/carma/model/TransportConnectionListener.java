package com.ibm.carma.model;

import com.ibm.carma.transport.ConnectionEvent;

import org.eclipse.emf.ecore.EObject;

/**
 * This interface represents a listener for the status of a CARMA
 * <code>Transport</code> connection.
 * 
 * @model abstract="true"
 */
public interface TransportConnectionListener extends EObject {

	/**
	 * RepositoryManager extends this interface, so every repository manager receives connection
	 * state changes through connectionStateChanged.
	 */
	String copyright = "5724-T07 Copyright IBM Corporation 2005, 2010. "; //$NON-NLS-1$

	/**
	 * Method called to alert the status of a CARMA connection has changed.
	 * 
	 * @param event The event describing the state change.
	 * @model ordered="false"
	 */
	void connectionStateChanged(ConnectionEvent event);

}
