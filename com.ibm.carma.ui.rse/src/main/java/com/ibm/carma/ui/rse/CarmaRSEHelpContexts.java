package com.ibm.carma.ui.rse;

/**
 * This interface provides the definitions for the id's of context help
 */
public interface CarmaRSEHelpContexts {
	/** Copyright notice
	 */
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	
	/**
	 * Adding the char '.' to the plugin id yields a string, so EXISTING_WIZ becomes
	 * "com.ibm.carma.ui.rse.ExistingConnectionWizard"; help ids must keep this fully qualified
	 * form.
	 */
	public static final String PREFIX = CarmaUIRsePlugin.PLUGIN_ID + '.';
	
	// Wizard entry points
	public static final String EXISTING_WIZ = PREFIX + "ExistingConnectionWizard"; //$NON-NLS-1$
	
	// Existing Wizard
    public static final String EXISTING_WIZ_CONNECTIONS = PREFIX + "ExistingConnectionChoice"; //$NON-NLS-1$
    public static final String EXISTING_WIZ_NAME = PREFIX + "ExistingConnectionName"; //$NON-NLS-1$

}
