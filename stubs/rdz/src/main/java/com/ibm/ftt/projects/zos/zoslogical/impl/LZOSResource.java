/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.impl.LZOSResource of IBM Developer for z/OS (newer
 * API name of the base class of the data sets and members of a z/OS subproject).
 */
package com.ibm.ftt.projects.zos.zoslogical.impl;

import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;

/**
 * A data set or member of a z/OS subproject.
 */
public abstract class LZOSResource extends LZOSResourceImpl {

	protected LZOSResource(ILogicalContainer parent, IPhysicalResource resource) {
		super(parent, resource);
	}
}
