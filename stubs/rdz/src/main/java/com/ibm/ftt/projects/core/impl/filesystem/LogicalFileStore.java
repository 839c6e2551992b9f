/*
 * Part of the stand-in for the logical file system of IBM Developer for z/OS: one path of the file system
 * "zosproject" (see LogicalFileSystem). Reading and writing a file reads and writes the remote member or
 * data set; deleting removes the resource from the subproject (the remote resource stays).
 */
package com.ibm.ftt.projects.core.impl.filesystem;

import com.ibm.ftt.projects.core.impl.logical.AbstractLogicalResource;
import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.core.logical.IRemoteProject;
import com.ibm.ftt.projects.core.logicalfactory.LogicalProjectRegistryFactory;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSDataSetMember;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSPartitionedDataSet;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSSubProject;
import com.ibm.ftt.resources.core.physical.IPhysicalFile;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResourceImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.provider.FileInfo;
import org.eclipse.core.filesystem.provider.FileStore;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A path of the file system of the z/OS subprojects.
 */
public class LogicalFileStore extends FileStore {

	private final IPath path;

	LogicalFileStore(IPath path) {
		this.path = path;
	}

	/*
	 * The subproject of the path, or null.
	 */
	private ILZOSSubProject getSubProject() {
		if (path.segmentCount() < 2) {
			return null;
		}
		IRemoteProject project = LogicalProjectRegistryFactory.getSingleton().find(path.segment(0));
		Object subProject = project == null ? null : project.findMember(path.segment(1));
		return subProject instanceof ILZOSSubProject ? (ILZOSSubProject) subProject : null;
	}

	/*
	 * The files of a data set folder by name: the members of the partitioned data set added to the
	 * subproject and the members added to it directly. A sequential data set is a file of the subproject
	 * folder.
	 */
	private static Map<String, IPhysicalFile> getFiles(ILZOSSubProject subProject, String dataSetName) {
		Map<String, IPhysicalFile> files = new LinkedHashMap<String, IPhysicalFile>();
		for (Object child : subProject.getCachedChildren()) {
			ILogicalResource resource = (ILogicalResource) child;
			if (resource instanceof ILZOSPartitionedDataSet && resource.getName().equals(dataSetName)) {
				for (ILogicalResource member : ((ILogicalContainer) resource).getChildren()) {
					files.put(member.getName(), (IPhysicalFile) member.getPhysicalResource());
				}
			} else if (resource instanceof ILZOSDataSetMember
					&& ((ZOSDataSetMember) resource.getPhysicalResource()).getDataset().getName().equals(dataSetName)) {
				files.put(resource.getName(), (IPhysicalFile) resource.getPhysicalResource());
			}
		}
		return files;
	}

	/*
	 * The resource of the subproject shown at a path below the subproject folder: a data set or member
	 * added to it, or the member of a partitioned data set added to it.
	 */
	private static ILogicalResource findResource(ILZOSSubProject subProject, IPath relative) {
		for (Object child : subProject.getCachedChildren()) {
			ILogicalResource resource = (ILogicalResource) child;
			String dataSetName = resource instanceof ILZOSDataSetMember
					? ((ZOSDataSetMember) resource.getPhysicalResource()).getDataset().getName() : resource.getName();
			if (!dataSetName.equals(relative.segment(0))) {
				continue;
			}
			if (relative.segmentCount() == 1 && !(resource instanceof ILZOSDataSetMember)) {
				return resource;
			}
			if (relative.segmentCount() == 2) {
				if (resource instanceof ILZOSPartitionedDataSet) {
					Object member = ((ILogicalContainer) resource).findMember(relative.segment(1));
					if (member != null) {
						return (ILogicalResource) member;
					}
				} else if (resource.getName().equals(relative.segment(1))) {
					return resource;
				}
			}
		}
		return null;
	}

	/*
	 * The remote file shown at this path, or null.
	 */
	private IPhysicalFile getFile() {
		ILZOSSubProject subProject = getSubProject();
		if (subProject == null || path.segmentCount() < 3 || path.segmentCount() > 4) {
			return null;
		}
		if (path.segmentCount() == 4) {
			return getFiles(subProject, path.segment(2)).get(path.segment(3));
		}
		for (Object child : subProject.getCachedChildren()) {
			ILogicalResource resource = (ILogicalResource) child;
			if (resource.getPhysicalResource() instanceof IPhysicalFile && !(resource instanceof ILZOSDataSetMember)
					&& resource.getName().equals(path.segment(2))) {
				return (IPhysicalFile) resource.getPhysicalResource();
			}
		}
		return null;
	}

	public String[] childNames(int options, IProgressMonitor monitor) {
		ILZOSSubProject subProject = getSubProject();
		Set<String> names = new LinkedHashSet<String>();
		if (subProject != null && path.segmentCount() == 2) {
			for (Object child : subProject.getCachedChildren()) {
				ILogicalResource resource = (ILogicalResource) child;
				names.add(resource instanceof ILZOSDataSetMember
						? ((ZOSDataSetMember) resource.getPhysicalResource()).getDataset().getName() : resource.getName());
			}
		} else if (subProject != null && path.segmentCount() == 3 && getFile() == null) {
			names.addAll(getFiles(subProject, path.segment(2)).keySet());
		}
		return names.toArray(new String[names.size()]);
	}

	public IFileInfo fetchInfo(int options, IProgressMonitor monitor) {
		FileInfo info = new FileInfo(getName());
		ILZOSSubProject subProject = getSubProject();
		IPhysicalFile file = getFile();
		if (file != null) {
			info.setExists(true);
			info.setLength(((ZOSResourceImpl) file).getLength());
			info.setLastModified(((ZOSResourceImpl) file).getLastModified());
		} else if (subProject != null && (path.segmentCount() == 2
				|| path.segmentCount() == 3 && findResource(subProject, path.removeFirstSegments(2)) != null
				|| path.segmentCount() == 3 && !getFiles(subProject, path.segment(2)).isEmpty())) {
			info.setExists(true);
			info.setDirectory(true);
		}
		return info;
	}

	public IFileStore getChild(String name) {
		return new LogicalFileStore(path.append(name));
	}

	public String getName() {
		return path.segmentCount() == 0 ? "" : path.lastSegment(); //$NON-NLS-1$
	}

	public IFileStore getParent() {
		return path.segmentCount() == 0 ? null : new LogicalFileStore(path.removeLastSegments(1));
	}

	public InputStream openInputStream(int options, IProgressMonitor monitor) throws CoreException {
		IPhysicalFile file = getFile();
		if (file == null) {
			throw error(EFS.ERROR_NOT_EXISTS, path + " is not a file"); //$NON-NLS-1$
		}
		return file.getContents();
	}

	public OutputStream openOutputStream(int options, IProgressMonitor monitor) throws CoreException {
		final IPhysicalFile file = getFile();
		if (file == null) {
			throw error(EFS.ERROR_WRITE, path + " is not a member or data set of the subproject"); //$NON-NLS-1$
		}
		final ByteArrayOutputStream previous = new ByteArrayOutputStream();
		if ((options & EFS.APPEND) != 0) {
			try {
				file.getContents().transferTo(previous);
			} catch (IOException e) {
				throw error(EFS.ERROR_READ, e.getMessage());
			}
		}
		return new ByteArrayOutputStream() {
			{
				write(previous.toByteArray(), 0, previous.size());
			}

			public void close() throws IOException {
				try {
					file.setContents(new ByteArrayInputStream(toByteArray()), true, null, null);
				} catch (CoreException e) {
					throw new IOException(e.getMessage(), e);
				}
			}
		};
	}

	public void delete(int options, IProgressMonitor monitor) throws CoreException {
		ILZOSSubProject subProject = getSubProject();
		if (subProject == null || path.segmentCount() < 3) {
			return;
		}
		ILogicalResource resource = findResource(subProject, path.removeFirstSegments(2));
		try {
			if (resource != null) {
				((AbstractLogicalResource) resource).getParent().removeMember(resource);
			} else if (path.segmentCount() == 3) {
				for (Object child : subProject.getCachedChildren()) {
					if (child instanceof ILZOSDataSetMember
							&& ((ZOSDataSetMember) ((ILogicalResource) child).getPhysicalResource()).getDataset().getName().equals(path.segment(2))) {
						subProject.removeMember((ILogicalResource) child);
					}
				}
			}
		} catch (OperationFailedException e) {
			throw error(EFS.ERROR_DELETE, e.getMessage());
		}
	}

	public URI toURI() {
		return LogicalFileSystem.toURI(path.makeAbsolute().toString());
	}

	private static CoreException error(int code, String message) {
		return new CoreException(new Status(IStatus.ERROR, "com.ibm.ftt.projects.core", code, message, null)); //$NON-NLS-1$
	}
}
