/*
 * Stand-in for com.ibm.ftt.projects.core.logical.ILogicalSubProjectNature of IBM Developer for z/OS: a
 * nature of a subproject. Natures are declared to the extension point
 * com.ibm.ftt.projects.core.logicalSubProjectNatures (attributes id, class).
 */
package com.ibm.ftt.projects.core.logical;

import org.eclipse.core.runtime.CoreException;

/**
 * A nature of a subproject.
 */
public interface ILogicalSubProjectNature {

	/**
	 * Called when the nature is added to its subproject.
	 * 
	 * @throws CoreException if the nature cannot be configured
	 */
	void configure() throws CoreException;

	/**
	 * Called when the nature is removed from its subproject.
	 * 
	 * @throws CoreException if the nature cannot be deconfigured
	 */
	void deconfigure() throws CoreException;

	/**
	 * @return the subproject of the nature
	 */
	ILogicalSubProject getSubProject();

	/**
	 * @param subProject the subproject of the nature
	 */
	void setSubProject(ILogicalSubProject subProject);
}
