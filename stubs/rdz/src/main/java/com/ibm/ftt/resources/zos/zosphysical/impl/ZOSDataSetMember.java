/*
 * Stand-in for com.ibm.ftt.resources.zos.zosphysical.impl.ZOSDataSetMember of IBM Developer for z/OS
 * (newer API name of the member class; every member is an instance of it).
 */
package com.ibm.ftt.resources.zos.zosphysical.impl;

/**
 * A member of a partitioned data set.
 */
public class ZOSDataSetMember extends ZOSDataSetMemberImpl {

	ZOSDataSetMember(ZOSPartitionedDataSetImpl dataSet, String name, java.io.File file) {
		super(dataSet, name, file);
	}
}
