/*
 * Stand-in for com.ibm.ftt.resources.core.factory.IPhysicalResourceFinder of IBM Developer for z/OS:
 * finds remote resources by an identifier of their system.
 */
package com.ibm.ftt.resources.core.factory;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;

/**
 * Finds remote resources.
 */
public interface IPhysicalResourceFinder {

	/**
	 * @param identifier the identifier of the resource, of the kind of the finder's systems
	 * @return the resource, or <code>null</code> if there is none
	 */
	IPhysicalResource findPhysicalResource(Object identifier);
}
