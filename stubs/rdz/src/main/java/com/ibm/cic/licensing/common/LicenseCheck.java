/*
 * Stand-in for com.ibm.cic.licensing.common.LicenseCheck of IBM Installation Manager's licensing
 * (shipped with IBM Developer for z/OS). No licence is installed here, so every request reports
 * that there is none.
 */
package com.ibm.cic.licensing.common;

import org.eclipse.core.runtime.Plugin;

/**
 * Tracks the use of a licensed feature by a plug-in.
 */
public class LicenseCheck {

	/**
	 * Requests the licence of a feature for a plug-in.
	 * 
	 * @param plugin the plug-in that uses the feature
	 * @param featureId the licensed feature
	 * @param version the version of the feature
	 * @return <code>false</code>: there is no licence
	 */
	public static boolean requestLicense(Plugin plugin, String featureId, String version) {
		return false;
	}
}
