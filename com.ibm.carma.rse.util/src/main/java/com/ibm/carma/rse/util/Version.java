package com.ibm.carma.rse.util;

/**
 * Manages CARMA version strings.
 * 
 */
public class Version implements Comparable {

	/** Copyright */
	public static String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Holds the caller's array itself, so changing that array afterwards changes this version.
	 */
	private int[] _parts;

	/** Default version, all parts zero */
	public static final Version DEFUALT_VERSION = new Version(new int[3]);

	/**
	 * Create a new version
	 * 
	 * @param parts
	 *            the version parts, in the order version, major, minor
	 */
	public Version(int[] parts) {
		setVersionParts(parts);
	}

	/**
	 * Parse a string of dot-separated integers, such as Version.Major.Minor
	 * 
	 * @param versionString
	 *            String to be parsed.
	 * @return the new version, or the default version if the string is empty.
	 * @throws IllegalArgumentException
	 *             if the string could not be parsed.
	 */
	public static Version parseVersion(String versionString) throws IllegalArgumentException {
		// An empty string gives the shared default version, whose parts are 0.0.0.
		if (versionString.length() > 0) {
			try {
				// The dot is escaped because split takes a regular expression. "1.2.3" gives [1,
				// 2, 3]. "1.2." gives [1, 2], because split drops trailing empty parts. "1..2" has
				// an empty part, so parseInt fails.
				String vstrs[] = versionString.split("\\."); //$NON-NLS-1$
				int parts[] = new int[vstrs.length];
				for (int i = 0; i < vstrs.length; i++)
					parts[i] = Integer.parseInt(vstrs[i]);
				return new Version(parts);
			} catch (Exception e) {
				// Any failure, including a part too big for an int, becomes an
				// IllegalArgumentException. The cause is not kept.
				throw new IllegalArgumentException(Messages.getResourceString("error.version", versionString)); //$NON-NLS-1$
			}
		}
		return DEFUALT_VERSION;
	}

	public int getPart(int loc) {
		// A position past the last part throws ArrayIndexOutOfBoundsException, so getMinor fails
		// on a two-part version.
		return _parts[loc];
	}

	/**
	 * Retrieve the value of the CARMA version
	 * 
	 * @return CARMA version
	 */
	public int getVersion() {
		return getPart(0);
	}

	/**
	 * Retrieve the value of the major part of the version.
	 * 
	 * @return version major
	 */
	public int getMajor() {
		return getPart(1);
	}

	/**
	 * Retrieve the value of the minor part of the version.
	 * 
	 * @return version minor
	 */
	public int getMinor() {
		return getPart(2);
	}

	/**
	 * Set the version parts
	 * 
	 * @param parts
	 */
	protected void setVersionParts(int[] parts) {
		_parts = parts;
	}

	protected int getPartCount() {
		return _parts.length;
	}

	/**
	 * Compare this version to another version.
	 * 
	 * @param other
	 *            Other version to compare to this one
	 * @return -1, 0, or 1 as this version is less than, equal to, or greater than the other object.
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object other) {
		Version otherVersion = (Version) other;
		// Missing parts count as zero, so 1.2 equals 1.2.0 and 1.2 is below 1.2.1.
		int count = Math.max(getPartCount(), otherVersion.getPartCount());
		for (int i = 0; i < count; i++) {
			int mine = i < getPartCount() ? getPart(i) : 0;
			int theirs = i < otherVersion.getPartCount() ? otherVersion.getPart(i) : 0;
			if (mine != theirs)
				return new Integer(mine).compareTo(new Integer(theirs));
		}
		return 0;
	}

	public int compareTo(int[] parts) {
		// The array is wrapped without a copy.
		return compareTo(new Version(parts));
	}

	@Override
	public String toString() {
		// For example "Version (1,2,3)".
		StringBuffer buff = new StringBuffer("Version ("); //$NON-NLS-1$
		for (int i = 0; i < _parts.length; i++) {
			if (i != 0)
				buff.append(',');
			buff.append(_parts[i]);
		}
		buff.append(")"); //$NON-NLS-1$
		return buff.toString();
	}

}
