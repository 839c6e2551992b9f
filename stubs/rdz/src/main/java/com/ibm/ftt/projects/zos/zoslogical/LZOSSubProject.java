/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.LZOSSubProject of IBM Developer for z/OS (older API
 * name of ILZOSSubProject).
 */
package com.ibm.ftt.projects.zos.zoslogical;

/**
 * A z/OS subproject.
 */
public interface LZOSSubProject extends ILZOSSubProject {

	LZOSProject getProject();
}
