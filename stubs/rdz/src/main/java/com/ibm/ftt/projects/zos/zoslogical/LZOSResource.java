/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.LZOSResource of IBM Developer for z/OS (older API
 * name of ILZOSResource).
 */
package com.ibm.ftt.projects.zos.zoslogical;

/**
 * A data set or member of a z/OS subproject.
 */
public interface LZOSResource extends ILZOSResource {
}
