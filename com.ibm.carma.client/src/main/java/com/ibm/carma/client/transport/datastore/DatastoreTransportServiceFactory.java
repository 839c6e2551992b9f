/*
 * Builds DataStore-backed CARMA transports over an RSE connection. Connection properties set
 * through setConnectionProperties supply an alias, which is matched against the RSE hosts; the
 * CARMA subsystem on that host is kept in _carma. getCARMATransport and getConfigurationTransport
 * do this lookup. The repository manager and repository instance transports only read _carma, so
 * one of those two calls must succeed first. Each transport wraps _carma together with the
 * DataStore element found, or created, for the requested model object.
 */
package com.ibm.carma.client.transport.datastore;

import com.ibm.carma.CARMAException;
import com.ibm.carma.client.ClientPlugin;
import com.ibm.carma.client.subsystem.CARMASubSystem;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.CARMANotConnectedException;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.RAMNotConnectedException;
import com.ibm.carma.transport.internal.CARMATransport;
import com.ibm.carma.transport.internal.ConfigurationTransport;
import com.ibm.carma.transport.internal.RepositoryManagerTransport;
import com.ibm.carma.transport.internal.RepositoryTransport;
import com.ibm.carma.transport.internal.TransportService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * The transport factory to connect to RSE using the data store 
 * dstore project.
 * 
 */
public class DatastoreTransportServiceFactory implements TransportService {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	/** Connection property for the connection Alias Name (required for connection) */
	public static final String ALIAS_NAME_KEY = "aliasName";  //$NON-NLS-1$
	/** Map for storing the connection properties */
	private Map<String, ?> connectionProps = null;
	/** CARMA subsystem where connections should be made against */
	private CARMASubSystem _carma;
	
	@Override()
	public List<String> getRequiredConnectionProperties() {
		// Returns a new list on each call, and it holds only the alias key.
		ArrayList<String> list = new ArrayList<String>();
		list.add(ALIAS_NAME_KEY);
		return list;
	}

	@Override
	public void setConnectionProperties(Map<String, ?> connectionProperties) throws CARMAException {
		// The map is stored as given and is not checked here; a missing or unknown alias is only
		// reported when a transport is requested.
		connectionProps = connectionProperties;
	}

	@Override
	public CARMATransport getCARMATransport(CARMA carma) throws CARMAException {
		// This must run before getTraceLevel. It throws when the properties are null, so
		// connectionProps is known to be non-null on the next line.
		initializeCARMASubsytem();
		return new DataStoreCARMATransport(_carma, getTraceLevel());
	}
	
	/**
	 * This private method does the work to initialize the CARMASubsystem
	 * @throws CARMAException if the DstoreTransportServiceFactory cannot be initialize
	 */
	private void initializeCARMASubsytem() throws CARMAException {
		// Each failure has its own error code: a missing alias gives 2301, an alias with no
		// matching host gives 2302, and a host with no CARMA subsystem gives 2303.
		if((connectionProps != null) && connectionProps.containsKey(ALIAS_NAME_KEY)){
			String aliasName = (String) connectionProps.get(ALIAS_NAME_KEY);
			IHost[] connections = RSECorePlugin.getTheSystemRegistry().getHosts();
			IHost transportConnection = null;
			// The match is exact and case-sensitive through String.equals, and the first matching
			// host is used.
			for(int i=0;i<connections.length;i++){
				if(connections[i].getAliasName().equals(aliasName)){
					transportConnection = connections[i];
					break;
				}
			}
			if(transportConnection == null) {
				throw new CARMAException(ClientPlugin.getResourceString("DatastoreTransportServiceFactory.error.aliasname.invalid", new Object[] {aliasName}), 2302); //$NON-NLS-1$
			}
			findCARMASubsystem(aliasName, transportConnection);
		} else {
			throw new CARMAException(ClientPlugin.getResourceString("DatastoreTransportServiceFactory.error.aliasname.missing"), 2301); //$NON-NLS-1$
		}
	}
	
	/**
	 * @return the trace level to be used by the transport implementation
	 */
	private int getTraceLevel() {
		// A missing value gives 0. For example, Integer 3 gives 3, the String "5" is parsed to 5,
		// and "high" fails to parse and stays 0.
		Object traceLevelObject = connectionProps.get("traceLevel"); //$NON-NLS-1$
		int traceLevel = 0;
		if(traceLevelObject != null) {
			if(traceLevelObject instanceof Integer) {
				traceLevel = ((Integer)traceLevelObject).intValue();
			} else {
				try {
					traceLevel = Integer.parseInt(traceLevelObject.toString());
				} catch (NumberFormatException e) {
					// Cannot parse number
				}
			}
		}
		return traceLevel;
	}

	/**
	 * Find if we can access a connection via the DataStore and what the state is 
	 * 
	 * @param aliasName the name of the connection
	 * @param transportConnection the IHost object we are going to attempt to make against
	 * @throws CARMAException if the connection is invalid
	 */
	private void findCARMASubsystem(String aliasName, IHost transportConnection) throws CARMAException {
		ISubSystem[] subSystems = transportConnection.getSubSystems();
		// Only the first subsystem that is a CARMASubSystem is taken; any later ones are ignored.
		for(int i=0;i<subSystems.length;i++){
			if(subSystems[i] instanceof CARMASubSystem){
				_carma = (CARMASubSystem) subSystems[i];
				break;
			}			
		}
		if(_carma == null) {
			throw new CARMAException(ClientPlugin.getResourceString("DatastoreTransportServiceFactory.error.subsystem.invalid", new Object[] {aliasName}), 2303); //$NON-NLS-1$
		}
	}


	@Override
	public RepositoryManagerTransport getRepositoryManagerTransport(RepositoryManager manager) throws CARMAException, CARMANotConnectedException {
		// _carma is only set by initializeCARMASubsytem, so a null here means neither
		// getCARMATransport nor getConfigurationTransport has succeeded yet.
		if(_carma == null){
			throw new CARMANotConnectedException(ClientPlugin.getResourceString("DatastoreTransportServiceFactory.error.rm.transport.connected")); //$NON-NLS-1$
		}
		DataElement element = _carma.findElementOfType(manager.getManagerId(), "carma.repository.manager"); //$NON-NLS-1$
		if(element == null){
			// A missing element is reported in one of two ways. If CARMA reports itself connected,
			// the manager is truly unknown and the code is 2304; otherwise the caller gets a
			// not-connected exception.
			if(manager.getCARMA().isConnected()){
				throw new CARMAException(ClientPlugin.getResourceString("DatastoreTransportServiceFactory.error.rm.transport.dataelement", new Object[] {manager.getName()}), 2304); //$NON-NLS-1$
			} else {
				throw new CARMANotConnectedException();
			}
		}
		return new DatastoreRepositoryManagerTransport(_carma, element, manager.getManagerId());
	}

	@Override
	public RepositoryTransport getRepositoryTransport(RepositoryInstance instance) throws CARMAException, NotConnectedException {
		if(_carma == null){
			throw new CARMANotConnectedException(ClientPlugin.getResourceString("DatastoreTransportServiceFactory.error.ri.transport.connected")); //$NON-NLS-1$
		}
		// The instance element is looked up beneath its manager's element, so the manager's
		// element must be found first.
		DataElement ram = _carma.findElementOfType(instance.getRepositoryManager().getManagerId(), "carma.repository.manager"); //$NON-NLS-1$
		if (ram == null)
			throw new IllegalStateException("DataStore Exception: Could not locate the RAM element in the DataStore."+  //$NON-NLS-1$
					"  Please disconnect your RSE connection and retry."); //$NON-NLS-1$

		// Locking on the instance keeps two threads asking for the same instance from each
		// creating a temporary element.
		synchronized (instance) {
			//If the element cannot be found, create a temporary RI
			DataElement element = _carma.findElementOfType(ram, instance.getMemberId(), "carma.repository.instance"); //$NON-NLS-1$
			if(element == null){
				if(instance.getRepositoryManager().isConnected() == false)
					throw new RAMNotConnectedException();
				// A final one-slot array lets the anonymous Job hand its result back to this
				// thread.
				final DataElement newElements[] = new DataElement[1];
				newElements[0] = null;
				final RepositoryInstance repInstance = instance;
				
				Job job = new Job(ClientPlugin.getResourceString("DataStoreTransportServiceFactory.create.temp.ri")) { //$NON-NLS-1$
					protected IStatus run(IProgressMonitor monitor) {
						try {
							// Exceptions are turned into a Job status rather than rethrown. That
							// status is not read here, so a failure only shows up as a null
							// element after the join.
							newElements[0] = _carma.createTemporaryRIElement(monitor, repInstance);
						} catch (CARMAException ex) {
							return new Status(Status.ERROR, "com.ibm.carma.client", ex.getLocalizedMessage(), ex); //$NON-NLS-1$
						} catch (NotConnectedException ex) {		   	   
							return new Status(Status.ERROR, "com.ibm.carma.client", ex.getLocalizedMessage(), ex); //$NON-NLS-1$
						} catch (InterruptedException ex){
							return Status.CANCEL_STATUS;
						}
						return Status.OK_STATUS;
					}		   		   
				};		
				job.schedule();
				try {
					// join blocks until the job ends, which makes creation synchronous for the
					// caller. An interrupt while waiting is wrapped in a CARMAException.
					job.join();
				} catch (InterruptedException ex) {
					throw new CARMAException(ex);
				}	
				element = newElements[0];
				// A null here covers an error status, a cancellation, or a null return from
				// createTemporaryRIElement, and all of these give code 2305.
				if(element == null) {
					throw new CARMAException(ClientPlugin.getResourceString("DatastoreTransportServiceFactory.error.ri.transport.dataelement",new Object[] {instance.getName()}), 2305); //$NON-NLS-1$
				}			
			}

			return new DatastoreRepositoryTransport(_carma, element, instance.getMemberId()); 
		}
	}

	@Override()
	public ConfigurationTransport getConfigurationTransport(CARMA carma) throws CARMAException {
		// The subsystem is looked up again on every call, so properties changed since the last
		// call take effect.
		initializeCARMASubsytem();
		return new DatastoreConfigurationTransport(_carma);
	}

}
