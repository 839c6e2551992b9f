/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.impl.LZOSPartitionedDataSet of IBM Developer for z/OS:
 * a partitioned data set added to a z/OS subproject. It holds one member resource per member of the
 * remote data set (getChildren adds those of new remote members). Its EFS resource is the folder
 * remote_files/<data set> of the project behind the subproject.
 */
package com.ibm.ftt.projects.zos.zoslogical.impl;

import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.core.logical.ILogicalResourceState;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.ZOSPartitionedDataSet;

import java.util.List;

import org.eclipse.core.resources.IResource;

/**
 * A partitioned data set of a z/OS subproject.
 */
public class LZOSPartitionedDataSet extends LZOSResource implements com.ibm.ftt.projects.zos.zoslogical.LZOSPartitionedDataSet {

	/*
	 * The subprojects of this stand-in are always worked on online (RDz's offline mode is not modelled).
	 */
	private static final ILogicalResourceState ONLINE = new ILogicalResourceState() {
		public boolean isOnline() {
			return true;
		}
	};

	LZOSPartitionedDataSet(ILogicalContainer parent, ZOSPartitionedDataSet dataSet) {
		super(parent, dataSet);
		getChildren();
	}

	public synchronized List<ILogicalResource> getChildren() {
		for (Object member : ((ZOSPartitionedDataSet) getPhysicalResource()).getMembers()) {
			if (findChild((IPhysicalResource) member) == null) {
				addChild(new LZOSDataSetMember(this, (ZOSDataSetMember) member));
			}
		}
		return getCachedChildren();
	}

	protected ILogicalResource createChild(IPhysicalResource resource) throws OperationFailedException {
		if (resource instanceof ZOSDataSetMember && ((ZOSDataSetMember) resource).getDataset() == getPhysicalResource()) {
			return new LZOSDataSetMember(this, (ZOSDataSetMember) resource);
		}
		return super.createChild(resource);
	}

	public ILogicalResourceState getState() {
		return ONLINE;
	}

	public IResource getEFSResource() {
		return getDataSetFolder(getName());
	}
}
