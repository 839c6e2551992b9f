/*
 * Stand-in for com.ibm.ftt.resources.core.impl.CacheManager of IBM Developer for z/OS: the workspace
 * project holding the local copies of the remote files opened for editing, laid out as
 * /<project>/<cache folder>/<system>/MVS/<data set>[/<member>.<extension>].
 */
package com.ibm.ftt.resources.core.impl;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * The cache of the remote files opened for editing.
 */
public class CacheManager {

	private static final String PROJECT_NAME = "ZOSTempFiles"; //$NON-NLS-1$

	private static final String CACHE_FOLDER_NAME = "cache"; //$NON-NLS-1$

	/**
	 * @return the project of the cache (a handle; it is created when a file is first cached)
	 */
	public static IProject getProject() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(PROJECT_NAME);
	}

	/**
	 * @return the folder of the cache in its project (a handle)
	 */
	public static IFolder getCacheFolder() {
		return getProject().getFolder(CACHE_FOLDER_NAME);
	}
}
