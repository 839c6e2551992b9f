/*
 * Stand-in for com.ibm.ftt.resources.zos.zosphysical.IZOSPartitionedDataSet of IBM Developer for z/OS:
 * a partitioned data set (PDS), the container of members (newer API name).
 */
package com.ibm.ftt.resources.zos.zosphysical;

import com.ibm.ftt.resources.core.physical.IPhysicalContainer;

import org.eclipse.core.runtime.IAdaptable;

/**
 * A partitioned data set.
 */
public interface IZOSPartitionedDataSet extends IZOSDataSet, IPhysicalContainer {

	/**
	 * @param name a member name, with or without its file extension
	 * @return the member, or <code>null</code> if the data set holds none of that name
	 */
	IAdaptable findMember(String name);

	/**
	 * Allocates a member (empty) unless the data set holds one of that name.
	 * 
	 * @param name the member name (without file extension)
	 * @return the member of that name
	 */
	ZOSDataSetMember createMember(String name);
}
