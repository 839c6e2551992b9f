/*
 * Stand-in for com.ibm.ftt.resources.zos.model.MVSFileResource of IBM Developer for z/OS: the element
 * that shows a data set or member in the trees of the Remote Systems view and the RDz dialogs.
 */
package com.ibm.ftt.resources.zos.model;

import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;

/**
 * A data set or member shown in a tree.
 */
public class MVSFileResource {

	private String name;

	private ZOSResource zosResource;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the data set or member shown
	 */
	public ZOSResource getZOSResource() {
		return zosResource;
	}

	/**
	 * @param resource the data set or member shown
	 * @param notify whether to tell the viewers (there are none to tell here)
	 */
	public void setZOSResource(ZOSResource resource, boolean notify) {
		zosResource = resource;
	}

	public boolean equals(Object other) {
		return other instanceof MVSFileResource && zosResource != null && zosResource.equals(((MVSFileResource) other).zosResource);
	}

	public int hashCode() {
		return zosResource == null ? 0 : zosResource.hashCode();
	}
}
