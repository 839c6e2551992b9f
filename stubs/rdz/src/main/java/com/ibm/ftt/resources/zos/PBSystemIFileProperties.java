/*
 * Stand-in for com.ibm.ftt.resources.zos.PBSystemIFileProperties of IBM Developer for z/OS: the
 * properties of a local copy of a remote file, among them the remote object it was made from.
 */
package com.ibm.ftt.resources.zos;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * The properties of a local copy of a remote file.
 */
public class PBSystemIFileProperties {

	private static final QualifiedName REMOTE_EDIT_OBJECT = new QualifiedName("com.ibm.ftt.resources.zos", "remoteEditObject"); //$NON-NLS-1$ //$NON-NLS-2$

	private final IResource resource;

	/**
	 * @param resource the local copy
	 */
	public PBSystemIFileProperties(IResource resource) {
		this.resource = resource;
	}

	/**
	 * @return the remote object the copy was made from, or <code>null</code> if it is not known
	 */
	public Object getRemoteEditObject() {
		try {
			return resource.exists() ? resource.getSessionProperty(REMOTE_EDIT_OBJECT) : null;
		} catch (CoreException e) {
			return null;
		}
	}

	/**
	 * @param remoteObject the remote object the copy was made from
	 * @throws CoreException if the copy does not exist
	 */
	public void setRemoteEditObject(Object remoteObject) throws CoreException {
		resource.setSessionProperty(REMOTE_EDIT_OBJECT, remoteObject);
	}
}
