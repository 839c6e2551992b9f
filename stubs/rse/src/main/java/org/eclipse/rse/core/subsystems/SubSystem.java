/*
 * Stand-in for org.eclipse.rse.core.subsystems.SubSystem (Eclipse RSE): the base class of subsystems, which
 * connects and disconnects through the host's connector service.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.rse.core.model.IHost;

/**
 * Base class of subsystems, adaptable as every RSE model object. Created by a {@link SubSystemConfiguration} for a host.
 */
public abstract class SubSystem extends PlatformObject implements ISubSystem {

	private final IHost host;

	private final IConnectorService connectorService;

	private String name;

	protected SubSystem(IHost host, IConnectorService connectorService) {
		this.host = host;
		this.connectorService = connectorService;
	}

	public String getName() {
		return name;
	}

	/**
	 * Sets the name shown for the subsystem; the system registry sets the name of the subsystem configuration.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public IHost getHost() {
		return host;
	}

	public String getHostAliasName() {
		return host.getAliasName();
	}

	public String getHostName() {
		return host.getHostName();
	}

	public IConnectorService getConnectorService() {
		return connectorService;
	}

	public boolean isConnected() {
		return connectorService.isConnected();
	}

	public void connect(IProgressMonitor monitor, boolean forcePrompt) throws Exception {
		connectorService.connect(monitor == null ? new NullProgressMonitor() : monitor);
	}

	public void disconnect() throws Exception {
		connectorService.disconnect(new NullProgressMonitor());
	}
}
