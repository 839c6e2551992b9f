package com.ibm.carma.internal.config.util;

import com.ibm.carma.internal.config.MemberInfoCompareItem;

/**
 * The item used when the host has no compare configuration for a repository manager: members are
 * compared by their version, or by their contents when they have none.
 */
public class VersionFallbackCompareItem extends MemberInfoCompareItem {

	public VersionFallbackCompareItem() {
		// Keys the comparison on the carma.version member information; the second argument is
		// passed as null.
		super("carma.version", null); //$NON-NLS-1$
	}
}
