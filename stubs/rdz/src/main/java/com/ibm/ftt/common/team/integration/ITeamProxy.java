/*
 * Stand-in for com.ibm.ftt.common.team.integration.ITeamProxy of IBM Developer for z/OS: what the RDz
 * build asks of the team repository that shares a resource (its dependencies and SYSLIB). Team proxies
 * are declared to the extension point com.ibm.ftt.common.team.integration.teamProxies (attributes
 * repositoryId, class) and handed out by IModelProxy.getTeamProxy.
 */
package com.ibm.ftt.common.team.integration;

import org.eclipse.core.runtime.IPath;

/**
 * The build side of a team repository.
 */
public interface ITeamProxy {

	/**
	 * The operations of the build.
	 */
	enum OPERATION_NAME_ENUMERATION {
		SYNTAX_CHECK_LOCAL_OF_REMOTE
	}

	/**
	 * How the proxy supports an operation.
	 */
	enum OPERATION_SUPPORT_TYPE_ENUMERATION {
		MODEL, NONE
	}

	/**
	 * Extracts the dependencies of a resource to the workstation.
	 * 
	 * @param sharedResource a resource of the repository
	 * @return the paths of the dependencies
	 */
	IPath[] extractDependencies(ITeamResourceInfo sharedResource);

	/**
	 * @param sharedResource a resource of the repository
	 * @param languageType the language of the resource
	 * @return the DD statements the build of the resource needs
	 */
	DDStatement[] getDDStatements(ITeamResourceInfo sharedResource, IResourcePropertiesConstants.LANGUAGE_TYPE_ENUMERATION languageType);

	/**
	 * @param sharedResource a resource of the repository
	 * @return the paths of the dependencies, without extracting them
	 */
	IPath[] getDependencyList(ITeamResourceInfo sharedResource);

	/**
	 * @param resource the identifier of a resource of the repository
	 * @return the resource
	 */
	ITeamResourceInfo getResourceInfo(String resource);

	/**
	 * @param resource a resource of the repository
	 * @return the resource
	 */
	ITeamResourceInfo getResourceInfo(Object resource);

	/**
	 * @return the name of the proxy
	 */
	String getProxyName();

	/**
	 * @param name an operation of the build
	 * @return how the proxy supports the operation
	 */
	OPERATION_SUPPORT_TYPE_ENUMERATION getOperationSupportType(OPERATION_NAME_ENUMERATION name);
}
