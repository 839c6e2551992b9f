/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.impl.LZOSDataSetMemberImpl of IBM Developer for z/OS
 * (older API name of the member class; impl.LZOSDataSetMember extends it). Its EFS resource is the file
 * remote_files/<data set>/<member>.<extension> of the project behind the subproject.
 */
package com.ibm.ftt.projects.zos.zoslogical.impl;

import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;

import org.eclipse.core.resources.IResource;

/**
 * A member of a z/OS subproject.
 */
public class LZOSDataSetMemberImpl extends LZOSResource implements com.ibm.ftt.projects.zos.zoslogical.LZOSDataSetMember {

	protected LZOSDataSetMemberImpl(ILogicalContainer parent, ZOSDataSetMember member) {
		super(parent, member);
	}

	/**
	 * @return the remote member
	 */
	public ZOSResource getZOSResource() {
		return (ZOSResource) getPhysicalResource();
	}

	public IResource getEFSResource() {
		ZOSDataSetMember member = (ZOSDataSetMember) getPhysicalResource();
		return getDataSetFolder(member.getDataset().getName()).getFile(member.getName());
	}
}
