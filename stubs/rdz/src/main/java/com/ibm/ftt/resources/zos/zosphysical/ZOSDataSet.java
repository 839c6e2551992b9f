/*
 * Stand-in for com.ibm.ftt.resources.zos.zosphysical.ZOSDataSet of IBM Developer for z/OS (older API
 * name of IZOSDataSet).
 */
package com.ibm.ftt.resources.zos.zosphysical;

/**
 * A data set of a z/OS system.
 */
public interface ZOSDataSet extends IZOSDataSet, ZOSResource {
}
