/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.LZOSDataSetMember of IBM Developer for z/OS (older
 * API name of ILZOSDataSetMember).
 */
package com.ibm.ftt.projects.zos.zoslogical;

/**
 * A member of a z/OS subproject.
 */
public interface LZOSDataSetMember extends ILZOSDataSetMember, LZOSResource {
}
