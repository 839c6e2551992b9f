/*
 * Stand-in for com.ibm.ftt.resources.zos.PBResourceMvsUtils of IBM Developer for z/OS: finds the z/OS
 * systems by name. In RDz they are the MVS sides of the RSE connections; here they are defined by
 * createSystem (there is no RSE behind this stand-in).
 */
package com.ibm.ftt.resources.zos;

import com.ibm.ftt.resources.zos.zosphysical.ZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImageImpl;

import java.util.HashMap;
import java.util.Map;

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
		return systems.get(name);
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
