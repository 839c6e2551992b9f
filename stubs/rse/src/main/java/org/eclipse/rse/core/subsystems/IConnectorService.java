/*
 * Stand-in for org.eclipse.rse.core.subsystems.IConnectorService (Eclipse RSE): the connection of a host.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

/**
 * Connects a host's subsystems to the remote system and reports the connection state to its listeners.
 */
public interface IConnectorService {

	public IHost getHost();

	public void connect(IProgressMonitor monitor) throws Exception;

	public void disconnect(IProgressMonitor monitor) throws Exception;

	public boolean isConnected();

	public void addCommunicationsListener(ICommunicationsListener listener);
}
