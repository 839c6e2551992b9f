/*
 * Loads this package's localized strings from the endevorMessages bundle when the class is
 * initialized.
 */
package com.ibm.carma.ui.internal.endevor;

import org.eclipse.osgi.util.NLS;

public class EndevorNLS extends NLS {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2009 All Rights Reserved"; //$NON-NLS-1$

	public static final String BUNDLE_NAME = "com.ibm.carma.ui.internal.endevor.endevorMessages"; //$NON-NLS-1$

	/**
	 * Filled by NLS.initializeMessages from the bundle key of the same name.
	 */
	public static String newView_description;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, EndevorNLS.class);
	}

	private EndevorNLS() {
	}
}
