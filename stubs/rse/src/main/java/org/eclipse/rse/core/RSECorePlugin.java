/*
 * Stand-in for org.eclipse.rse.core.RSECorePlugin (Eclipse RSE): the access point to the system registry.
 */
package org.eclipse.rse.core;

import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.internal.core.model.SystemRegistry;

/**
 * Gives access to the system registry of this workbench.
 */
public class RSECorePlugin {

	private static SystemRegistry registry;

	private RSECorePlugin() {
	}

	/**
	 * @return the system registry, created on first use
	 */
	public static synchronized ISystemRegistry getTheSystemRegistry() {
		if (registry == null) {
			registry = new SystemRegistry();
		}
		return registry;
	}
}
