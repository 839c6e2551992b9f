package com.ibm.carma.internal;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages of the CARMA model.
 */
public class Messages {

	private static final String BUNDLE_NAME = "com.ibm.carma.internal.messages"; //$NON-NLS-1$

	/**
	 * Loaded once at class initialization. A missing bundle throws then and leaves the class
	 * unusable.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * @param key the key of the message
	 * @return the message, or the key between '!' when it is missing
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields visible marked text instead of an exception, e.g. key "a" gives
			// "!a!".
			return '!' + key + '!';
		}
	}

	/**
	 * @param key the key of the message
	 * @param arguments the values of the message's placeholders
	 * @return the message with its placeholders filled in
	 */
	public static String getString(String key, Object... arguments) {
		// In MessageFormat patterns a single quote starts quoting, so literal quotes in messages
		// must be doubled.
		return MessageFormat.format(getString(key), arguments);
	}
}
