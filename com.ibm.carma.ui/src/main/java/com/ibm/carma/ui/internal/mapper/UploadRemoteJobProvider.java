package com.ibm.carma.ui.internal.mapper;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.ui.job.UploadRemoteJob;

import org.eclipse.core.resources.IFile;

/**
 * An interface to provide a useful way for third-party extensions
 * to provide a customized remote upload
 */
public interface UploadRemoteJobProvider
{

	/**
	 * Check if this is a supported member for a customized upload
	 * 
	 * @param repositoryManager
	 *            the remote member to upload
	 * @param localResource
	 *            the local resource representing the member
	 * 
	 * @return true if this provider supports the upload
	 */
	public boolean supportedFile( CARMAMember repositoryManager, IFile localResource );

	/**
	 * Get the upload job
	 * 
	 * @param repositoryManager
	 *            the remote member to use
	 * @param localResource
	 *            the local resource
	 * @return the upload job
	 */
	public UploadRemoteJob getUploadJob( CARMAMember repositoryManager, IFile localResource );
}
