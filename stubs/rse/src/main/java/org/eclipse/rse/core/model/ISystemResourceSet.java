/*
 * Stand-in for org.eclipse.rse.core.model.ISystemResourceSet (Eclipse RSE): the objects of one drag or copy.
 */
package org.eclipse.rse.core.model;

import java.util.List;

/**
 * A set of objects dragged or copied together.
 */
public interface ISystemResourceSet {

	/**
	 * @return the objects of the set
	 */
	public List getResourceSet();
}
