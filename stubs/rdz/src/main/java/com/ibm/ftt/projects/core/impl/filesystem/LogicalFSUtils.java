/*
 * Stand-in for com.ibm.ftt.projects.core.impl.filesystem.LogicalFSUtils of IBM Developer for z/OS: finds
 * the resource of a z/OS project that a workspace resource of the logical file system shows.
 */
package com.ibm.ftt.projects.core.impl.filesystem;

import com.ibm.ftt.projects.core.impl.logical.AbstractLogicalResource;
import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.core.logical.IRemoteProject;
import com.ibm.ftt.projects.core.logicalfactory.LogicalProjectRegistryFactory;

import org.eclipse.core.resources.IResource;

/**
 * Maps workspace resources to the resources of the z/OS projects.
 */
public class LogicalFSUtils {

	/**
	 * @param resource a workspace resource
	 * @return the resource of a z/OS project it shows, or <code>null</code>
	 */
	public static ILogicalResource getLogicalResource(IResource resource) {
		for (IRemoteProject project : LogicalProjectRegistryFactory.getSingleton().getProjects()) {
			for (Object subProject : project.getCachedChildren()) {
				ILogicalResource found = find((AbstractLogicalResource) subProject, resource);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static ILogicalResource find(AbstractLogicalResource logical, IResource resource) {
		IResource efsResource = logical.getEFSResource();
		if (resource.equals(efsResource)) {
			return logical;
		}
		if (efsResource != null && logical instanceof ILogicalContainer && efsResource.getFullPath().isPrefixOf(resource.getFullPath())) {
			for (ILogicalResource child : ((ILogicalContainer) logical).getChildren()) {
				ILogicalResource found = find((AbstractLogicalResource) child, resource);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
