/*
 * Stand-in for com.ibm.ftt.bidi.extensions.Activator of IBM Developer for z/OS, the plug-in class of
 * the bidi support. It hands out the bidi handler (BidiHandler, which does its work with ICU4J).
 */
package com.ibm.ftt.bidi.extensions;

/**
 * Access to the bidirectional conversion support.
 */
public class Activator {

	private static final Activator plugin = new Activator();

	private static final IBIDIHandler bidiHandler = new BidiHandler();

	private static final IBIDIOptionsSpec bidiOptionsSpec = options -> {
		IBidiConversionSpec spec = bidiHandler.createConversionSpec();
		bidiHandler.writeBidiSpec(options, spec);
		return spec;
	};

	/**
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * @return the bidi handler
	 */
	public static IBIDIHandler getBIDIHandler() {
		return bidiHandler;
	}

	/**
	 * @return the maker of per-file bidi conversion options (a copy of the options, as a conversion specification)
	 */
	public IBIDIOptionsSpec getBIDIOptionsSpec() {
		return bidiOptionsSpec;
	}
}
