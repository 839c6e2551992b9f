/*
 * Stand-in for com.ibm.ftt.resources.zos.zosphysical.ZOSResource of IBM Developer for z/OS (older API
 * name of IZOSResource; both name the same objects).
 */
package com.ibm.ftt.resources.zos.zosphysical;

/**
 * A data set or member of a z/OS system.
 */
public interface ZOSResource extends IZOSResource {
}
