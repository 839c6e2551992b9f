/*
 * Stand-in for com.ibm.ftt.projects.core.impl.logical.IRemoteProjectImpl of IBM Developer for z/OS: the
 * implementation side of a z/OS project.
 */
package com.ibm.ftt.projects.core.impl.logical;

import com.ibm.ftt.projects.core.logical.IRemoteProject;

/**
 * A z/OS project.
 */
public interface IRemoteProjectImpl extends IRemoteProject {

	/**
	 * @return whether the project is defined on the host (host-based) rather than in the workspace
	 */
	boolean isHostBased();
}
