/*
 * Stand-in for com.ibm.ftt.resources.core.physical.IPhysicalContainer of IBM Developer for z/OS: a
 * remote resource holding others (a partitioned data set).
 */
package com.ibm.ftt.resources.core.physical;

import java.util.List;

/**
 * A remote resource that holds other resources.
 */
public interface IPhysicalContainer extends IPhysicalResource {

	/**
	 * @return the resources held (<code>IPhysicalResource</code>)
	 */
	List getMembers();
}
