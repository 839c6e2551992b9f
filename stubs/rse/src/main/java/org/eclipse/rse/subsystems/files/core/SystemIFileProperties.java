/*
 * Stand-in for org.eclipse.rse.subsystems.files.core.SystemIFileProperties of Eclipse RSE: the
 * properties RSE keeps on the local copy of a remote file (here the two encodings), as persistent
 * properties of the file.
 */
package org.eclipse.rse.subsystems.files.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * The properties of the local copy of a remote file.
 */
public class SystemIFileProperties {

	private static final String QUALIFIER = "org.eclipse.rse.subsystems.files.core"; //$NON-NLS-1$

	private static final QualifiedName LOCAL_ENCODING = new QualifiedName(QUALIFIER, "local_encoding"); //$NON-NLS-1$

	private static final QualifiedName ENCODING = new QualifiedName(QUALIFIER, "encoding"); //$NON-NLS-1$

	private final IResource resource;

	/**
	 * @param file the local copy
	 */
	public SystemIFileProperties(IResource file) {
		this.resource = file;
	}

	/**
	 * @param encoding the encoding of the local copy
	 */
	public void setLocalEncoding(String encoding) {
		set(LOCAL_ENCODING, encoding);
	}

	/**
	 * @param encoding the encoding of the remote file
	 */
	public void setEncoding(String encoding) {
		set(ENCODING, encoding);
	}

	private void set(QualifiedName name, String value) {
		try {
			resource.setPersistentProperty(name, value);
		} catch (CoreException e) {
			// as RSE: the property is lost when the file is gone
		}
	}
}
