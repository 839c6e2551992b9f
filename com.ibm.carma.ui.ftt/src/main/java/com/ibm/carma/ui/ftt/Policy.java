/*
 * Static helpers that build Eclipse status objects tagged with the plugin's trace id, and send
 * them to tracing or to the log. newStatus is the base that newErrorStatus and logError build on.
 */
package com.ibm.carma.ui.ftt;

import com.ibm.carma.model.util.StringUtils;
import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.common.tracing.Trace;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

/**
 * Internal class for accessing consistent resources for rasc
 * model.
 * 
 */
public class Policy {
	public static final String COPYRIGHT = "Copyright Example Vendor 2005, 2010. All Rights Reserved";
	
	public static final String TRACE_ID = "com.ibm.carma.ui.ftt";
	
	public static final String DEFAULT_TASK_LABEL = "";
	
	public static final int TOTAL_JOB_TICKS = 1000;

	public static final int TASK_TICKS = 100;
	
	public static void debug(Object object, Throwable t) {
		// t must not be null, because its message is read before the call is handed to the
		// three-argument overload.
		Policy.debug(object, StringUtils.resolveString(t.getMessage()), t);
	}
	
	public static void debug(Object object, String message, Throwable t) {
		Trace.trace(object,
				TRACE_ID, 
				2,
				message, 
				t);
	}
	
	public static IStatus newStatus(int severtity,
			int code, 
			String message,
			Throwable t) {
		
		// A null throwable is replaced by a new Exception. The status therefore always carries
		// one, and its stack trace points at the place where the status was built.
		if(t == null) {
			t = new Exception();
		}
		
		return new Status(severtity,
				TRACE_ID,
				code,
				message,
				t);
	}
	
	public static IStatus newErrorStatus(int code,
			String message,
			Throwable t,
			boolean logStatus) {
		
		if(t == null) {
			t = new Exception();
		}
		
		IStatus errorStatus = newStatus(Status.ERROR,
				code,
				message,
				t);
		
		// The status is returned whether or not it is logged, so callers can still report it
		// themselves.
		if(logStatus) {
			LogUtil.log(errorStatus);
		}
		
		return errorStatus;
	}

	public static MultiStatus newMultiStatus(int code,
			String message) {
		
		return new MultiStatus(TRACE_ID,
				code,
				message,
				null);
	}

	public static void logError(String message,
			Throwable t) {
		
		// Status.ERROR is used as both the severity and the status code.
		LogUtil.log(newStatus(Status.ERROR, Status.ERROR, message, t));
	}

	
	public static void logError(Throwable t) {
		// The message comes from the throwable itself, resolved through StringUtils, so t must be
		// non-null.
		Policy.logError(StringUtils.resolveString(t.getMessage()), t);
	}
}
