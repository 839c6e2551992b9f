package com.ibm.carma.internal;

import com.ibm.carma.CarmaModelPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Error handling and logging of the CARMA model.
 */
public class Policy {

	private Policy() {
	}

	/**
	 * Throws a <code>CoreException</code> with an error status.
	 * 
	 * @param code the error code
	 * @param message the message
	 * @param t the cause, may be <code>null</code>
	 * @throws CoreException always
	 */
	public static void error(int code, String message, Throwable t) throws CoreException {
		// Always throws. Callers that must return a value still need a return or throw after the
		// call.
		throw new CoreException(new Status(IStatus.ERROR, CarmaModelPlugin.PLUGIN_ID, code, message, t));
	}

	/**
	 * Throws a <code>CoreException</code> with a cancel status when the monitor is canceled.
	 * 
	 * @param monitor the progress monitor
	 * @throws CoreException if the monitor is canceled
	 */
	public static void checkCanceled(IProgressMonitor monitor) throws CoreException {
		// A null monitor counts as never canceled.
		if (monitor != null && monitor.isCanceled()) {
			throw new CoreException(Status.CANCEL_STATUS);
		}
	}

	/**
	 * Logs an error.
	 * 
	 * @param code the error code
	 * @param message the message
	 * @param t the cause, may be <code>null</code>
	 */
	public static void logError(int code, String message, Throwable t) {
		log(new Status(IStatus.ERROR, CarmaModelPlugin.PLUGIN_ID, code, message, t));
	}

	/**
	 * Logs a warning.
	 * 
	 * @param code the warning code
	 * @param message the message
	 * @param t the cause, may be <code>null</code>
	 */
	public static void logWarning(int code, String message, Throwable t) {
		log(new Status(IStatus.WARNING, CarmaModelPlugin.PLUGIN_ID, code, message, t));
	}

	/**
	 * Logs a warning.
	 * 
	 * @param message the message
	 * @param t the cause, may be <code>null</code>
	 */
	public static void logWarning(String message, Throwable t) {
		// Uses warning code 0.
		logWarning(0, message, t);
	}

	private static void log(IStatus status) {
		CarmaModelPlugin plugin = CarmaModelPlugin.getDefault();
		// Before the plugin is activated, getDefault is null and entries go to the platform log
		// for this class instead.
		ILog log = plugin != null ? plugin.getLog() : Platform.getLog(Policy.class);
		log.log(status);
	}
}
