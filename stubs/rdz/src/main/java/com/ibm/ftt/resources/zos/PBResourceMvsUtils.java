/*
 * Stand-in for com.ibm.ftt.resources.zos.PBResourceMvsUtils of IBM Developer for z/OS: finds the z/OS
 * systems by name. As in RDz, the system of a name is the MVS side of the RSE connection of that name (made
 * when first asked for); createSystem also defines systems without a connection.
 */
package com.ibm.ftt.resources.zos;

import com.ibm.ftt.resources.zos.zosphysical.ZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImageImpl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;

/**
 * The z/OS systems.
 */
public class PBResourceMvsUtils {

	private static final Map<String, ZOSSystemImage> systems = new HashMap<String, ZOSSystemImage>();

	/**
	 * @param name the name of a system (its connection name)
	 * @return the system, or <code>null</code> if there is none of that name
	 */
	public static synchronized ZOSSystemImage findSystem(String name) {
		ZOSSystemImage system = systems.get(name);
		if (system == null && findHost(name) != null) {
			system = createSystem(name);
		}
		return system;
	}

	/**
	 * @param name a connection name
	 * @return the RSE connection of that name, or <code>null</code>
	 */
	public static IHost findHost(String name) {
		for (IHost host : RSECorePlugin.getTheSystemRegistry().getHosts()) {
			if (host.getAliasName().equals(name)) {
				return host;
			}
		}
		return null;
	}

	/**
	 * Defines a system (not connected, without data sets) unless there is one of that name.
	 * 
	 * @param name the name of the system (its connection name)
	 * @return the system of that name
	 */
	public static synchronized ZOSSystemImage createSystem(String name) {
		ZOSSystemImage system = systems.get(name);
		if (system == null) {
			system = new ZOSSystemImageImpl(name);
			systems.put(name, system);
		}
		return system;
	}
}
