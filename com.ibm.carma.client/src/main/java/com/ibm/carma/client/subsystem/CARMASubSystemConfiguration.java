package com.ibm.carma.client.subsystem;

import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

/**
 * Creates the CARMA subsystem of a host, which reaches the CARMA server through the host's DataStore.
 */
public class CARMASubSystemConfiguration extends SubSystemConfiguration {

	public ISubSystem createSubSystemInternal(IHost conn) {
		// Each host gets its own CARMA connector service; CARMASubSystem.getDataStore depends on
		// it being a DStoreConnectorService.
		return new CARMASubSystem(conn, new DStoreConnectorService("CARMA", "", conn)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
