/*
 * Stand-in for the sequential data set class of IBM Developer for z/OS
 * (com.ibm.ftt.resources.zos.zosphysical.impl): a data set with contents, a file of its system's folder.
 */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.core.physical.IPhysicalContainer;
import com.ibm.ftt.resources.core.physical.IPhysicalFile;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.ZOSSystemImage;

import java.io.File;
import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A sequential data set.
 */
public class ZOSSequentialDataSetImpl extends ZOSResourceImpl implements ZOSDataSet, IPhysicalFile {

	private final FileContents contents;

	ZOSSequentialDataSetImpl(ZOSSystemImage system, String name, File file) {
		super(system, name);
		contents = new FileContents(file);
	}

	public IPhysicalContainer getParent() {
		return null;
	}

	public String getNameWithoutExtension() {
		return getName();
	}

	public void setFileExtension(String extension) {
		// a sequential data set keeps its name on the workstation
	}

	public InputStream getContents() {
		return contents.get();
	}

	public void setContents(InputStream newContents, boolean force, String localCodePage, IProgressMonitor monitor) throws CoreException {
		contents.set(newContents, localCodePage, getFullPath().toString());
	}

	/**
	 * @return the length of the contents
	 */
	public long getLength() {
		return contents.length();
	}

	/**
	 * @return the time of the last change of the contents
	 */
	public long getLastModified() {
		return contents.lastModified();
	}
}
