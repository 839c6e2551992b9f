/*
 * Stand-in for org.eclipse.rse.core.subsystems.SubSystemConfiguration (Eclipse RSE): the factory of one kind of
 * subsystem, contributed through the extension point org.eclipse.rse.core.subsystemConfigurations.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.model.IHost;

/**
 * Creates the subsystem of its kind for each new host. Subclasses need a public no-argument constructor.
 */
public abstract class SubSystemConfiguration {

	/**
	 * Creates the subsystem of this configuration for a host, with the connector service it connects through.
	 * 
	 * @param conn the new host
	 * @return the subsystem
	 */
	public abstract ISubSystem createSubSystemInternal(IHost conn);
}
