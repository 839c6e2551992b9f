/*
 * Stand-in for org.eclipse.rse.core.subsystems.ISubSystem (Eclipse RSE).
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

/**
 * A subsystem of a host: one kind of service on the remote system, reached through the host's connector service.
 */
public interface ISubSystem {

	public String getName();

	public IHost getHost();

	/**
	 * @return the alias name of the host
	 */
	public String getHostAliasName();

	/**
	 * @return the address of the host
	 */
	public String getHostName();

	public IConnectorService getConnectorService();

	public boolean isConnected();

	public void connect(IProgressMonitor monitor, boolean forcePrompt) throws Exception;

	public void disconnect() throws Exception;
}
