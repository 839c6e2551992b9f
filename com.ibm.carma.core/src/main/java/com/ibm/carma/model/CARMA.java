package com.ibm.carma.model;

import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;

import java.util.Locale;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

/**
 * The root of a CARMA tree: the connection to one CARMA host, reached through the transport named
 * by its backend id. It contains the <code>RepositoryManager</code>s of the host.
 * 
 * @model
 */
public interface CARMA extends Convertable, TransportConnectionListener, IAdaptable {

	/**
	 * @return the identifier of this connection
	 * @model id="true"
	 */
	String getIdentifier();

	/**
	 * The model id returned by EcoreUtil.getID; id-based merges match only non-null, equal values.
	 */
	void setIdentifier(String value);

	/**
	 * @return <code>true</code> if the transport is connected to the host
	 * @model transient="true" volatile="true" changeable="false"
	 */
	boolean isConnected();

	/**
	 * @return the id of the transport of this connection
	 */
	String getBackendId();

	/**
	 * @return the properties of the connection (name to value)
	 * @model mapType="Properties"
	 */
	EMap getConnectionProperties();

	/**
	 * @return the locale of the connection
	 */
	Locale getLocale();

	/**
	 * @param value the locale, as a <code>Locale.toString()</code> string
	 * @throws IllegalArgumentException if the string is no locale
	 */
	void setLocale(String value) throws IllegalArgumentException;

	/**
	 * Takes the Locale itself, so unlike the string form it cannot fail on parsing.
	 */
	void setLocale(Locale value);

	/**
	 * @return the repository managers of the host
	 * @throws NotSynchronizedException if they have not been loaded
	 * @model type="RepositoryManager" containment="true" opposite="CARMA" unsettable="true"
	 */
	EList getRepositoryManagers() throws NotSynchronizedException;

	/**
	 * The list is unsettable, so unset and empty differ: an empty set list means the host reported
	 * no repository managers.
	 */
	boolean isSetRepositoryManagers();

	/**
	 * @deprecated the credentials are those of the transport; use {@link #connect(IProgressMonitor)}
	 */
	@Deprecated
	void connect(IProgressMonitor pm, String username, String password) throws CoreException;

	/**
	 * Connects to the host and loads its repository managers.
	 * 
	 * @param pm the progress monitor
	 * @model
	 */
	void connect(IProgressMonitor pm) throws CoreException;

	/**
	 * Disconnects every repository manager, then the host.
	 * 
	 * @param pm the progress monitor
	 * @model
	 */
	void disconnect(IProgressMonitor pm) throws CoreException;

	/**
	 * Reloads the repository managers of the host.
	 * 
	 * @param pm the progress monitor
	 * @model
	 */
	void refresh(IProgressMonitor pm) throws CoreException, NotConnectedException;
}
