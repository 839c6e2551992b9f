/*
 * Stand-in for com.ibm.ftt.resources.zos.zosphysical.ZOSSystemImage of IBM Developer for z/OS: a z/OS
 * system with its data sets. The data sets live in a folder of this machine; there is no host behind them.
 */
package com.ibm.ftt.resources.zos.zosphysical;

import com.ibm.ftt.resources.core.physical.IOSImage;

/**
 * A z/OS system.
 */
public interface ZOSSystemImage extends IOSImage {

	/**
	 * Allocates a partitioned data set unless the system has one of that name.
	 * 
	 * @param name the data set name
	 * @return the data set of that name
	 * @throws IllegalArgumentException if a sequential data set has the name
	 */
	ZOSPartitionedDataSet createPartitionedDataSet(String name);
}
