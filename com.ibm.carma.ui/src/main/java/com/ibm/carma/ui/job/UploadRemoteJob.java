package com.ibm.carma.ui.job;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.ui.local.CarmaRemoteEditEnabler;

import org.eclipse.core.resources.IFile;

/**
 * This job is responsible for supporting the CARMA Upload operation.
 * 
 * This simple subclass finds the CARMAMember through the
 * CarmaRemoteEditEnabler of the file.
 * 
 */
public class UploadRemoteJob extends UploadJob {

	/** Copyright */
	public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved";  //$NON-NLS-1$
	
	
	/**
	 * Constructor for the job.
	 * 
	 * @param name Job name
	 * @param files Files to Upload
	 */
	public UploadRemoteJob(String name, IFile[] files) {
		super(name, files);
	}

	/* (non-Javadoc)
	 * @see com.ibm.carma.ui.job.UploadJob#findCARMAMember(org.eclipse.core.resources.IFile)
	 */
	@Override
	protected CARMAMember findCARMAMember(IFile file) {
		// get remote-enabler:
		CarmaRemoteEditEnabler cree = CarmaRemoteEditEnabler.getRemoteEditEnablerFor(file);
		// A file without a remote edit enabler yields null, which makes UploadJob.run return the
		// resourceAdapter_notFound error for that file.
		if (cree == null) {
			return null;
		}
		
		return cree.getMember();
	}
}
