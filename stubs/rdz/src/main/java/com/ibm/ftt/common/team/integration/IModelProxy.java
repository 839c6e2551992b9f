/*
 * Stand-in for com.ibm.ftt.common.team.integration.IModelProxy of IBM Developer for z/OS: the resources
 * of the z/OS projects shared with one team repository, and the team proxy of that repository.
 */
package com.ibm.ftt.common.team.integration;

/**
 * The resources shared with a team repository.
 */
public interface IModelProxy {

	/**
	 * @param resource a resource of the z/OS projects
	 * @return the resource with the team resource it is shared as
	 */
	IModelResourceInfo getResourceInfo(Object resource);

	/**
	 * Shares a resource as a team resource.
	 * 
	 * @param modelResource a resource of the z/OS projects
	 * @param sharedResource the team resource
	 */
	void registerResource(IModelResourceInfo modelResource, ITeamResourceInfo sharedResource);

	/**
	 * Ends the sharing of a resource.
	 * 
	 * @param modelResource a resource of the z/OS projects
	 */
	void disconnectResource(IModelResourceInfo modelResource);

	/**
	 * @return the team proxy declared for the repository, or <code>null</code>
	 */
	ITeamProxy getTeamProxy();
}
