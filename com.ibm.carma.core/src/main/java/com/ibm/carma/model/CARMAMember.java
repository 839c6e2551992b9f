package com.ibm.carma.model;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;

/**
 * A member of a repository: a resource with contents. Its code pages are those of its CARMA
 * connection until they are set.
 * 
 * @model
 */
public interface CARMAMember extends CARMAContent, CARMAResource, Convertable, Movable, Managed {

	/**
	 * @return the record length of the member on the host
	 * @model unsettable="true"
	 */
	int getLRECL();

	void setLRECL(int value);

	/**
	 * Unset is distinct from a zero length; check isSetLRECL before trusting getLRECL. Like the
	 * record format and version, this attribute is unsettable, so MergeUtil.mergeAttributes never
	 * copies it.
	 */
	void unsetLRECL();

	boolean isSetLRECL();

	/**
	 * @return the record format of the member on the host
	 * @model unsettable="true"
	 */
	String getRecFM();

	void setRecFM(String value);

	void unsetRecFM();

	boolean isSetRecFM();

	/**
	 * Not supported: the contents are read with {@link #getMemberContents(IProgressMonitor, Object[])}.
	 * 
	 * @model transient="true" volatile="true" changeable="false"
	 */
	InputStream getMemberContents();

	/**
	 * @return the version of the member
	 * @model unsettable="true"
	 */
	String getVersion();

	void setVersion(String value);

	void unsetVersion();

	boolean isSetVersion();

	/**
	 * @return the versions of the member
	 * @throws NotSynchronizedException if they have not been loaded
	 * @model type="CARMAMemberVersion" containment="true" unsettable="true"
	 */
	EList getVersionHistory() throws NotSynchronizedException;

	/**
	 * The history is a containment list, so a merge that includes children matches versions by
	 * member id and drops those the new member no longer lists.
	 */
	void unsetVersionHistory();

	boolean isSetVersionHistory();

	/**
	 * Reads the contents of the member from the host.
	 * 
	 * @return the contents, which are also the return values of the action
	 * @model
	 */
	FileReturn getMemberContents(IProgressMonitor pm, Object[] parameters)
			throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;

	/**
	 * Writes the contents of the member to the host.
	 * 
	 * @model
	 */
	CARMAReturn setMemberContents(IProgressMonitor pm, Object[] parameters, InputStream fileStream)
			throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;

	/**
	 * Copies the member to a location on the host outside the repository.
	 * 
	 * @model
	 */
	CARMAReturn copyToExternal(IProgressMonitor pm, String remoteLocation, Object[] parameters)
			throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;

	/**
	 * Copies the member from a location on the host outside the repository.
	 * 
	 * @model
	 */
	CARMAReturn copyFromExternal(IProgressMonitor pm, String remoteLocation, Object[] parameters)
			throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;

	/**
	 * Reloads the versions of the member.
	 * 
	 * @model
	 */
	CARMAReturn refreshVersionHistory(IProgressMonitor pm, boolean sendNotification, Object[] parameters)
			throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;

	/**
	 * Reloads the versions of the member with the given member information of each.
	 * 
	 * @model
	 */
	CARMAReturn refreshVersionHistoryWithMemberInfo(IProgressMonitor pm, boolean sendNotification, String[] keys, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException;
}
