/*
 * Stand-in for com.ibm.ftt.resources.zos.zosphysical.ZOSPartitionedDataSet of IBM Developer for z/OS
 * (older API name of IZOSPartitionedDataSet).
 */
package com.ibm.ftt.resources.zos.zosphysical;

/**
 * A partitioned data set.
 */
public interface ZOSPartitionedDataSet extends IZOSPartitionedDataSet, ZOSDataSet {
}
