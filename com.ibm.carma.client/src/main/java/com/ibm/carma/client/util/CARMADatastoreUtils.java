package com.ibm.carma.client.util;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties the CARMA objects of the DataStore transport to their RSE hosts.
 */
public class CARMADatastoreUtils {

	/** Backend identifier of the DataStore transport */
	private static final String DATASTORE_BACKEND_ID = "com.ibm.carma.client.rse.datastore"; //$NON-NLS-1$

	/** Connection property naming the RSE host */
	private static final String ALIAS_NAME_KEY = "aliasName"; //$NON-NLS-1$

	/**
	 * @param carmas CARMA objects
	 * @param hostAlias the alias name of an RSE host
	 * @return the CARMA objects of the DataStore transport that connect through the host (never null)
	 */
	public static CARMA[] findMatchingCarmas(CARMA[] carmas, String hostAlias) {
		List<CARMA> matching = new ArrayList<CARMA>();
		// A null array gives an empty result rather than an exception.
		for (int i = 0; carmas != null && i < carmas.length; i++) {
			// A null alias matches nothing. The backend check runs first, so other transports'
			// connection properties are never read.
			if (DATASTORE_BACKEND_ID.equals(carmas[i].getBackendId()) && hostAlias != null
					&& hostAlias.equals(getConnectionAlias(carmas[i]))) {
				matching.add(carmas[i]);
			}
		}
		return matching.toArray(new CARMA[matching.size()]);
	}

	/**
	 * @return the alias name of the RSE host the CARMA connects through, or null
	 */
	public static String getConnectionAlias(CARMA carma) {
		// Any property value is turned into a string, so a non-string alias still compares.
		Object alias = carma.getConnectionProperties().get(ALIAS_NAME_KEY);
		return alias == null ? null : alias.toString();
	}

	/**
	 * @return the alias name of the RSE host the resource's CARMA connects through, or null
	 */
	public static String getConnectionAlias(CARMAResource resource) {
		return getConnectionAlias(resource.getCARMA());
	}

	/**
	 * @return <code>true</code> if the resource's CARMA uses the DataStore transport
	 */
	public static boolean isRSEBackend(CARMAResource resource) {
		// The constant is the receiver, so a null backend id gives false instead of throwing.
		return DATASTORE_BACKEND_ID.equals(resource.getCARMA().getBackendId());
	}
}
