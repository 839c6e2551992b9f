/*
 * Stand-in for com.ibm.ftt.bidi.extensions.Activator of IBM Developer for z/OS, the plug-in class of
 * the bidi support. It hands out the bidi handler; none is installed by this stand-in yet, which the
 * callers treat as "no bidi support" (as RDz does without its bidi feature).
 */
package com.ibm.ftt.bidi.extensions;

/**
 * Access to the bidirectional conversion support.
 */
public class Activator {

	private static final Activator plugin = new Activator();

	private static IBIDIHandler bidiHandler;

	private static IBIDIOptionsSpec bidiOptionsSpec;

	/**
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * @return the bidi handler, or <code>null</code> when no bidi support is installed
	 */
	public static IBIDIHandler getBIDIHandler() {
		return bidiHandler;
	}

	/**
	 * @return the maker of per-file bidi conversion options, or <code>null</code> when no bidi support is installed
	 */
	public IBIDIOptionsSpec getBIDIOptionsSpec() {
		return bidiOptionsSpec;
	}
}
