/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.impl.LZOSDataSetMember of IBM Developer for z/OS
 * (newer API name of the member class; every member of a subproject is an instance of it).
 */
package com.ibm.ftt.projects.zos.zoslogical.impl;

import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSetMember;

/**
 * A member of a z/OS subproject.
 */
public class LZOSDataSetMember extends LZOSDataSetMemberImpl {

	LZOSDataSetMember(ILogicalContainer parent, ZOSDataSetMember member) {
		super(parent, member);
	}
}
