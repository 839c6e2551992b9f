package com.ibm.carma.rse.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class provides a lightweight mechanism for retrieving externalized strings.
 */
public class Messages {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";
	
	/**
	 * The bundle is loaded lazily on first use. Access is not synchronized, so two first calls
	 * made at the same time may each load the bundle.
	 */
	private static ResourceBundle resourceBundle = null;
	
	/**
	 * Retrieve the UI string from the project's resource bundle that corresponds to the input key.
	 * @param key the key
	 * @return the resource string corresponding to the key
	 */
	public static String getResourceString(String key)
	{
		// Check that the resource bundle has been initialised
		ResourceBundle bundle = getResourceBundle();
		
		try
		{
			// When there is no bundle, or the key is missing from it, the key itself is returned
			// as the text.
			return bundle != null ? bundle.getString(key) : key;
		}
		catch(MissingResourceException e)
		{
			return key;
		}
	}
	
	/**
	 * Retrieve the UI string from the project's resource bundle that corresponds to the input key and substitute the single
	 * argument into the string using the same semantics as {@link MessageFormat}.
	 * @param key the key
	 * @param argument the argument to be substituted 
	 * @return the resource string corresponding to the key
	 */
	public static String getResourceString(String key, Object argument)
	{
		// The single argument is wrapped in an array. If the argument's static type is Object[],
		// the other overload is chosen instead and the array is not wrapped.
		return getResourceString(key, new Object[] { argument });
	}

	/**
	 * Retrieve the UI string from the project's resource bundle that corresponds to the input key and substitute the set of
	 * arguments into the string using the same semantics as {@link MessageFormat}.
	 * @param key the key
	 * @param arguments the arguments to be substituted 
	 * @return the resource string corresponding to the key
	 */
	public static String getResourceString(String key, Object[] arguments)
	{
		String text = getResourceString(key);
		
		// The fallback key is formatted as well, so braces or apostrophes in a key are parsed as
		// MessageFormat syntax.
		return MessageFormat.format(text, arguments);
	}
	
	/**
	 * Retrieve the resource bundle for the <i>util</i> plugin.
	 *
	 * @return the resource bundle or <code>null</code> if no resource bundle could be located
	 */
	public static ResourceBundle getResourceBundle()
	{
		if( resourceBundle == null )
		{
			try
			{
				resourceBundle = ResourceBundle.getBundle("com.ibm.carma.rse.util.UtilPluginResources");
			}
			catch (MissingResourceException e)
			{
				// Leaving the field null means every later call retries the lookup instead of
				// caching the failure.
				resourceBundle = null;
			}
		}
		
		return resourceBundle;
	}
	
}
