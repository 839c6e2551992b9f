/*
 * Stand-in for com.ibm.ftt.resources.zos.zosphysical.ZOSDataSetMember of IBM Developer for z/OS (older
 * API name of IZOSDataSetMember).
 */
package com.ibm.ftt.resources.zos.zosphysical;

/**
 * A member of a partitioned data set.
 */
public interface ZOSDataSetMember extends IZOSDataSetMember, ZOSResource {

	/**
	 * @return the data set holding the member
	 */
	ZOSPartitionedDataSet getDataset();
}
