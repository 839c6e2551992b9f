/*
 * Stand-in for com.ibm.ftt.resources.zos.filesystem.IMVSResource of IBM Developer for z/OS: the local
 * side of a remote MVS file (newer API name).
 */
package com.ibm.ftt.resources.zos.filesystem;

import org.eclipse.core.resources.IFile;

/**
 * The local side of a remote file.
 */
public interface IMVSResource {

	/**
	 * @return the local copy of the remote file in the cache (a handle; it exists once the file was
	 *         opened for editing)
	 */
	IFile getLocalResource();
}
