/*
 * connect builds a host and records, in one list, each change of the CARMA's connected flag and
 * each communications state of the RSE host's first subsystem connector. The tests check the order
 * of these entries in two cases. One is an explicit disconnect; the other is a host folder deleted
 * under a connected RAM, where the next refresh fails and the CARMA ends up disconnected.
 */
package com.ibm.carma.tests.client;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.impl.RepositoryManagerImpl;
import com.ibm.carma.transport.NotConnectedException;

/** Disconnecting a CARMA, and losing its host: the connection events reach the model. */
public class DisconnectTest {

	@TempDir
	File dir;

	/** connected states the CARMA announced, and the RSE communications events of the host */
	final List<Object> events = new ArrayList<Object>();

	CarmaHost connect() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		// Only notifications for the CONNECTED feature are recorded, as their boolean new value,
		// so other model changes stay out of the list.
		host.carma.eAdapters().add(new AdapterImpl() {
			public void notifyChanged(Notification n) {
				if (n.getFeatureID(null) == ModelPackage.CARMA__CONNECTED) {
					events.add(n.getNewBooleanValue());
				}
			}
		});
		// The host is found by alias, and the listener goes on the connector service of its first
		// subsystem.
		for (IHost h : RSECorePlugin.getTheSystemRegistry().getHosts()) {
			if (h.getAliasName().equals(host.alias)) {
				h.getSubSystems()[0].getConnectorService().addCommunicationsListener(new ICommunicationsListener() {
					public void communicationsStateChange(CommunicationsEvent e) {
						events.add(e.getState());
					}

					public boolean isPassiveCommunicationsListener() {
						return true;
					}
				});
			}
		}
		return host;
	}

	@Test
	public void disconnectClosesTheConnection() throws Exception {
		CarmaHost host = connect();
		host.ram();
		host.carma.disconnect(PM);
		assertFalse(host.carma.isConnected());
		// Integers come from the RSE listener and booleans from the model adapter. The list
		// therefore fixes how the two interleave: two host states, then true, then two more host
		// states, then false.
		assertEquals(List.of(1, 2, true, 3, 4, false), events);
	}

	@Test
	public void lostHostDisconnects() throws Exception {
		CarmaHost host = connect();
		RepositoryManagerImpl ram = host.ram();
		ConnectTest.deleteAll(host.folder);
		// With the host folder gone, the next refresh throws NotConnectedException. The list then
		// shows a single host state before false, not the two seen in a plain disconnect.
		assertThrows(NotConnectedException.class, () -> ram.refresh(PM, "*", 0, false, null));
		assertFalse(host.carma.isConnected());
		assertEquals(List.of(1, 2, true, 5, false), events);
	}
}
