package com.ibm.carma.rse.util;

/**
 * Interface for constant keys to be used throughout the CARMA plugin RSE code
 * 
 */
public interface ICARMAKeys {

	/**
	 * Copyright
	 */
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Key for trace level
	 */
	public static final String TRACE_LEVEL_KEY = "TRACELEVEL"; //$NON-NLS-1$

	/**
	 * Key for locale to return system message in
	 */
	public static final String LOCALE_KEY = "LOCALE"; //$NON-NLS-1$

	/**
	 * Key for local code page
	 */
	public static final String CODEPAGE_KEY = "CODEPAGE"; //$NON-NLS-1$

	/**
	 * Key for instance id
	 */
	public static final String INSTANCE_ID_KEY = "INSTANCEID"; //$NON-NLS-1$

	/**
	 * Key for member id
	 */
	public static final String MEMBER_ID_KEY = "MEMBERID"; //$NON-NLS-1$

	/**
	 * Key for parent id
	 */
	public static final String PARENT_ID_KEY = "PARENTID"; //$NON-NLS-1$

	/**
	 * Key for target location
	 */
	public static final String TARGET_LOC_KEY = "EXTERNALLOC"; //$NON-NLS-1$

	/**
	 * Key for name of item to be handled
	 */
	public static final String NAME_KEY = "NAME"; //$NON-NLS-1$

	/**
	 * Key for forcing the lock to be released
	 */
	public static final String FORCE_FLAG_KEY = "FORCE"; //$NON-NLS-1$

	/**
	 * Key for a filter stored in ascii buffer
	 */
	public static final String FILTER_KEY = "FILTER"; //$NON-NLS-1$

	/**
	 * Key for lrecl, a file buffers format
	 */
	public static final String LRECL_KEY = "LRECL"; //$NON-NLS-1$

	/**
	 * Key for recfm, a file buffers format
	 */
	public static final String RECFM_KEY = "RECFM"; //$NON-NLS-1$

	/**
	 * Key for indicating whether or not there is more data in a buffer than was returned (assumes data is being buffered from larger stream)
	 */
	public static final String MOREDATA_KEY = "MOREDATA"; //$NON-NLS-1$

	/**
	 * Key for number of records returned
	 */
	public static final String NUM_RECORDS_KEY = "NUMRECORDS"; //$NON-NLS-1$

	/**
	 * Key for the next record (used on subsequent record reads)
	 */
	public static final String NEXTREC_KEY = "NEXTREC"; //$NON-NLS-1$

	/**
	 * Key for the byte location in the resource where the buffer starts
	 */
	public static final String TRANS_START_POS_KEY = "STARTBYTE"; //$NON-NLS-1$

	/**
	 * Key for internal TeamConnection metadata within the RSE Queue
	 */
	public static final String METADATA_KEY_KEY = "METADATA_KEY"; //$NON-NLS-1$

	/**
	 * Key for internal TeamConnection metadata within the RSE Queue
	 */
	public static final String METADATA_VALUE_KEY = "METADATA_VALUE"; //$NON-NLS-1$

	/**
	 * Key for the number of metadata keys
	 */
	public static final String NUM_METADATA_KEY = "NUM_METADATA_KEYS"; //$NON-NLS-1$

	/**
	 * Key for indicating that the queue contains all of the internal TeamConnection metadata for a file.
	 */
	public static final String METADATA_ALL_KEY = "METADATA_ALL"; //$NON-NLS-1$

	/**
	 * Key for indicating End of File.
	 */
	public static final String EOF_KEY = "EOF"; //$NON-NLS-1$

	/**
	 * Flag for whether a content is a container or not.
	 */
	public static final String IS_CONTAINER_KEY = "ISCONTAINER"; //$NON-NLS-1$

	/**
	 * Key for the ID of the custom action
	 */
	public static final String ACTION_ID_KEY = "ACTIONID"; //$NON-NLS-1$

	/**
	 * Marker value for a key that has no value. A real value equal to "<unset>" could not be told
	 * apart from this marker.
	 */
	public static final String UNSET_VALUE = "<unset>"; //$NON-NLS-1$

	/**
	 * Key for the client version. Like the other keys, its value is a single upper case word with
	 * no separator.
	 */
	public static final String CLIENT_VERSION_KEY = "CLIENTVERSION";

}
