package com.ibm.carma.ui.ftt;

/**
 * Collection of all remote project images
 * 
 */
public interface IRemoteProjectImages {

    /**
     * The image constants below are file paths, so they must change if the icon files move.
     */
    public static final String COPYRIGHT = "Copyright Example Vendor 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * Wizard banner image for exporting a directory
     */
	public static final String IMG_WIZBAN_EXPORTDIR = 
		"icons/full/wizban/exportdir_wiz.gif";  //$NON-NLS-1$

}
