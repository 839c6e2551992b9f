/*
 * Stand-in for com.ibm.ftt.resources.core.physical.IOSImage of IBM Developer for z/OS: a remote system
 * (in RDz the MVS side of an RSE connection, named as the connection). Its connection is a flag here:
 * there is no host to reach.
 */
package com.ibm.ftt.resources.core.physical;

/**
 * A remote system.
 */
public interface IOSImage {

	/**
	 * @return the name of the system (the name of its connection)
	 */
	String getName();

	/**
	 * @return whether the system is connected
	 */
	boolean isConnected();

	/**
	 * Connects the system.
	 */
	void connect();

	/**
	 * @return the object that shows the system in a tree (the input of the data set tree)
	 */
	Object getSystemImplementation();
}
