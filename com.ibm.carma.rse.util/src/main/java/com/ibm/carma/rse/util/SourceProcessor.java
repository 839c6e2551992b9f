package com.ibm.carma.rse.util;

/**
 * This class is used to process source strings across various RAM and RSE interactions
 * 
 */
public final class SourceProcessor {

	/** Copyright */
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	private final static String AMP = "&";
	private final static String ESCAPED_AMP = "&amp;";
	private final static String PIPE = "|";
	/**
	 * replaceAll takes a regex, in which a bare | means alternation, so the pipe has to be escaped
	 * here.
	 */
	private final static String PIPE_REGEX = "\\|";
	private final static String ESCAPED_PIPE = "&pipe;";

	/**
	 * Escape the source delimiter in a given name.
	 * 
	 * For example, if '|' is used as the delimiter and a source is named "C|C++ CSS"
	 * this method would take this name and return "C&pipe;C++ CSS".
	 * Ampersands are escaped first so that existing escape sequences survive a round trip.
	 * 
	 * @param source
	 *            the source name.
	 * @return the escaped source name, or an empty string if the source is null
	 */
	public static String escapeSeperator(String source) {

		if (source == null)
			return "";

		// Ampersands are escaped before pipes. For example, "A&pipe;B" becomes "A&amp;pipe;B",
		// which then unescapes back to "A&pipe;B" rather than to "A|B".
		String phase1 = source.replaceAll(AMP, ESCAPED_AMP);
		String phase2 = phase1.replaceAll(PIPE_REGEX, ESCAPED_PIPE);
		return phase2;
	}

	/**
	 * Unescape the source delimiter in a given name.
	 * 
	 * For example, if '|' is used as the delimiter and a source is named "C&pipe;C++
	 * CSS" this method would take this name and return "C|C++ CSS".
	 * 
	 * @param source
	 *            the escaped source name.
	 * @return the unescaped source name, or an empty string if the source is null
	 */
	public static String unescapeSeperator(String source) {

		if (source == null)
			return "";

		// This runs in the reverse order of escapeSeperator, pipes first and then ampersands, so
		// that "&amp;pipe;" yields the literal "&pipe;".
		String phase1 = source.replaceAll(ESCAPED_PIPE, PIPE);
		String phase2 = phase1.replaceAll(ESCAPED_AMP, AMP);
		return phase2;
	}

}
