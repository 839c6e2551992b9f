/*
 * Stand-in for com.ibm.ftt.common.tracing.Trace of IBM Developer for z/OS: the tracing service of the
 * RDz plug-ins. A trace id traces when its debug option "<trace id>/debug" is true (the Eclipse
 * -debug options); the messages go to standard output.
 */
package com.ibm.ftt.common.tracing;

import org.eclipse.core.runtime.Platform;

/**
 * Writes trace messages of the trace ids whose debug option is on.
 */
public class Trace {

	/**
	 * Traces a message.
	 * 
	 * @param source the object the message is about
	 * @param traceId the trace id, usually a plug-in id
	 * @param level the detail level of the message
	 * @param message the message
	 */
	public static void trace(Object source, String traceId, int level, String message) {
		trace(source, traceId, level, message, null);
	}

	/**
	 * Traces a message with an exception.
	 * 
	 * @param source the object the message is about
	 * @param traceId the trace id, usually a plug-in id
	 * @param level the detail level of the message
	 * @param message the message
	 * @param exception an exception to trace, or <code>null</code>
	 */
	public static void trace(Object source, String traceId, int level, String message, Throwable exception) {
		if (!Boolean.parseBoolean(Platform.getDebugOption(traceId + "/debug"))) { //$NON-NLS-1$
			return;
		}
		String sourceName = source == null ? "" : source.getClass().getName(); //$NON-NLS-1$
		System.out.println("[" + traceId + "][" + level + "] " + sourceName + ": " + message); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		if (exception != null) {
			exception.printStackTrace(System.out);
		}
	}
}
