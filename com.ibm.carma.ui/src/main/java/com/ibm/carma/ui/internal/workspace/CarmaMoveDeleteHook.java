package com.ibm.carma.ui.internal.workspace;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.team.IMoveDeleteHook;
import org.eclipse.core.resources.team.IResourceTree;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The move/delete hook of the projects shared with CARMA: moves and deletes of
 * local resources are done by the workspace as usual; the CARMA resources they
 * are mapped to stay as they are on the host (the synchronizer then shows a
 * deleted resource as an outgoing deletion).
 */
public class CarmaMoveDeleteHook implements IMoveDeleteHook {

	/**
	 * Returning false lets the workspace do the delete itself. The mapped resource on the host is
	 * not touched.
	 */
	public boolean deleteFile(IResourceTree tree, IFile file, int updateFlags, IProgressMonitor monitor) {
		return false;
	}

	public boolean deleteFolder(IResourceTree tree, IFolder folder, int updateFlags, IProgressMonitor monitor) {
		return false;
	}

	/**
	 * The same applies to projects: the workspace deletes it and the host keeps everything.
	 */
	public boolean deleteProject(IResourceTree tree, IProject project, int updateFlags, IProgressMonitor monitor) {
		return false;
	}

	/**
	 * Returning false lets the workspace do the move itself. Nothing is changed on the host.
	 */
	public boolean moveFile(IResourceTree tree, IFile source, IFile destination, int updateFlags,
			IProgressMonitor monitor) {
		return false;
	}

	public boolean moveFolder(IResourceTree tree, IFolder source, IFolder destination, int updateFlags,
			IProgressMonitor monitor) {
		return false;
	}

	public boolean moveProject(IResourceTree tree, IProject source, IProjectDescription description,
			int updateFlags, IProgressMonitor monitor) {
		return false;
	}
}
