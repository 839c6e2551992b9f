/*
 * Stand-in for com.ibm.etools.rdz.license.RDzLicenseRequest of IBM Developer for z/OS, the licence
 * service of the RDz features. No licence is installed here, so every request is refused.
 */
package com.ibm.etools.rdz.license;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * Requests the licence of an RDz feature.
 */
public class RDzLicenseRequest {

	/**
	 * Requests the licence of a feature for a plug-in.
	 * 
	 * @param plugin the plug-in that uses the feature
	 * @param featureId the licensed feature
	 * @param version the version of the feature
	 * @param prompt whether the user may be asked for a licence
	 * @throws CoreException always: there is no licence
	 */
	public static void getRDzLicense(Plugin plugin, String featureId, String version, boolean prompt) throws CoreException {
		throw new CoreException(new Status(IStatus.ERROR, "com.ibm.etools.rdz.license", //$NON-NLS-1$
				"No licence for " + featureId + " " + version)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
