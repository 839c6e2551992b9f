package com.ibm.carma.transport;

import com.ibm.carma.CARMAException;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;

import java.util.List;
import java.util.Map;

/**
 * This interface enables a connection to a CARMA server. It hands out the
 * transports used to access the CARMA model, its RepositoryManagers and
 * RepositoryInstances.
 */
public interface TransportService {

	/**
	 * TransportServiceFactory calls setConnectionProperties straight after creating an instance
	 * and before handing it out. That call must reject missing mandatory keys or invalid values
	 * with CARMAException. getRequiredConnectionProperties lists the mandatory keys. The
	 * repository and repository manager transports are only available while the CARMATransport
	 * that owns the instance or manager is connected; otherwise NotConnectedException is thrown.
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Sets the connection properties
	 * 
	 * @param connectionProperties
	 *            the connection properties
	 * @throws CARMAException
	 *             if a mandatory property is not provided or a property does
	 *             not pass validation
	 */
	void setConnectionProperties(Map<String, ?> connectionProperties)
			throws CARMAException;

	/**
	 * @return the keys for mandatory connection properties
	 */
	List<String> getRequiredConnectionProperties();

	/**
	 * Retrieves a <code>CARMATransport</code>, which is an interface for
	 * accessing the top-level model
	 * <code>com.ibm.carma.model.CARMA</code>.
	 * 
	 * @param carmaModel
	 *            the CARMA model associated with the CARMATransport
	 *            to return
	 * @return a CARMATransport for the given model
	 * @throws CARMAException
	 *             if the transport could not be provided
	 */
	CARMATransport getCARMATransport(CARMA carmaModel) throws CARMAException;

	/**
	 * Retrieves a <code>RepositoryTransport</code> instance, which is an
	 * interface for looking up sub-resources located in a particular repository
	 * instance.
	 * 
	 * @param repositoryInstance
	 *            the repository instance for which a transport is to be found
	 * @return a <code>RepositoryTransport</code> instance for the given
	 *         repository instance
	 * @throws CARMAException
	 *             if the transport could not be provided
	 * @throws NotConnectedException
	 *             if the {@link CARMATransport} owning repositoryInstance is
	 *             not connected
	 */
	RepositoryTransport getRepositoryTransport(
			RepositoryInstance repositoryInstance) throws CARMAException,
			NotConnectedException;

	/**
	 * Retrieves a <code>RepositoryManagerTransport</code> of a
	 * <code>RepositoryManager</code>.
	 * 
	 * @param repositoryManager
	 *            the RepositoryManager whose transport is to be found
	 * @return a <code>RepositoryManagerTransport</code> instance for the
	 *         given RepositoryManager
	 * @throws CARMAException
	 *             if the transport could not be provided
	 * @throws NotConnectedException
	 *             if the {@link CARMATransport} owning repositoryManager is not
	 *             connected
	 */
	RepositoryManagerTransport getRepositoryManagerTransport(
			RepositoryManager repositoryManager) throws CARMAException,
			NotConnectedException;
}
