package com.ibm.carma.internal.config;

import com.ibm.carma.model.CARMAMember;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Compares members by their contents. The contents are hashed by the comparing side (the team
 * synchronization), which treats a configuration made of this item alone apart; as one of several
 * items it adds the member id.
 */
public class FileCompare extends CompareItem {

	@Override
	public String createCompareString(IProgressMonitor monitor, CARMAMember member) {
		// Only the member id is returned. Content differences are found by the caller hashing the
		// contents.
		return member.getMemberId();
	}
}
