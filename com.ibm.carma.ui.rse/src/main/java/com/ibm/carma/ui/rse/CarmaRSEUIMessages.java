package com.ibm.carma.ui.rse;

import org.eclipse.osgi.util.NLS;

/**
 *	Class handling the NLS-ized messages of the wizard and components therein for the remote systems UI layer.
 */
public class CarmaRSEUIMessages extends NLS {

    /**
     * Constant for the copyright statement
     */
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    // bundle name
    private static final String BUNDLE_NAME = "com.ibm.carma.ui.rse.CarmaUIRsePluginResources"; //$NON-NLS-1$

    /**
     * Wizard title
     */
    public static String wizard_title;
    public static String existingWizard_pageTitle;

    /**
     * Page message
     */
    public static String wizard_msg;
    
    /**
     * Combo labels and err messages
     */
    public static String rse_combo_desc;
    public static String carma_name_desc;
    /**
     * Each field name is also its key in the resource bundle, so renaming a field needs the same
     * rename in the properties file.
     */
    public static String wizard_error_same, wizard_error_noconn, wizard_error_noname, rse_rename_error;

    /**
     * Static initializer for the contents of the resource bundle
     */
    static {
        // Runs once on class load and fills every public static String field before any message is
        // read.
        NLS.initializeMessages(BUNDLE_NAME, CarmaRSEUIMessages.class);
    }
}
