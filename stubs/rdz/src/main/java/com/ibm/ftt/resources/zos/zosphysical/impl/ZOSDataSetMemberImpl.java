/*
 * Stand-in for com.ibm.ftt.resources.zos.zosphysical.impl.ZOSDataSetMemberImpl of IBM Developer for
 * z/OS (older API name; impl.ZOSDataSetMember extends it): a member, a file of its data set's folder.
 */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.core.physical.IPhysicalContainer;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.ZOSPartitionedDataSet;

import java.io.File;
import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A member of a partitioned data set.
 */
public class ZOSDataSetMemberImpl extends ZOSResourceImpl implements ZOSDataSetMember {

	private final ZOSPartitionedDataSet dataSet;

	private final FileContents contents;

	private String extension;

	protected ZOSDataSetMemberImpl(ZOSPartitionedDataSetImpl dataSet, String name, File file) {
		super(dataSet.getSystem(), name);
		this.dataSet = dataSet;
		contents = new FileContents(file);
	}

	public String getName() {
		String extension = this.extension;
		return extension == null || extension.length() == 0 ? getNameWithoutExtension() : getNameWithoutExtension() + '.' + extension;
	}

	public String getNameWithoutExtension() {
		return super.getName();
	}

	public void setFileExtension(String extension) {
		this.extension = extension;
	}

	public IPath getFullPath() {
		return dataSet.getFullPath().append(getName());
	}

	public ZOSPartitionedDataSet getDataset() {
		return dataSet;
	}

	public IPhysicalContainer getParent() {
		return dataSet;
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
