package com.ibm.carma.model.util;

import com.ibm.carma.model.CARMAMemberVersion;

import java.util.Comparator;

/**
 * Orders the versions of a member by their index.
 */
@SuppressWarnings("rawtypes")
public class CARMAMemberVersionComparator implements Comparator {

	public int compare(Object first, Object second) {
		// A lower index sorts first. Integer.compare cannot overflow the way subtracting two
		// indexes could.
		return Integer.compare(((CARMAMemberVersion) first).getIndex(), ((CARMAMemberVersion) second).getIndex());
	}
}
