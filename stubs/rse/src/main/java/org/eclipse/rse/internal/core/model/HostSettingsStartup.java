/*
 * Stand-in for the start of Eclipse RSE, which restores the saved connections: the hosts of the setting (system
 * property) org.eclipse.rse.core.hosts.<connection name> = <host name> are created once the early startups of the
 * workbench have run, so that the model change listeners those register see them added.
 */
package org.eclipse.rse.internal.core.model;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.ui.IStartup;

/**
 * Creates the hosts of the setting at the start of the workbench.
 */
public class HostSettingsStartup implements IStartup {

	/** Prefix of the setting: the key's rest is the connection name, the value the host name */
	public static final String HOST_SETTING = "org.eclipse.rse.core.hosts."; //$NON-NLS-1$

	/** The job family of the workbench's early startup job */
	private static final String EARLY_STARTUP_FAMILY = "earlyStartup"; //$NON-NLS-1$

	public void earlyStartup() {
		new Job("Restore RSE connections") { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {
				try {
					Job.getJobManager().join(EARLY_STARTUP_FAMILY, monitor);
					for (String key : System.getProperties().stringPropertyNames()) {
						if (key.startsWith(HOST_SETTING)) {
							RSECorePlugin.getTheSystemRegistry().createHost(key.substring(HOST_SETTING.length()),
									System.getProperty(key), ""); //$NON-NLS-1$
						}
					}
					return Status.OK_STATUS;
				} catch (Exception e) {
					return new Status(IStatus.ERROR, "org.eclipse.rse.stub", e.getMessage(), e); //$NON-NLS-1$
				}
			}
		}.schedule();
	}
}
