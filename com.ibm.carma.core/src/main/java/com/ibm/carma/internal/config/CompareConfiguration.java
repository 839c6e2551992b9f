package com.ibm.carma.internal.config;

import java.util.List;

/**
 * How the members of one kind of repository manager are compared with their local copies: the
 * list of items whose values together identify a state of a member.
 */
public class CompareConfiguration {

	private final String repositoryManagerId;

	/**
	 * Kept as given, not copied, so later changes to the caller's list show here. The wildcard
	 * accepts lists of any CompareItem subtype, such as a singleton fallback list.
	 */
	private final List<? extends CompareItem> compareItems;

	/**
	 * @param repositoryManagerId the id of the kind of repository manager
	 * @param compareItems the items compared
	 */
	public CompareConfiguration(String repositoryManagerId, List<? extends CompareItem> compareItems) {
		this.repositoryManagerId = repositoryManagerId;
		this.compareItems = compareItems;
	}

	/**
	 * @return the id of the kind of repository manager
	 */
	public String getRepositoryManagerId() {
		return repositoryManagerId;
	}

	/**
	 * @return the items compared
	 */
	public List<? extends CompareItem> getCompareItems() {
		return compareItems;
	}
}
