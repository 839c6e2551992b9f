package com.ibm.carma.model;

/**
 * A version of a member.
 * 
 * @model
 */
public interface CARMAMemberVersion extends CARMAMember {

	/**
	 * @return the comments of the version
	 */
	String getComments();

	void setComments(String value);

	/**
	 * @return the position of the version in the history
	 * @model default="-1"
	 */
	int getIndex();

	/**
	 * Defaults to -1, so -1 marks a version whose position was never set.
	 */
	void setIndex(int value);
}
