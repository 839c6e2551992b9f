/*
 * Stand-in for com.ibm.ftt.ui.projects.core.mapper.LogicalResourceMapping of IBM Developer for z/OS: the
 * resource mapping of a resource of a z/OS project, so that team operations reach the workspace
 * resource (EFS resource) behind it. Logical resources hand it out as their ResourceMapping adapter.
 */
package com.ibm.ftt.ui.projects.core.mapper;

import com.ibm.ftt.projects.core.impl.logical.AbstractLogicalResource;
import com.ibm.ftt.projects.core.logical.ILogicalResource;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ModelProvider;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.resources.mapping.ResourceMappingContext;
import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The resource mapping of a resource of a z/OS project.
 */
public class LogicalResourceMapping extends ResourceMapping {

	private final ILogicalResource resource;

	/**
	 * @param resource a resource of a z/OS project with an EFS resource
	 */
	public LogicalResourceMapping(ILogicalResource resource) {
		this.resource = resource;
	}

	/**
	 * @return the resource of the z/OS project
	 */
	public Object getModelObject() {
		return resource;
	}

	public String getModelProviderId() {
		return ModelProvider.RESOURCE_MODEL_PROVIDER_ID;
	}

	public IProject[] getProjects() {
		return new IProject[] { getEFSResource().getProject() };
	}

	public ResourceTraversal[] getTraversals(ResourceMappingContext context, IProgressMonitor monitor) {
		return new ResourceTraversal[] { new ResourceTraversal(new IResource[] { getEFSResource() }, IResource.DEPTH_INFINITE, IResource.NONE) };
	}

	private IResource getEFSResource() {
		return ((AbstractLogicalResource) resource).getEFSResource();
	}

	public boolean equals(Object other) {
		return other instanceof LogicalResourceMapping && resource.equals(((LogicalResourceMapping) other).resource);
	}

	public int hashCode() {
		return resource.hashCode();
	}
}
