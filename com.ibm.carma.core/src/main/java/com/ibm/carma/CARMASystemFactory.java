package com.ibm.carma;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.ModelFactory;

import java.util.Map;

/**
 * Creates the CARMA objects of the connections to CARMA hosts.
 */
public class CARMASystemFactory {

	/**
	 * Created eagerly when the class loads, so every caller of getInstance gets this one object.
	 */
	private static final CARMASystemFactory instance = new CARMASystemFactory();

	/**
	 * @return the shared factory
	 */
	public static CARMASystemFactory getInstance() {
		return instance;
	}

	/**
	 * Creates a CARMA object bound to the transport of the given backend.
	 * 
	 * @param identifier the identifier of the CARMA object
	 * @param backendId the id of the transport, <code>null</code> for the default one
	 * @param connectionProperties the properties of the connection
	 * @return the new CARMA object
	 * @throws Exception if the transport cannot be loaded
	 */
	public CARMA getCARMAInstance(String identifier, String backendId, Map<String, String> connectionProperties) throws Exception {
		// Every call creates a new CARMA object. Nothing is cached by identifier.
		return ModelFactory.eINSTANCE.createCARMA(identifier, backendId, connectionProperties);
	}
}
