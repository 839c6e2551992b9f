/*
 * Stand-in for org.eclipse.rse.core.model.SystemRemoteResourceSet (Eclipse RSE): a set of remote objects of one
 * subsystem.
 */
package org.eclipse.rse.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of remote objects dragged or copied together.
 */
public class SystemRemoteResourceSet implements ISystemResourceSet {

	private final List<Object> resources = new ArrayList<Object>();

	public List getResourceSet() {
		return resources;
	}
}
