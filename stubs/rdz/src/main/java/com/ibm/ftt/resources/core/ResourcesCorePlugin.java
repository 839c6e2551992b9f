/*
 * Stand-in for com.ibm.ftt.resources.core.ResourcesCorePlugin of IBM Developer for z/OS, the plug-in of
 * the remote resources; here only its registry of resource finders by system type.
 */
package com.ibm.ftt.resources.core;

import com.ibm.ftt.resources.core.factory.IPhysicalResourceFinder;
import com.ibm.ftt.resources.zos.zosfactory.ZOSPhysicalResourceFinder;

/**
 * Hands out the resource finders.
 */
public class ResourcesCorePlugin {

	/**
	 * @param systemType the system type; "zos" for z/OS systems
	 * @return the finder of the remote resources of that system type, or <code>null</code>
	 */
	public static IPhysicalResourceFinder getPhysicalResourceFinder(String systemType) {
		if ("zos".equals(systemType)) { //$NON-NLS-1$
			return ZOSPhysicalResourceFinder.eINSTANCE;
		}
		return null;
	}
}
