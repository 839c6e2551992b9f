/*
 * Forwards a message and throwable to the shared tracing facility under this plug-in's identifier,
 * at the fixed level 3.
 */
package com.ibm.carma.ui.internal.util;

import com.ibm.ftt.common.tracing.Trace;

/**
 * Wrapper class for tracing activities
 */

public class TraceUtil {
	public static final String COPYRIGHT= "Copyright IBM Corporation 2005, 2010. All Rights Reserved";  //$NON-NLS-1$
	public static final String TRACE_ID = "com.ibm.carma.ui"; //$NON-NLS-1$
	
	public static void trace(Object obj, String message, Throwable t){
		Trace.trace(obj, TRACE_ID, 3, message, t);
	}
}
