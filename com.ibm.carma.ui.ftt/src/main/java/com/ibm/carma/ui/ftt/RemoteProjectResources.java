package com.ibm.carma.ui.ftt;

import java.text.MessageFormat;

import org.eclipse.osgi.util.NLS;

/**
 * Messages class, used for NLS of any strings contained with the plugin
 *
 * General usage:
 *		RemoteProjectResources.MESSAGE_ID
 *
 * Note field must not be final or contain
 * non-static parts
 * 
 */
public class RemoteProjectResources extends NLS {
	
	public static final String COPYRIGHT = "Copyright Example Vendor 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	
	/**
	 * Base name of the properties bundle read by NLS.initializeMessages. Each public static String
	 * field below is filled from the key with the same name, so renaming a field means renaming
	 * its key too.
	 */
	private static final String BUNDLE_NAME = "com.ibm.carma.ui.ftt.RemoteProjectResources"; //$NON-NLS-1$

	/**
	 * Constant for Wizard title for creating a remote project
	 */
	public static String remoteProj_wizTitle;
	
	
	
    public static String mvsProj_pageTitle;
    public static String mvsProj_pageDesc;
    public static String mvsProj_projLabel;
    public static String mvsProj_subprojLabel;
    public static String mvsProj_newProj;
    public static String mvsProj_newSubproj;
    public static String mvsProj_projEmptyItem;
    public static String mvsProj_subprojEmptyItem;
    public static String mvsProj_advancedClosed;
    public static String mvsProj_advancedOpen;
    public static String mvsProj_populateLabel;
    public static String mvsProp_defaultPropertyGroup;
	
    public static String mvsSystem_sysTitle;
    public static String mvsSystem_sysError;
    public static String mvsSystem_connTitle;
    public static String mvsSystem_connQuery;
    

    
    public static String mvsTarget_pageTitle;
    public static String mvsTarget_pageDesc;
    public static String mvsTarget_locLabel;
    public static String mvsTarget_newPDS;
    public static String mvsTarget_newSDS;
    public static String mvsTarget_validateLabel;
    public static String mvsTarget_validateTask;
    public static String mvsTarget_showLabel;
    public static String mvsTarget_addPDSLabel;
    public static String mvsTarget_dsNameError;
    public static String mvsTarget_dsContainerError;
    public static String mvsTarget_memNameError;
    public static String mvsTarget_errMemLength;
    public static String mvsTarget_emptyName;
    public static String mvsTarget_invalidName;
    public static String mvsTarget_validName;
    public static String mvsTarget_validateError;
    
	
    public static String remoteSync_projectLocate;
    public static String remoteSync_scopeName;
           
    
	public static String wizExtract_errContTitle;
	public static String wizExtract_errContNSE;
	public static String wizExtract_resourceError;
	public static String wizExtract_containerError;
    
    
	public static String memExtract_jobName;
	public static String memExtract_taskName;
	public static String memExtract_multiTaskName;
	public static String memExtract_errInstance;
	public static String memExtract_errRAM;
	public static String memExtract_errAddition;
	public static String memExtract_errPhysical;
	public static String memExtract_errLogical;
	public static String memExtract_nseError;
	public static String memExtract_nceError;
	
	
	public static String resourceManage_natureError;
	public static String resourceManage_mappingError;
	
	
	public static String copyJob_errMulti;
	public static String copyJob_errReference;
	public static String copyJob_errFail_nse;
	public static String copyJob_errFail_nce;
	
    
	public static String copyTo_jobName;
	public static String copyTo_taskName;
	
	
	public static String copyFrom_jobName;
	public static String copyFrom_taskName;
	
	
	public static String copyUtil_backupTask;
	public static String copyUtil_findError;
	
	
	public static String retrieveDialog_question;
	public static String retrieveDialog_title;
	public static String retrieveDialog_toggle;
	
    
	public static String retrieveJob_jobName;
	public static String retrieveJob_taskName;
	public static String retrieveJob_referenceErr;
	public static String retrieveJob_nseErr;
	public static String retrieveJob_nceErr;
	public static String retrieveJob_multiErr;
	public static String retrieveJob_projram;  
	
	
	public static String Policy_logError;
	
	
	public static String workspaceAction_ftt_retreiveRepository;
	public static String workspaceAction_ftt_retreive;
	public static String workspaceAction_ftt_uploadRepository;
	public static String workspaceAction_ftt_upload;
	
	
	public static String openOutput_jobName;
	public static String openOutput_error_title;
	public static String openOutput_error_message;
	
    

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, RemoteProjectResources.class);
	}

	/**
	 * Format a message pattern with a single argument
	 * 
	 * @param messageKey
	 *            The message pattern
	 * @param fileOrContainer
	 *            The argument inserted into the pattern
	 * @return A formatted String using the MessageFormat class
	 */
	public static String format(String messageKey, Object fileOrContainer) {
		// The first argument is used as the pattern itself and is not looked up. Callers therefore
		// pass a resolved message, such as one of the fields above. MessageFormat treats single
		// quotes as escapes, so a literal apostrophe in the pattern has to be doubled.
		return MessageFormat.format(messageKey, new Object[] {fileOrContainer});
	}

	/**
	 * Format a message pattern for a data set
	 * 
	 * @param messageKey
	 *            The message pattern
	 * @return A formatted String using the MessageFormat class
	 */
	public static String formatDataSetMessage(String messageKey) {
	    // Supplies the number 0 as argument {0}. A pattern that branches on that number, for
	    // example with a choice format, gives its data set wording.
	    return RemoteProjectResources.format(messageKey, 0);
	}

	/**
	 * Format a message pattern for a PDS member
	 * 
	 * @param messageKey
	 *            The message pattern
	 * @return A formatted String using the MessageFormat class
	 */
	public static String formatPDSMemberMessage(String messageKey) {
	    // Same as formatDataSetMessage but supplies 1, which selects the PDS member wording of
	    // such a pattern.
	    return RemoteProjectResources.format(messageKey, 1);
	}
}
