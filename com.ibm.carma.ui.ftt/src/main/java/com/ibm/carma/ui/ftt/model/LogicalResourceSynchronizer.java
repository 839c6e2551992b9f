/*
 * Removes workspace files and folders below a folder that no longer match a CARMA reference.
 * syncResources resolves a logical resource to its workspace handle through locateResource, and
 * for a folder runs SubProjectWalker. The walker first visits the workspace tree and the reference
 * tree to collect both sides. It then removes from the workspace list every resource located from
 * a reference, and deletes what is left.
 */
package com.ibm.carma.ui.ftt.model;

import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.mapper.ICARMANavigable;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.carma.ui.mapper.IReferenceVisitor;
import com.ibm.ftt.projects.core.logical.ILogicalFile;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSSubProject;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSResource;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSSubProject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Static class for synchronizing local logical resources with
 * CARMA resources.
 */
public class LogicalResourceSynchronizer {
    public static final String COPYRIGHT =
	"Copyright Example Corporation 2005, 2010. All Rights Reserved";

    private static final String RDZ_PROJECT_HEADING = "wdz_proj_"; //$NON-NLS-1$
    private static final String RDZ_CARMA_PROJECT_FOLDER = "c_resources"; //$NON-NLS-1$

    /**
     * Acts as both workspace visitor and reference visitor, so one instance gathers both sides
     * before comparing them.
     */
    static class SubProjectWalker implements IReferenceVisitor,
	    IResourceVisitor {
	private final IFolder _head;
	private final ICARMAResourceReference _reference;

	/**
	 * Local resources from the reference tree, split into containers and files.
	 */
	private List<LZOSResource> _containers;
	private List<ILogicalFile> _files;
	/**
	 * Every workspace resource below the head folder, excluding the head itself.
	 */
	private List<IResource> _resources;

	public SubProjectWalker(IFolder head, Object resource) {
	    this._head = head;
	    this._reference =
		ResourceUtils.getCarmaResourceReference(resource);

	    _containers = new ArrayList<LZOSResource>();
	    _files = new ArrayList<ILogicalFile>();
	    _resources = new ArrayList<IResource>();
	}

	@Override
	public boolean visit(ICARMANavigable reference) {
	    // The starting reference's own local resource is compared by identity and skipped, so only
	    // its descendants are collected.
	    if (reference.getLocalResource() == this._reference.getLocalResource()) {
		return true;
	    }

	    // Each visited local resource is expected to be an LZOSResource; non-containers are also
	    // cast to ILogicalFile.
	    LZOSResource lResource = (LZOSResource)reference.getLocalResource();
	    if (reference.isContainer()) {
		_containers.add(lResource);
	    } else {
		_files.add((ILogicalFile)lResource);
	    }

	    return true;
	}

	public boolean visit(IResource resource) throws CoreException {
	    // The head folder is never collected, so it is never deleted.
	    if (resource.equals(this._head)) {
		return true;
	    }

	    _resources.add(resource);
	    return true;
	}

	/**
	 * Deletes the local resources below the head folder that have
	 * no matching CARMA reference.
	 * 
	 * @param monitor
	 */
	public void run(IProgressMonitor monitor) {
	    // Both walks must finish before comparing; if either throws, nothing is deleted.
	    try {
		_head.accept(this);
		_reference.accept(this);
	    } catch (CoreException e) {
		return;
	    }

	    try {
		for (LZOSResource resource : _containers) {
		    IResource folder = locateResource(resource, monitor);
		    // Removal uses equals, so a located resource that is not in the list changes nothing.
		    _resources.remove(folder);
		}

		for (ILogicalFile resource : _files) {
		    IResource file = locateResource(resource, monitor);
		    _resources.remove(file);
		}

		for (IResource resource : _resources) {
		    // KEEP_HISTORY saves deleted files into local history, and FORCE deletes even if the
		    // workspace is out of sync with the file system.
		    resource.delete(IResource.KEEP_HISTORY | IResource.FORCE,
			    monitor);
		}
	    } catch (CoreException e) {
		// The first failed delete stops the loop, and later resources are left in place.
		return;
	    }
	}
    }

    private LogicalResourceSynchronizer() {
    }

    public static IProject getProject(ILZOSSubProject subproject) {
	IProject project =
	    ((LZOSSubProject)subproject).getPersistentProject();

	return project;
    }

    /**
     * Uses a NullProgressMonitor; on CoreException it prints the stack trace and returns null.
     */
    public static IResource locateResource(Object resource) {
	try {
	    return locateResource(resource, new NullProgressMonitor());
	} catch (CoreException ce) {
	    ce.printStackTrace();
	    return null;
	}
    }

    public static IResource locateResource(Object resource,
	    IProgressMonitor monitor)
	    throws CoreException {

	// Subprojects map to their persistent project; anything else is cast to LZOSResource and its
	// workspace resource is returned.
	if (resource instanceof LZOSSubProject) {
	    return ((LZOSSubProject)resource).getPersistentProject();
	}

	return ((LZOSResource)resource).getEFSResource();
    }

    /** 
     * syncResources
     * 
     * @param resource
     * @param monitor
     * @throws CoreException
     */
    public static IResource syncResources(LZOSResource resource,
	    IProgressMonitor monitor) throws CoreException {
	IResource resourceHandle = locateResource(resource, monitor);
	// Only folders are walked; files and projects are returned without cleanup.
	if (resourceHandle.getType() == IResource.FOLDER) {
	    new SubProjectWalker((IFolder)resourceHandle, resource)
		    .run(monitor);
	}

	return resourceHandle;
    }
}
