/*
 * Stand-in for com.ibm.cic.install.info.InstallInfoUtils of IBM Installation Manager: the facts about
 * the installation the running product came from. Nothing here was installed by Installation Manager,
 * so there is no install location to report.
 */
package com.ibm.cic.install.info;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Access to the Installation Manager data of the running product.
 */
public class InstallInfoUtils {

	/**
	 * @return the install location of the running product
	 * @throws CoreException always: the product was not installed by Installation Manager
	 */
	public static ILocation getCurrentLocation() throws CoreException {
		throw new CoreException(new Status(IStatus.ERROR, "com.ibm.cic.install.info", //$NON-NLS-1$
				"The running product was not installed by IBM Installation Manager")); //$NON-NLS-1$
	}
}
