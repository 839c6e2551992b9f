/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.ILZOSPartitionedDataSet of IBM Developer for z/OS: a
 * partitioned data set added to a z/OS subproject; it holds the members of the data set (newer API
 * name).
 */
package com.ibm.ftt.projects.zos.zoslogical;

import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.projects.core.logical.ILogicalResourceState;

/**
 * A partitioned data set of a z/OS subproject.
 */
public interface ILZOSPartitionedDataSet extends ILZOSResource, ILogicalContainer {

	/**
	 * @return the state of the data set
	 */
	ILogicalResourceState getState();
}
