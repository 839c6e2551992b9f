/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.ILZOSDataSetMember of IBM Developer for z/OS: a member
 * in a z/OS subproject (newer API name).
 */
package com.ibm.ftt.projects.zos.zoslogical;

import com.ibm.ftt.projects.core.logical.ILogicalFile;

/**
 * A member of a z/OS subproject.
 */
public interface ILZOSDataSetMember extends ILZOSResource, ILogicalFile {
}
