package com.ibm.carma.ui.ftt;

/**
 * Contains all of the help context IDs for the project wizards, which translates
 * to the location within the context menu help files.
 * 
 */
public interface ICaramaFTTHelpContexts {

    /**
     * The help context IDs below are looked up by their string value, so renaming one breaks the
     * link to its help content.
     */
    public static final String COPYRIGHT = "Copyright Example Vendor 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Help context for the remote project wizard
	 */
    public static final String FTT_PROJECT_SELECTION_WIZ = 
		 "com.ibm.carma.ui.ftt.RemoteProjSelection";  //$NON-NLS-1$

	/**
	 * Help context for selecting a target location for jobs
	 */
    public static final String FTT_TARGET_SELECTION_WIZ = 
		 "com.ibm.carma.ui.ftt.RemoteTargetSelection";  //$NON-NLS-1$

}
