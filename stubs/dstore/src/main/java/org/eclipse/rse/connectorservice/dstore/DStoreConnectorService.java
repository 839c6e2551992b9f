/*
 * Stand-in for org.eclipse.rse.connectorservice.dstore.DStoreConnectorService (Eclipse RSE): the connector service
 * that starts the DataStore server of a host and connects to it. Here the server runs in this process: the host's
 * host name is the path of the folder that is the server's file system, and the server runs the CARMA miner.
 */
package org.eclipse.rse.connectorservice.dstore;

import com.ibm.carma.host.CARMAMiner;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AbstractConnectorService;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;

/**
 * Connects a host to its DataStore server. Connecting opens a new DataStore session; a command that finds the
 * host folder gone loses the connection and fires CONNECTION_ERROR.
 */
public class DStoreConnectorService extends AbstractConnectorService {

	private volatile DataStore dataStore;

	/**
	 * @param name label of the service (not used by the stand-in)
	 * @param description description of the service (not used by the stand-in)
	 * @param host the host; its host name is the path of the host folder
	 */
	public DStoreConnectorService(String name, String description, IHost host) {
		super(host);
	}

	/**
	 * @return the DataStore of the current connection, or null when not connected
	 */
	public DataStore getDataStore() {
		return dataStore;
	}

	public boolean isConnected() {
		DataStore current = dataStore;
		return current != null && current.isConnected();
	}

	protected void internalConnect(IProgressMonitor monitor) throws Exception {
		String hostName = getHostName();
		File folder = hostName == null ? null : new File(hostName);
		if (folder == null || !folder.isDirectory()) {
			throw new Exception("The host folder " + hostName + " does not exist"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		final DataStore[] created = new DataStore[1];
		created[0] = new DataStore(folder, new Runnable() {
			public void run() {
				connectionLost(created[0]);
			}
		});
		created[0].addMiner(new CARMAMiner());
		dataStore = created[0];
	}

	protected void internalDisconnect(IProgressMonitor monitor) throws Exception {
		DataStore current = dataStore;
		dataStore = null;
		if (current != null) {
			current.setConnected(false);
		}
	}

	private void connectionLost(DataStore lost) {
		synchronized (this) {
			if (dataStore != lost) {
				return;
			}
			dataStore = null;
		}
		fireCommunicationsEvent(CommunicationsEvent.CONNECTION_ERROR);
	}
}
