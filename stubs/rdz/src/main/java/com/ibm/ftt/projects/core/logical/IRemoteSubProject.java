/*
 * Stand-in for com.ibm.ftt.projects.core.logical.IRemoteSubProject of IBM Developer for z/OS: a
 * subproject of a z/OS project.
 */
package com.ibm.ftt.projects.core.logical;

/**
 * A subproject of a z/OS project.
 */
public interface IRemoteSubProject extends ILogicalSubProject {

	/**
	 * @return the project holding the subproject
	 */
	IRemoteProject getProject();
}
