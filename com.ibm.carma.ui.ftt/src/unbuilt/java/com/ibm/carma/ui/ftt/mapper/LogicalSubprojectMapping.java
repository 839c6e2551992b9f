/*
 * Adapts one logical z/OS subproject to the Eclipse resource-mapping API, using the same provider
 * id as LogicalResourceMapping so their mappings can be compared. getTraversals first syncs the
 * subproject into workspace resources through LogicalResourceSynchronizer, then returns traversals
 * over the result and its project. contains treats a resource mapping as inside when its resource
 * belongs to this subproject, and a subproject mapping only when it is equal to this one.
 */
package com.ibm.carma.ui.ftt.mapper;

import com.ibm.carma.ui.ftt.model.LogicalResourceSynchronizer;
import com.ibm.ftt.projects.zos.zoslogical.LZOSSubProject;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.resources.mapping.ResourceMappingContext;
import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class LogicalSubprojectMapping extends ResourceMapping {

	public final static String COPYRIGHT = "(C) Copyright Sample Vendor 2007 All Rights Reserved";
	
	private LZOSSubProject _subproject;
	
	public LogicalSubprojectMapping(LZOSSubProject subproject)
	{
		super();
		_subproject = subproject;
	}
	
	public LZOSSubProject getModelObject() {
		return _subproject;
	}

	public String getModelProviderId() {
		return "com.ibm.carma.ui.ftt.modelProvider";
	}

	public IProject[] getProjects() {
		IProject project = LogicalResourceSynchronizer.getProject(_subproject);
		// When no project is found, callers get an empty array instead of a null element.
		if(project == null)
			return new IProject[0];
		return new IProject[]{project};
	}
	
	public ResourceTraversal[] getTraversals(ResourceMappingContext context,
			IProgressMonitor monitor) throws CoreException {
		//this will create the resources
		IResource resource = LogicalResourceSynchronizer.syncResources(_subproject, monitor);
		// The first traversal covers the synced resource and all its descendants. The second names
		// only the project itself at depth zero, so project-level state joins the operation
		// without pulling in the project's other members.
		return new ResourceTraversal[]{new ResourceTraversal(new IResource[]{resource},
				IResource.DEPTH_INFINITE,0),
				new ResourceTraversal(new IResource[]{resource.getProject()},
						IResource.DEPTH_ZERO,0)};		//working on subproject & child resource
	}
	
	public boolean contains(ResourceMapping mapping) {
		if(getModelProviderId().equals(mapping.getModelProviderId()))
		{
			if(mapping instanceof LogicalResourceMapping)
			{
				// Membership here is decided by the subproject object, not by path prefix as in
				// LogicalResourceMapping.
				return _subproject.equals(((LogicalResourceMapping)mapping).getModelObject().getSubProject());
			}
			if(mapping instanceof LogicalSubprojectMapping){
				// A subproject mapping is contained only when equals holds, so a non-equal
				// subproject is never contained.
				return this.equals(mapping);
			}
		}
		return false;
	}

}
