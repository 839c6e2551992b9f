/*
 * Stand-in for the z/OS project class of IBM Developer for z/OS (com.ibm.ftt.projects.zos.zoslogical.impl):
 * a z/OS project of the project registry, holding subprojects.
 */
package com.ibm.ftt.projects.zos.zoslogical.impl;

import com.ibm.ftt.projects.core.impl.logical.AbstractLogicalResource;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.core.logical.IRemoteProject;
import com.ibm.ftt.projects.core.logical.LogicalProjectRegistry;
import com.ibm.ftt.projects.core.logicalfactory.LogicalProjectRegistryFactory;
import com.ibm.ftt.resources.core.physical.IOSImage;

import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * A z/OS project.
 */
public class LZOSProject extends AbstractLogicalResource implements com.ibm.ftt.projects.zos.zoslogical.LZOSProject {

	private final String name;

	private LZOSProject(String name) {
		super(null, null);
		this.name = name;
	}

	/**
	 * Makes a z/OS project and registers it, unless the registry has one of that name.
	 * 
	 * @param name the project name
	 * @return the z/OS project of that name
	 * @throws IllegalArgumentException if the registry has another kind of project of that name
	 */
	public static LZOSProject create(String name) {
		LogicalProjectRegistry registry = LogicalProjectRegistryFactory.getSingleton();
		synchronized (registry) {
			IRemoteProject project = registry.find(name);
			if (project == null) {
				project = new LZOSProject(name);
				registry.addProject(project);
			}
			return (LZOSProject) project;
		}
	}

	/**
	 * Makes a subproject bound to a system, unless the project has one of that name, and the workspace
	 * project behind it.
	 * 
	 * @param subProjectName the subproject name
	 * @param system the system of the subproject
	 * @return the subproject of that name
	 * @throws CoreException if the workspace project cannot be made
	 */
	public synchronized LZOSSubProject createSubProject(String subProjectName, IOSImage system) throws CoreException {
		Object existing = findMember(subProjectName);
		if (existing != null) {
			return (LZOSSubProject) existing;
		}
		LZOSSubProject subProject = new LZOSSubProject(this, subProjectName, system);
		addChild(subProject);
		subProject.refreshEFS();
		return subProject;
	}

	public String getName() {
		return name;
	}

	public IPath getFullPath() {
		return Path.ROOT.append(name);
	}

	public ILogicalResource[] members() {
		List<ILogicalResource> members = getChildren();
		return members.toArray(new ILogicalResource[members.size()]);
	}

	/**
	 * Always false in this stub, so no project here counts as host-based; in IBM Developer for
	 * z/OS, a project defined on the host answers true.
	 */
	public boolean isHostBased() {
		return false;
	}

	public IResource getEFSResource() {
		return null;
	}
}
