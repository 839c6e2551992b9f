/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.impl.LZOSResourceImpl of IBM Developer for z/OS
 * (older API name of the base class of the data sets and members of a z/OS subproject; impl.LZOSResource
 * extends it).
 */
package com.ibm.ftt.projects.zos.zoslogical.impl;

import com.ibm.ftt.projects.core.impl.logical.AbstractLogicalResource;
import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSSubProject;
import com.ibm.ftt.resources.core.physical.IMVSFileMapping;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;

import org.eclipse.core.resources.IFolder;

/**
 * A data set or member of a z/OS subproject.
 */
public abstract class LZOSResourceImpl extends AbstractLogicalResource implements com.ibm.ftt.projects.zos.zoslogical.LZOSResource {

	private IMVSFileMapping mappingOverride;

	protected LZOSResourceImpl(ILogicalContainer parent, IPhysicalResource resource) {
		super(parent, resource);
	}

	public ILZOSSubProject getSubProject() {
		return (ILZOSSubProject) super.getSubProject();
	}

	public IOSImage getSystem() {
		return getSubProject().getSystem();
	}

	public void setMVSFileMappingOverride(IMVSFileMapping mapping) {
		mappingOverride = mapping;
	}

	/**
	 * @param dataSetName a data set name
	 * @return the folder that shows the data set in the project behind the subproject
	 */
	protected IFolder getDataSetFolder(String dataSetName) {
		return ((LZOSSubProject) getSubProject()).getEFSFolder().getFolder(dataSetName);
	}
}
