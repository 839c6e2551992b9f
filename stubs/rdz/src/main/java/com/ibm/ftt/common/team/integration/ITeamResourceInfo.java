/*
 * Stand-in for com.ibm.ftt.common.team.integration.ITeamResourceInfo of IBM Developer for z/OS: a
 * resource as its team repository (the team proxy) knows it.
 */
package com.ibm.ftt.common.team.integration;

import org.eclipse.core.runtime.IPath;

/**
 * A resource of a team repository.
 */
public interface ITeamResourceInfo extends IResourceInfo {

	/**
	 * @return the path of the resource in the local sandbox, or <code>null</code>
	 */
	IPath getLocalSandboxPath();

	/**
	 * @return the path of the resource in the remote sandbox, or <code>null</code>
	 */
	IPath getRemoteSandboxPath();

	/**
	 * @param path the path of the resource in the remote sandbox
	 */
	void setRemoteSandboxPath(IPath path);

	/**
	 * @return the resource of the team repository
	 */
	Object getResource();

	/**
	 * @return the identifier of the resource in the team repository
	 */
	String getIdentifier();
}
