/*
 * Integer codes name each kind of CARMA container, numbered 0 to 7 with no gaps or duplicates.
 */
package com.ibm.carma.rse.util;

/**
 * This class provides constants for containers used within CARMA RSE code.
 * 
 * 
 */
public interface IContainerType {

	/** Copyright */
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	public static final int REPOSITORY_INSTANCE_CONTAINER = 0;

	public static final int ACTION_DESCRIPTION_CONTAINER = 1;

	public static final int FIELD_DESCRIPTION_CONTAINER = 2;

	/**
	 * This type code is 3 while CONTENTS_CONTAINER_POSITION is 1, so type codes and container
	 * positions cannot be used in place of each other.
	 */
	public static final int CONTENTS_CONTAINER = 3;

	public static final int MEMBER_INFO_CONTAINER = 4;

	public static final int CUSTOM_PARAMETER_CONTAINER = 5;

	public static final int CUSTOM_RETURN_CONTAINER = 6;

	public static final int VERSION_LIST = 7;

}
