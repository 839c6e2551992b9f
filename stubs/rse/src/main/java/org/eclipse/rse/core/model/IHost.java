/*
 * Stand-in for org.eclipse.rse.core.model.IHost (Eclipse RSE): a connection to a remote system.
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * A host (connection) of the system registry.
 */
public interface IHost {

	/**
	 * @return the unique name of the connection
	 */
	public String getAliasName();

	/**
	 * @return the address of the remote system
	 */
	public String getHostName();

	/**
	 * @return the description given when the host was created
	 */
	public String getDescription();

	/**
	 * @return the subsystems of this host, one per subsystem configuration
	 */
	public ISubSystem[] getSubSystems();
}
