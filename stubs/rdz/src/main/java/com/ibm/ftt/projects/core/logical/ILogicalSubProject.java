/*
 * Stand-in for com.ibm.ftt.projects.core.logical.ILogicalSubProject of IBM Developer for z/OS: a
 * subproject of a z/OS project, bound to remote systems, carrying natures.
 */
package com.ibm.ftt.projects.core.logical;

import com.ibm.ftt.resources.core.physical.IOSImage;

import org.eclipse.core.runtime.CoreException;

/**
 * A subproject.
 */
public interface ILogicalSubProject extends ILogicalContainer {

	/**
	 * @param natureId a nature id
	 * @return whether the subproject has the nature
	 * @throws CoreException if the natures cannot be read
	 */
	boolean hasNature(String natureId) throws CoreException;

	/**
	 * Adds a nature: the nature declared under the id is made and configured.
	 * 
	 * @param natureId a nature id
	 * @throws CoreException if no nature is declared under the id or it cannot be configured
	 */
	void addNatureId(String natureId) throws CoreException;

	/**
	 * Removes a nature: the nature is deconfigured.
	 * 
	 * @param natureId a nature id
	 * @throws CoreException if the nature cannot be deconfigured
	 */
	void removeNatureId(String natureId) throws CoreException;

	/**
	 * @return the systems of the subproject
	 */
	IOSImage[] getSystems();
}
