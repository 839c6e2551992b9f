package com.ibm.carma.transport.internal;

import com.ibm.carma.CARMAException;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotConnectedException;

import java.util.List;
import java.util.Map;

/**
 * This interface exposes the TransportService implementation, plugins for this interface will do the work of connecting
 * to remote repository and repository managers and then manipulate the content stored in those repository managers.
 * 
 */
public interface TransportService {

	/**
	 * Implementations come from the transport extension point through TransportServiceFactory. The
	 * factory calls setConnectionProperties before handing the service out, so the transport
	 * getters may rely on the properties being set. Which keys are accepted depends on the
	 * transport, and getRequiredConnectionProperties lists the keys that must be present.
	 * getCARMATransport may receive a null descriptor, so implementations must not assume one.
	 * When a transport cannot be created it should throw CARMAException promptly, so that failing
	 * transports can be skipped. getRepositoryTransport and getRepositoryManagerTransport may also
	 * throw NotConnectedException when no valid connection to the described endpoint exists.
	 */
	String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

	/**
	 * Method to set all of the properties required to create CARMATransports.
	 * 
	 * @param properties Map containing the properties need to successfully perform a connection to a CARMA repository.
	 *        The actual properties that will be accepted will be dependent on the actual transport used.
	 * 
	 * @throws CARMAException Thrown if there are any problems saving the properties.
	 */
	public void setConnectionProperties(Map<String, ?> properties) throws CARMAException;

	/**
	 * List of all properties that need to be set in the Map required by setConnectionProperties() method.
	 * 
	 * @return List of Strings representing the properties that must be set in the Map for a valid connection to a CARMA
	 *         to be established.
	 */
	public List<String> getRequiredConnectionProperties();

	/**
	 * Method to create and return a CARMA transport using the settings passed into the service to connect to this
	 * endpoint.
	 * 
	 * @param descriptor CARMA interface used to call back in to framework using methods to help set the tranport up.
	 *        This may be NULL if the object does not support a response. 
	 * 
	 * @return A CARMA transport object, defining the connection to repositories as defined by the descriptor
	 *         object.
	 * 
	 * @throws CARMAException If any part of the transport cannot be created. Implementers must inform the CARMA regarding
	 *         the error ASAP so we can bypass transports with errors.
	 */
	public CARMATransport getCARMATransport(CARMA descriptor) throws CARMAException;

	/**
	 * Method to create a configuration transport used to get and set library configurations and bindings used for
	 * repository access.
	 * 
	 * @param descriptor CARMA interface used to call back in to framework using methods to help set the tranport up.
	 * 
	 * @return ConfigurationTransport object used to access configurations from the framework.
	 * @throws CARMAException Thrown if there is any problems creating or connecting to a repository.
	 */
	public ConfigurationTransport getConfigurationTransport(CARMA descriptor) throws CARMAException;

	/**
	 * Method to create a RepositoryTransport object used to access a remote repository specified in the
	 * description.
	 * 
	 * @param description remote repository to connect to.
	 * 
	 * @return RepositoryTransport object accessing the remote repository.
	 * @throws CARMAException Thrown if there is any problems creating or connecting to a repository.
	 * @throws NotConnectedException Thrown if there is not a valid connection to the repository.
	 */
	public RepositoryTransport getRepositoryTransport(RepositoryInstance description) throws CARMAException,
			NotConnectedException;

	/**
	 * Method to create a RepositoryManagerTransport object used to access a remote repository managers specified in the
	 * description.
	 * 
	 * @param description remote repository manager to connect to.
	 * 
	 * @return RepositoryManagerTransport object accessing the remote repository manager.
	 * @throws CARMAException Thrown if there is any problems creating or connecting to a repository.
	 * @throws NotConnectedException Thrown if there is not a valid connection to the repository.
	 */
	public RepositoryManagerTransport getRepositoryManagerTransport(RepositoryManager description)
			throws CARMAException, NotConnectedException;

}
