package com.ibm.carma.client;

import com.ibm.carma.internal.util.CommandNameHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the DataStore command identifiers to the names of the CARMA actions they perform.
 */
public class CommandNameMap {

	/**
	 * Several commands share one action: both initialisations give 000, both terminations 001,
	 * both container listings 008, both instance listings 014 and both version listings 024.
	 */
	private static final Map<String, String> ACTION_IDS = new HashMap<String, String>();

	static {
		ACTION_IDS.put("C_INIT_CARMA", "000"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_INIT_RAM", "000"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_TERM_CARMA", "001"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_TERM_RAM", "001"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_GET_MEMBER_CONTENTS", "003"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_PUT_MEMBER_CONTENTS", "004"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_GET_ALL_MEMBER_INFO", "005"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_GET_MEMEBR_INFO", "006"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_SET_MEMBER_INFO", "007"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_GET_CONTAINER_CONTENTS", "008"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_GET_CONTAINER_CONTENTS_WITH_KEY", "008"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_LOCK", "010"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_UNLOCK", "011"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_CHECKIN", "012"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_CHECKOUT", "013"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_GET_REPOSITORY_INSTANCES", "014"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_GET_REPOSITORY_INSTANCES_ALL_INFO", "014"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_PERFORM_ACTION", "016"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_CREATE_MEMBER", "018"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_CREATE_CONTAINER", "018"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_DELETE", "019"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_COPY_TO_EXTERNAL", "020"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_RETRIEVE_FROM_EXTERNAL", "021"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_GET_VERSION_LIST", "024"); //$NON-NLS-1$ //$NON-NLS-2$
		ACTION_IDS.put("C_GET_VERSION_LIST_ALL_INFO", "024"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param rseCommandId a DataStore command identifier, e.g. C_LOCK
	 * @return the name of the CARMA action it performs, or the identifier itself for commands of no action
	 */
	public static String getCommandNameFromRSE(String rseCommandId) {
		// An identifier with no entry, null included, is returned as it is rather than failing, so
		// every command still has a printable name.
		String actionId = ACTION_IDS.get(rseCommandId);
		return actionId == null ? rseCommandId : CommandNameHelper.getCommandName(actionId);
	}
}
