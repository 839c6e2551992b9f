/*
 * Sorts Action objects by action id in String.compareTo order, with a null id placed before every
 * non-null id.
 */
package com.ibm.carma.model.util;

import com.ibm.carma.model.Action;

import java.util.Comparator;

/**
 * Orders actions by their id.
 */
@SuppressWarnings("rawtypes")
public class ActionsIdentifierComparator implements Comparator {

	public int compare(Object first, Object second) {
		return compareIds(((Action) first).getActionId(), ((Action) second).getActionId());
	}

	static int compareIds(String first, String second) {
		if (first == null || second == null) {
			// compareIds(null, "a") gives -1, ("a", null) gives 1, and (null, null) gives 0.
			return first == null ? (second == null ? 0 : -1) : 1;
		}
		return first.compareTo(second);
	}
}
