/*
 * Stand-in for com.ibm.ftt.resources.zos.filesystem.MVSResource of IBM Developer for z/OS: the local copy
 * of a remote member or sequential data set in the cache project (see CacheManager). A change saved in
 * the local copy is written to the remote file, as RDz saves an edited file to the host.
 */
package com.ibm.ftt.resources.zos.filesystem;

import com.ibm.ftt.resources.core.impl.CacheManager;
import com.ibm.ftt.resources.core.physical.IPhysicalFile;
import com.ibm.ftt.resources.zos.PBSystemIFileProperties;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResourceImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The local copy of a remote file.
 */
public class MVSResource implements IMVSResource {

	private static IResourceChangeListener saveListener;

	private final ZOSResourceImpl remoteFile;

	/**
	 * @param remoteFile a member or sequential data set
	 */
	public MVSResource(ZOSResourceImpl remoteFile) {
		this.remoteFile = remoteFile;
	}

	public IFile getLocalResource() {
		IPath path = new org.eclipse.core.runtime.Path(remoteFile.getSystem().getName()).append("MVS"); //$NON-NLS-1$
		if (remoteFile instanceof ZOSDataSetMember) {
			path = path.append(((ZOSDataSetMember) remoteFile).getDataset().getName());
		}
		return CacheManager.getCacheFolder().getFile(path.append(remoteFile.getName()));
	}

	/**
	 * Copies the remote file into its local copy, unless the copy has unsaved changes (as RDz refreshes
	 * the copy of a remote file it opens).
	 * 
	 * @return the local copy
	 * @throws CoreException if the copy cannot be made
	 */
	public IFile download() throws CoreException {
		listenForSaves();
		IFile file = getLocalResource();
		ITextFileBuffer buffer = FileBuffers.getTextFileBufferManager().getTextFileBuffer(file.getFullPath(), LocationKind.IFILE);
		if (!file.exists()) {
			IProject project = CacheManager.getProject();
			if (!project.exists()) {
				project.create(null);
			}
			if (!project.isOpen()) {
				project.open(null);
			}
			createFolders(file.getParent());
			file.create(((IPhysicalFile) remoteFile).getContents(), true, null);
		} else if (buffer == null || !buffer.isDirty()) {
			byte[] contents = read(((IPhysicalFile) remoteFile).getContents());
			if (!Arrays.equals(contents, read(file.getContents(true)))) {
				file.setContents(new ByteArrayInputStream(contents), true, false, null);
			}
		}
		new PBSystemIFileProperties(file).setRemoteEditObject(remoteFile);
		return file;
	}

	private static byte[] read(InputStream contents) throws CoreException {
		try (InputStream in = contents) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.ftt.resources.zos", e.getMessage(), e)); //$NON-NLS-1$
		}
	}

	private static void createFolders(IContainer container) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			createFolders(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	/*
	 * Writes the local copies saved in the cache to their remote files.
	 */
	private static synchronized void listenForSaves() {
		if (saveListener != null) {
			return;
		}
		saveListener = new IResourceChangeListener() {
			public void resourceChanged(IResourceChangeEvent event) {
				IResourceDelta delta = event.getDelta() == null ? null : event.getDelta().findMember(CacheManager.getProject().getFullPath());
				if (delta == null) {
					return;
				}
				try {
					delta.accept(new IResourceDeltaVisitor() {
						public boolean visit(IResourceDelta child) throws CoreException {
							IResource resource = child.getResource();
							if (resource.getType() == IResource.FILE && child.getKind() == IResourceDelta.CHANGED
									&& (child.getFlags() & IResourceDelta.CONTENT) != 0) {
								Object remote = new PBSystemIFileProperties(resource).getRemoteEditObject();
								if (remote instanceof IPhysicalFile) {
									((IPhysicalFile) remote).setContents(((IFile) resource).getContents(), true, null, null);
								}
							}
							return true;
						}
					});
				} catch (CoreException e) {
					ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
				}
			}
		};
		ResourcesPlugin.getWorkspace().addResourceChangeListener(saveListener, IResourceChangeEvent.POST_CHANGE);
	}
}
