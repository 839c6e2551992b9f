package com.ibm.carma.model;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;

import java.util.Date;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EMap;

/**
 * A resource of a repository: a repository instance, a container or a member.
 * 
 * @model abstract="true"
 */
public interface CARMAResource extends CustomActionAccepter {

	/**
	 * @return the id of the resource on the host
	 * @model id="true"
	 */
	String getMemberId();

	/**
	 * The member id is the model id. Id-based merges and the shared reference-counted lists treat
	 * two resources of one class with equal ids as the same resource, and a null id never matches.
	 */
	void setMemberId(String value);

	/**
	 * @return the name of the resource
	 */
	String getName();

	void setName(String value);

	/**
	 * @return the name of the resource as a file
	 * @model transient="true" volatile="true" changeable="false"
	 */
	String getFileName();

	/**
	 * @return the time the resource was last loaded
	 */
	Date getLastRefreshTime();

	void setLastRefreshTime(Date value);

	/**
	 * @return the extension of the resource on the workstation: the one set, else the one of the
	 *         repository manager, else the one of the parent
	 * @model default="&lt;No Extension&gt;" unsettable="true"
	 */
	String getLocalExtension();

	void setLocalExtension(String value);

	/**
	 * Unsetting restores the fallback to the repository manager's, then the parent's extension. A
	 * set value, even the default one, stops that fallback.
	 */
	void unsetLocalExtension();

	boolean isSetLocalExtension();

	/**
	 * @return the extension given by the repository manager (member information <code>carma.file-extension</code>)
	 * @model transient="true" volatile="true" changeable="false" unsettable="true"
	 */
	String getRamExtension();

	/**
	 * Derived from the carma.file-extension member information and not changeable, so attribute
	 * merges never copy it.
	 */
	boolean isSetRamExtension();

	/**
	 * @return <code>true</code> if the contents are transferred without conversion
	 * @model unsettable="true"
	 */
	boolean isBinary();

	/**
	 * Unsettable, so unset and false differ and attribute merges never copy it.
	 */
	void setBinary(boolean value);

	void unsetBinary();

	boolean isSetBinary();

	/**
	 * @return the repository instance that holds this resource
	 * @model transient="true" volatile="true" changeable="false"
	 */
	RepositoryInstance getRepository();

	/**
	 * @return the member information (key to value)
	 * @throws NotSynchronizedException if it has not been loaded
	 * @model mapType="KeyValuePair" unsettable="true"
	 */
	EMap getMemberInfoMap() throws NotSynchronizedException;

	/**
	 * An unset map is skipped by the keyed member information merge, so it never clears the
	 * information kept. A set but empty map, merged without keys, clears it.
	 */
	void unsetMemberInfoMap();

	boolean isSetMemberInfoMap();

	/**
	 * @return the CARMA connection of this resource
	 */
	CARMA getCARMA();

	/**
	 * @return the repository manager of this resource
	 */
	RepositoryManager getRepositoryManager();

	/**
	 * Deletes the resource on the host.
	 * 
	 * @model
	 */
	CARMAReturn delete(IProgressMonitor pm, Object[] parameters)
			throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;

	/**
	 * Deletes the resource on the host.
	 * 
	 * @param force <code>true</code> to delete a container with its contents
	 * @model
	 */
	CARMAReturn delete(IProgressMonitor pm, boolean force, Object[] parameters)
			throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;

	/**
	 * Reads one member information value from the host and stores it in the member information.
	 * 
	 * @model
	 */
	String getMemberInfo(IProgressMonitor pm, String key, Object[] parameters)
			throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;

	/**
	 * Writes one member information value to the host and stores it in the member information.
	 * 
	 * @model
	 */
	void setMemberInfo(IProgressMonitor pm, String key, String value, Object[] parameters)
			throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;

	/**
	 * Reloads the member information from the host.
	 * 
	 * @model
	 */
	void refreshMemberInfo(IProgressMonitor pm, boolean sendNotification, Object[] parameters)
			throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;

	/**
	 * Reloads the extension given by the repository manager.
	 * 
	 * @model
	 */
	void refreshRAMFileExtension(IProgressMonitor pm, Object[] parameters)
			throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;
}
