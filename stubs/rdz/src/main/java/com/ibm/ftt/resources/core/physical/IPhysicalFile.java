/*
 * Stand-in for com.ibm.ftt.resources.core.physical.IPhysicalFile of IBM Developer for z/OS: a remote
 * resource with contents (a member or a sequential data set).
 */
package com.ibm.ftt.resources.core.physical;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A remote resource with contents.
 */
public interface IPhysicalFile extends IPhysicalResource {

	/**
	 * @return the name without the file extension
	 */
	String getNameWithoutExtension();

	/**
	 * @param extension the file extension the resource shows on the workstation
	 */
	void setFileExtension(String extension);

	/**
	 * @return the contents
	 * @throws CoreException if the contents cannot be read
	 */
	InputStream getContents() throws CoreException;

	/**
	 * Replaces the contents.
	 * 
	 * @param contents the new contents
	 * @param force whether to replace contents changed by others
	 * @param localCodePage the code page of the new contents
	 * @param monitor a progress monitor, or <code>null</code>
	 * @throws CoreException if the contents cannot be written
	 */
	void setContents(InputStream contents, boolean force, String localCodePage, IProgressMonitor monitor) throws CoreException;
}
