/*
 * Adapts one logical z/OS resource to the Eclipse resource-mapping API so that team operations can
 * act on it. getProjects and getTraversals both go through LogicalResourceSynchronizer. The first
 * only looks up the owning project, while the second first syncs the logical resource into
 * workspace resources and then describes them. contains compares the full paths of logical
 * resources that share this model provider id.
 */
package com.ibm.carma.ui.ftt.mapper;

import com.ibm.carma.ui.ftt.model.LogicalResourceSynchronizer;
import com.ibm.ftt.projects.zos.zoslogical.LZOSResource;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.resources.mapping.ResourceMappingContext;
import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class LogicalResourceMapping extends ResourceMapping {

	public final static String COPYRIGHT = "(C) Copyright Sample Vendor 2007 All Rights Reserved";
	
	private LZOSResource _resource;
	
	public LogicalResourceMapping(LZOSResource resource)
	{
		super();
		_resource = resource;
	}

	public LZOSResource getModelObject() {
		return _resource;
	}

	public String getModelProviderId() {
		return "com.ibm.carma.ui.ftt.modelProvider";
	}

	public IProject[] getProjects() {
		IProject project = LogicalResourceSynchronizer.getProject(_resource);
		// When no owning project is found, an empty array is returned rather than an array holding
		// null.
		if(project == null)
			return new IProject[0];
		return new IProject[]{project};
	}
	
	public ResourceTraversal[] getTraversals(ResourceMappingContext context,
			IProgressMonitor monitor) throws CoreException {
		//this will create the resources
		IResource resource = LogicalResourceSynchronizer.syncResources(_resource, monitor);
		// A single traversal covers the synced resource and all of its descendants, with no flags
		// set.
		return new ResourceTraversal[]{new ResourceTraversal(new IResource[]{resource},
				IResource.DEPTH_INFINITE,0)};
	}
	
	public boolean contains(ResourceMapping mapping) {
		if(getModelProviderId().equals(mapping.getModelProviderId())){
			if(mapping instanceof LogicalResourceMapping){
				IPath thisPath = getModelObject().getFullPath();
				IPath otherPath = ((LogicalResourceMapping)mapping).getModelObject().getFullPath();
				// Path segments are compared, so the resource contains itself and its descendants:
				// /P/A contains /P/A and /P/A/B but not /P/AB.
				return thisPath.isPrefixOf(otherPath);
			}
		}
		return false;
	}
	
}
