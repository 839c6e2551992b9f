/*
 * Sorts Parameter objects by parameter id, reusing compareIds from the action comparator, so null
 * ids come first there as well.
 */
package com.ibm.carma.model.util;

import com.ibm.carma.model.Parameter;

import java.util.Comparator;

/**
 * Orders parameters (and fields) by their id.
 */
@SuppressWarnings("rawtypes")
public class ParameterIdentifierComparator implements Comparator {

	public int compare(Object first, Object second) {
		return ActionsIdentifierComparator.compareIds(((Parameter) first).getParameterId(), ((Parameter) second).getParameterId());
	}
}
