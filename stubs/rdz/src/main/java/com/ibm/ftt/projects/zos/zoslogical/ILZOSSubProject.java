/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.ILZOSSubProject of IBM Developer for z/OS: a z/OS
 * subproject, bound to one system (newer API name).
 */
package com.ibm.ftt.projects.zos.zoslogical;

import com.ibm.ftt.projects.core.logical.IRemoteSubProject;
import com.ibm.ftt.resources.core.physical.IOSImage;

/**
 * A z/OS subproject.
 */
public interface ILZOSSubProject extends IRemoteSubProject {

	/**
	 * @return the system of the subproject
	 */
	IOSImage getSystem();
}
