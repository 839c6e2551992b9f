package com.ibm.carma.model.util;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

	private StringUtils() {
	}

	/**
	 * @return <code>true</code> if the string is <code>null</code> or has no characters
	 */
	public static boolean isEmpty(String value) {
		// Whitespace counts as characters, so " " is not empty.
		return value == null || value.length() == 0;
	}

	/**
	 * @return <code>true</code> if both strings are <code>null</code> or equal
	 */
	public static boolean isEquals(String first, String second) {
		// Case-sensitive. Null equals only null.
		return first == null ? second == null : first.equals(second);
	}

	/**
	 * @return the string, or an empty string for <code>null</code>
	 */
	public static String resolveString(String value) {
		return value == null ? "" : value; //$NON-NLS-1$
	}
}
