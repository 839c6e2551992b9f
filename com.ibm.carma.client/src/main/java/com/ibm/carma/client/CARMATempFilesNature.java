package com.ibm.carma.client;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * The nature of the project that holds the local copies of downloaded members.
 */
public class CARMATempFilesNature implements IProjectNature {

	private IProject project;

	/**
	 * The nature only marks the project as holding downloaded copies, so adding or removing it
	 * needs no setup or cleanup.
	 */
	public void configure() throws CoreException {
		// nothing to configure
	}

	public void deconfigure() throws CoreException {
		// nothing to deconfigure
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
