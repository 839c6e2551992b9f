/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.impl.LZOSSubProject of IBM Developer for z/OS: a
 * subproject of a z/OS project, bound to one system. Behind it is the workspace project
 * wdz_proj_<project>_<subproject> (its persistent project); the folder remote_files of that project is
 * linked to the EFS file system "zosproject" and shows the data sets and members of the subproject.
 * Natures are made from the extension point com.ibm.ftt.projects.core.logicalSubProjectNatures.
 */
package com.ibm.ftt.projects.zos.zoslogical.impl;

import com.ibm.ftt.projects.core.impl.filesystem.LogicalFileSystem;
import com.ibm.ftt.projects.core.impl.logical.AbstractLogicalResource;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.core.logical.ILogicalSubProject;
import com.ibm.ftt.projects.core.logical.ILogicalSubProjectNature;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalFile;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.ZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResourceImpl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * A z/OS subproject.
 */
public class LZOSSubProject extends AbstractLogicalResource implements com.ibm.ftt.projects.zos.zoslogical.LZOSSubProject {

	private static final String NATURES_POINT = "com.ibm.ftt.projects.core.logicalSubProjectNatures"; //$NON-NLS-1$

	private static final String EFS_FOLDER = "remote_files"; //$NON-NLS-1$

	private final String name;

	private final IOSImage system;

	private final IProject persistentProject;

	private final Map<String, ILogicalSubProjectNature> natures = new LinkedHashMap<String, ILogicalSubProjectNature>();

	LZOSSubProject(LZOSProject project, String name, IOSImage system) throws CoreException {
		super(project, null);
		this.name = name;
		this.system = system;
		persistentProject = ResourcesPlugin.getWorkspace().getRoot().getProject("wdz_proj_" + project.getName() + '_' + name); //$NON-NLS-1$
		if (!persistentProject.exists()) {
			persistentProject.create(null);
		}
		if (!persistentProject.isOpen()) {
			persistentProject.open(null);
		}
		IFolder folder = getEFSFolder();
		if (!folder.exists()) {
			folder.createLink(LogicalFileSystem.getURI(project.getName(), name), IResource.ALLOW_MISSING_LOCAL, null);
		}
	}

	public String getName() {
		return name;
	}

	public IPath getFullPath() {
		return getProject().getFullPath().append(name);
	}

	public com.ibm.ftt.projects.zos.zoslogical.LZOSProject getProject() {
		return (com.ibm.ftt.projects.zos.zoslogical.LZOSProject) getParent();
	}

	public ILogicalSubProject getSubProject() {
		return this;
	}

	public IOSImage getSystem() {
		return system;
	}

	public IOSImage[] getSystems() {
		return new IOSImage[] { system };
	}

	/**
	 * @return the workspace project behind the subproject
	 */
	public IProject getPersistentProject() {
		return persistentProject;
	}

	public IResource getEFSResource() {
		return persistentProject;
	}

	/**
	 * @return the folder of the persistent project that shows the data sets and members
	 */
	IFolder getEFSFolder() {
		return persistentProject.getFolder(EFS_FOLDER);
	}

	protected ILogicalResource createChild(IPhysicalResource resource) throws OperationFailedException {
		if (resource instanceof ZOSResourceImpl && ((ZOSResourceImpl) resource).getSystem().getName().equals(system.getName())) {
			if (resource instanceof ZOSPartitionedDataSet) {
				return new LZOSPartitionedDataSet(this, (ZOSPartitionedDataSet) resource);
			}
			if (resource instanceof ZOSDataSetMember) {
				return new LZOSDataSetMember(this, (ZOSDataSetMember) resource);
			}
			if (resource instanceof ZOSDataSet && resource instanceof IPhysicalFile) {
				return new LZOSSequentialDataSet(this, (ZOSDataSet) resource);
			}
		}
		return super.createChild(resource);
	}

	protected void refreshEFS() {
		final IFolder folder = getEFSFolder();
		try {
			folder.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			Platform.getLog(getClass()).log(e.getStatus());
		} catch (IllegalArgumentException e) {
			// the caller holds a scheduling rule that does not cover the folder: refresh afterwards
			new WorkspaceJob("Refresh " + folder.getFullPath()) { //$NON-NLS-1$
				public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
					folder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
					return Status.OK_STATUS;
				}
			}.schedule();
		}
	}

	public synchronized boolean hasNature(String natureId) {
		return natures.containsKey(natureId);
	}

	public void addNatureId(String natureId) throws CoreException {
		ILogicalSubProjectNature nature;
		synchronized (this) {
			if (natures.containsKey(natureId)) {
				return;
			}
			nature = createNature(natureId);
			nature.setSubProject(this);
			natures.put(natureId, nature);
		}
		try {
			nature.configure();
		} catch (CoreException e) {
			synchronized (this) {
				natures.remove(natureId);
			}
			throw e;
		}
	}

	public void removeNatureId(String natureId) throws CoreException {
		ILogicalSubProjectNature nature;
		synchronized (this) {
			nature = natures.remove(natureId);
		}
		if (nature != null) {
			nature.deconfigure();
		}
	}

	private static ILogicalSubProjectNature createNature(String natureId) throws CoreException {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(NATURES_POINT)) {
			if (natureId.equals(element.getAttribute("id"))) { //$NON-NLS-1$
				return (ILogicalSubProjectNature) element.createExecutableExtension("class"); //$NON-NLS-1$
			}
		}
		throw new CoreException(new Status(IStatus.ERROR, "com.ibm.ftt.projects.core", //$NON-NLS-1$
				"No subproject nature is declared with id " + natureId)); //$NON-NLS-1$
	}
}
