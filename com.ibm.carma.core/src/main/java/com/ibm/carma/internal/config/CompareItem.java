package com.ibm.carma.internal.config;

import com.ibm.carma.model.CARMAMember;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * One value compared to tell whether a member has changed.
 */
public abstract class CompareItem {

	/**
	 * @param monitor the progress monitor
	 * @param member the member
	 * @return the value of this item for the member, as a string
	 */
	public abstract String createCompareString(IProgressMonitor monitor, CARMAMember member);
}
