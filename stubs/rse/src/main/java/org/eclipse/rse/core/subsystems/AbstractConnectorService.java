/*
 * Stand-in for org.eclipse.rse.core.subsystems.AbstractConnectorService (Eclipse RSE): the base of connector
 * services, which fires the communications events around the subclass's connect and disconnect.
 */
package org.eclipse.rse.core.subsystems;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

/**
 * Base of connector services: keeps the listeners and fires BEFORE_CONNECT and AFTER_CONNECT around
 * {@link #internalConnect(IProgressMonitor)}, BEFORE_DISCONNECT and AFTER_DISCONNECT around
 * {@link #internalDisconnect(IProgressMonitor)}.
 */
public abstract class AbstractConnectorService implements IConnectorService {

	private final IHost host;

	private final List<ICommunicationsListener> listeners = new ArrayList<ICommunicationsListener>();

	protected AbstractConnectorService(IHost host) {
		this.host = host;
	}

	public IHost getHost() {
		return host;
	}

	/**
	 * @return the address of the host
	 */
	public String getHostName() {
		return host.getHostName();
	}

	public synchronized void connect(IProgressMonitor monitor) throws Exception {
		if (isConnected()) {
			return;
		}
		fireCommunicationsEvent(CommunicationsEvent.BEFORE_CONNECT);
		internalConnect(monitor);
		fireCommunicationsEvent(CommunicationsEvent.AFTER_CONNECT);
	}

	public synchronized void disconnect(IProgressMonitor monitor) throws Exception {
		if (!isConnected()) {
			return;
		}
		fireCommunicationsEvent(CommunicationsEvent.BEFORE_DISCONNECT);
		internalDisconnect(monitor);
		fireCommunicationsEvent(CommunicationsEvent.AFTER_DISCONNECT);
	}

	/**
	 * Opens the connection.
	 */
	protected abstract void internalConnect(IProgressMonitor monitor) throws Exception;

	/**
	 * Closes the connection.
	 */
	protected abstract void internalDisconnect(IProgressMonitor monitor) throws Exception;

	public void addCommunicationsListener(ICommunicationsListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * Tells every listener about a change of the connection state.
	 * 
	 * @param state one of the {@link CommunicationsEvent} constants
	 */
	protected void fireCommunicationsEvent(int state) {
		ICommunicationsListener[] current;
		synchronized (listeners) {
			current = listeners.toArray(new ICommunicationsListener[listeners.size()]);
		}
		CommunicationsEvent event = new CommunicationsEvent(this, state);
		for (ICommunicationsListener listener : current) {
			listener.communicationsStateChange(event);
		}
	}
}
