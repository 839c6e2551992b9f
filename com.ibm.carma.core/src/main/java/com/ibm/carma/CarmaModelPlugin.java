package com.ibm.carma;

import com.ibm.cic.licensing.common.LicenseCheck;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin class for obtaining access to plugin using getDefault static method.
 */
public class CarmaModelPlugin extends Plugin {
	
	public final static String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$
	/**
	 * The plug-in ID
	 */
	public static final String PLUGIN_ID = "com.ibm.carma.core";

	private static CarmaModelPlugin plugin;


	/**
	 * Constructor. Remembers the first instance as the shared instance.
	 */
	public CarmaModelPlugin() {
		super();
		// Only the first instance becomes the shared one; any later instance leaves it unchanged.
		if (plugin == null){
			plugin = this;
		}
	}
	
	public void start(BundleContext context) throws Exception {
		// The base start runs before the license request, so the bundle is already started when
		// usage is recorded.
		super.start(context);
		// must call this to ensure the useage of this plug-in is tracked
		LicenseCheck.requestLicense(this, "com.ibm.carma.feature", "7.0.0");
	}

	public void stop(BundleContext context) throws Exception  {
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 *
	 * @return the shared instance of this plugin
	 */
	public static CarmaModelPlugin getDefault() {
		// Null until the first instance has been constructed.
		return plugin;
	}
}
