/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.ILZOSResource of IBM Developer for z/OS: a data set or
 * member added to a z/OS subproject (newer API name).
 */
package com.ibm.ftt.projects.zos.zoslogical;

import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.resources.core.physical.IMVSFileMapping;
import com.ibm.ftt.resources.core.physical.IOSImage;

/**
 * A data set or member of a z/OS subproject.
 */
public interface ILZOSResource extends ILogicalResource {

	ILZOSSubProject getSubProject();

	/**
	 * @return the system of the subproject
	 */
	IOSImage getSystem();

	/**
	 * @param mapping the transfer settings of this resource, overriding those of its system
	 */
	void setMVSFileMappingOverride(IMVSFileMapping mapping);
}
