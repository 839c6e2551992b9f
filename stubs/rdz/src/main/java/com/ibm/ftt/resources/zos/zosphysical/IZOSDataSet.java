/*
 * Stand-in for com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet of IBM Developer for z/OS: a data set
 * (newer API name).
 */
package com.ibm.ftt.resources.zos.zosphysical;

/**
 * A data set of a z/OS system.
 */
public interface IZOSDataSet extends IZOSResource {
}
