/*
 * Stand-in for com.ibm.ftt.common.logging.LogUtil of IBM Developer for z/OS: the logging service of
 * the RDz plug-ins. Here it writes to the Eclipse log (the log of the plug-in that logs).
 */
package com.ibm.ftt.common.logging;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Writes statuses and messages to the Eclipse log.
 */
public class LogUtil {

	/**
	 * Logs a status in the log of the plug-in that the status names.
	 * 
	 * @param status the status to log
	 */
	public static void log(IStatus status) {
		getLog(status.getPlugin()).log(status);
	}

	/**
	 * Logs a message.
	 * 
	 * @param severity the severity, one of the <code>IStatus</code> severities
	 * @param message the message
	 * @param pluginId the plug-in that logs the message
	 */
	public static void log(int severity, String message, String pluginId) {
		log(severity, message, pluginId, null);
	}

	/**
	 * Logs a message with the exception that caused it.
	 * 
	 * @param severity the severity, one of the <code>IStatus</code> severities
	 * @param message the message
	 * @param pluginId the plug-in that logs the message
	 * @param exception the cause, or <code>null</code>
	 */
	public static void log(int severity, String message, String pluginId, Throwable exception) {
		log(new Status(severity, pluginId, message, exception));
	}

	private static ILog getLog(String pluginId) {
		Bundle bundle = pluginId == null ? null : Platform.getBundle(pluginId);
		if (bundle == null) {
			bundle = FrameworkUtil.getBundle(LogUtil.class);
		}
		return Platform.getLog(bundle);
	}
}
