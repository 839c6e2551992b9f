/*
 * Looks up a display name for a command id in a resource bundle that is loaded once, when the
 * class initializes. Ids without a matching entry come back wrapped in exclamation marks instead
 * of raising an error.
 */
package com.ibm.carma.internal.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper class for localizing Command names.  
 *
 */
public class CommandNameHelper {
	
	public final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$
	
	private static final String BUNDLE_NAME = "com.ibm.carma.commandnames"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	public static String getCommandName(String idKey) {
		try {
			// The key is the id with the prefix "command.name.", so id "x" reads "command.name.x"
			// and falls back to "!x!".
			return RESOURCE_BUNDLE.getString("command.name."+idKey); //$NON-NLS-1$
		} catch (MissingResourceException e) {
			return '!' + idKey + '!';
		}
	}
}
