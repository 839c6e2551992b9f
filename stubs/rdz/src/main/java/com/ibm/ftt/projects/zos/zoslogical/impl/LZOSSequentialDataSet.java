/*
 * Stand-in for the sequential data set class of the z/OS subprojects of IBM Developer for z/OS
 * (com.ibm.ftt.projects.zos.zoslogical.impl): a sequential data set added to a subproject. Its EFS
 * resource is the file remote_files/<data set> of the project behind the subproject.
 */
package com.ibm.ftt.projects.zos.zoslogical.impl;

import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.projects.core.logical.ILogicalFile;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSet;

import org.eclipse.core.resources.IResource;

/**
 * A sequential data set of a z/OS subproject.
 */
public class LZOSSequentialDataSet extends LZOSResource implements ILogicalFile {

	LZOSSequentialDataSet(ILogicalContainer parent, ZOSDataSet dataSet) {
		super(parent, dataSet);
	}

	public IResource getEFSResource() {
		return ((LZOSSubProject) getSubProject()).getEFSFolder().getFile(getName());
	}
}
