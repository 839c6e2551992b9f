package com.ibm.carma.internal.config;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.transport.NotSynchronizedException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Compares members by one value of their member information.
 */
public class MemberInfoCompareItem extends CompareItem {

	private static final String VERSION_KEY = "carma.version"; //$NON-NLS-1$

	private final String key;

	private final String type;

	/**
	 * @param key the member information key
	 * @param type the type of the value as the host names it
	 */
	public MemberInfoCompareItem(String key, String type) {
		this.key = key;
		this.type = type;
	}

	/**
	 * @return an item comparing the version (member information <code>carma.version</code>)
	 */
	public static CompareItem createVersionCompareItem() {
		// A null type means the host named no type for the value.
		return new MemberInfoCompareItem(VERSION_KEY, null);
	}

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
	}

	/**
	 * @return the member information value of the key as loaded in the member, or an empty string
	 */
	@Override
	public String createCompareString(IProgressMonitor monitor, CARMAMember member) {
		Object value = getValue(member);
		// A missing value and an empty value both give an empty string, so they compare equal.
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}

	/**
	 * @return the member information value of the key, or <code>null</code>
	 */
	protected Object getValue(CARMAMember member) {
		try {
			// Only a map already set in the member is read. An unset or unsynchronized map counts
			// as no value.
			return member.isSetMemberInfoMap() ? member.getMemberInfoMap().get(key) : null;
		} catch (NotSynchronizedException e) {
			return null;
		}
	}
}
