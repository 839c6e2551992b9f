/*
 * Stand-in for com.ibm.ftt.bidi.extensions.IBIDIOptionsSpec of IBM Developer for z/OS: makes the bidi
 * conversion options kept in the transfer settings (the MVS file mapping) of a file.
 */
package com.ibm.ftt.bidi.extensions;

/**
 * Makes per-file bidi conversion options.
 */
public interface IBIDIOptionsSpec {

	/**
	 * @param options bidi options
	 * @return the conversion options to keep in the file's transfer settings
	 */
	Object createSpecFromOptions(IBidiOptions options);
}
