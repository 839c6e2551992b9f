/*
 * Stand-in for org.eclipse.rse.core.model.ISystemRegistry (Eclipse RSE): the registry of hosts.
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.events.ISystemModelChangeListener;

/**
 * The registry of the hosts (connections) of this workbench.
 */
public interface ISystemRegistry {

	/**
	 * @return all hosts, in the order they were created
	 */
	public IHost[] getHosts();

	/**
	 * Creates a host, and for it one subsystem of each configuration contributed to the extension point
	 * <code>org.eclipse.rse.core.subsystemConfigurations</code>. Fires a model change event
	 * (added) for the host and for each of its subsystems.
	 * 
	 * @param connectionName the alias name, unique in the registry
	 * @param hostAddress the address of the remote system
	 * @param description a description
	 * @return the new host
	 * @throws Exception if the alias name is empty or already used, or a subsystem cannot be created
	 */
	public IHost createHost(String connectionName, String hostAddress, String description) throws Exception;

	/**
	 * Removes a host. Fires a model change event (removed) for each of its subsystems and for the host.
	 */
	public void deleteHost(IHost conn);

	/**
	 * Renames a host. Fires a model change event (renamed) for the host, with the old name.
	 * 
	 * @throws Exception if the new name is empty or already used
	 */
	public void renameHost(IHost conn, String newName) throws Exception;

	public void addSystemModelChangeListener(ISystemModelChangeListener l);
}
