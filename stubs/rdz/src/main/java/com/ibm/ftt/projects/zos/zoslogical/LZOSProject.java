/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.LZOSProject of IBM Developer for z/OS (older API name
 * of ILZOSProject).
 */
package com.ibm.ftt.projects.zos.zoslogical;

/**
 * A z/OS project.
 */
public interface LZOSProject extends ILZOSProject {
}
