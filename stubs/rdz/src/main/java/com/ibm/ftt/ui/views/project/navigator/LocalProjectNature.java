/*
 * Stand-in for the nature com.ibm.ftt.ui.views.project.navigator.local of IBM Developer for z/OS: it marks a
 * workspace project as a local z/OS project (the CARMA extract job gives it to the projects it creates).
 */
package com.ibm.ftt.ui.views.project.navigator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class LocalProjectNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
