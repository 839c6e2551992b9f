/*
 * Stand-in for com.ibm.ftt.projects.core.logical.IRemoteProject of IBM Developer for z/OS: a project of
 * the z/OS projects, holding subprojects.
 */
package com.ibm.ftt.projects.core.logical;

/**
 * A z/OS project.
 */
public interface IRemoteProject extends ILogicalContainer {

	/**
	 * @return the subprojects of the project
	 */
	ILogicalResource[] members();
}
