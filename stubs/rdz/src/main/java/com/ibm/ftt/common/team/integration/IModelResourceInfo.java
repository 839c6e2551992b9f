/*
 * Stand-in for com.ibm.ftt.common.team.integration.IModelResourceInfo of IBM Developer for z/OS: a
 * resource of the z/OS projects as a model proxy sees it, with the team resource it is shared as.
 */
package com.ibm.ftt.common.team.integration;

/**
 * A resource of the z/OS projects and its team resource.
 */
public interface IModelResourceInfo {

	/**
	 * @return the resource of the z/OS projects
	 */
	Object getResource();

	/**
	 * @return the team resource it is shared as, or <code>null</code> if it is not shared
	 */
	ITeamResourceInfo getSharedResource();
}
