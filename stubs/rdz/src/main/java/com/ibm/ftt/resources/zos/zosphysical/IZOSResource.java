/*
 * Stand-in for com.ibm.ftt.resources.zos.zosphysical.IZOSResource of IBM Developer for z/OS: a resource
 * of a z/OS system (newer API name).
 */
package com.ibm.ftt.resources.zos.zosphysical;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;

/**
 * A data set or member of a z/OS system.
 */
public interface IZOSResource extends IPhysicalResource {
}
