/*
 * Stand-in for com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember of IBM Developer for z/OS: a
 * member of a partitioned data set (newer API name).
 */
package com.ibm.ftt.resources.zos.zosphysical;

import com.ibm.ftt.resources.core.physical.IPhysicalFile;

/**
 * A member of a partitioned data set.
 */
public interface IZOSDataSetMember extends IZOSResource, IPhysicalFile {
}
