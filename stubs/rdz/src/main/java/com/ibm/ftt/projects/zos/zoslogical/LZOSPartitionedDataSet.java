/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.LZOSPartitionedDataSet of IBM Developer for z/OS
 * (older API name of ILZOSPartitionedDataSet).
 */
package com.ibm.ftt.projects.zos.zoslogical;

/**
 * A partitioned data set of a z/OS subproject.
 */
public interface LZOSPartitionedDataSet extends ILZOSPartitionedDataSet, LZOSResource {
}
