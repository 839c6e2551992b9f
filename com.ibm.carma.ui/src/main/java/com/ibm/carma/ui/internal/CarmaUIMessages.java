/*
 * Holds the localized user-visible strings of this plugin as public static String fields. When the
 * class is first used, its static initializer calls NLS.initializeMessages, which loads the
 * properties bundle named by BUNDLE_NAME for the current locale and assigns each field the value
 * whose key equals the field's name. No field is set by code here, so the bundle is the only
 * source of these texts. Other classes read the fields directly, so the class must be initialized
 * before any field is read, which Java guarantees on first access.
 */
package com.ibm.carma.ui.internal;

import org.eclipse.osgi.util.NLS;

/**
 * String messages used by com.ibm.carma.ui
 * 
 */
public class CarmaUIMessages extends NLS {
	/**
	 * Being final, this constant and BUNDLE_NAME are skipped by NLS, which assigns only public
	 * static fields that are not final.
	 */
	public static final String COPYRIGHT = "Copyright Example Vendor 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * The base name is resolved on the class path, so the bundle is messages.properties in this
	 * package, with locale variants such as messages_de.properties picked by the current locale.
	 */
	public static final String BUNDLE_NAME = "com.ibm.carma.ui.internal.messages"; //$NON-NLS-1$

	private CarmaUIMessages() {
		// prevent instantiation
	}

	/**
	 * From here on, each field's name is its bundle key, matched exactly and case-sensitively; a
	 * field whose key is missing receives a placeholder text naming that key instead of staying
	 * null.
	 */
	public static String bctBrowser_newButton;
	public static String bctBrowser_browseButton;
	public static String bctBrowser_resetButton;
	public static String bctBrowser_editButton;

	/**
	 * The names ending in 2 are keys of their own, separate from the unsuffixed ones, so each of
	 * the four needs its own bundle entry.
	 */
	public static String bctDialog_description;
	public static String bctDialog_title;
	public static String bctDialog_description2;
	public static String bctDialog_title2;

	/**
	 * The bidiAttributes_ fields are declared in two runs around the bidi-gui markers; NLS does
	 * not care about order or grouping, so fields can move between runs without effect.
	 */
	public static String bidiAttributes_off;
	public static String bidiAttributes_on;
	public static String bidiAttributes_nominal;
	public static String bidiAttributes_auto;
	public static String bidiAttributes_near;
	public static String bidiAttributes_keep;
	public static String bidiAttributes_atBegin;
	public static String bidiAttributes_atEnd;
	// bidi-gui begin
	public static String bidiAttributes_attrsColumn;
	public static String bidiAttributes_valuesColumn;
	public static String bidiAttributes_hostAttsLabel;
	public static String bidiAttributes_localAttsLabel;
	public static String bidiAttributes_textTypeLabel;
	public static String bidiAttributes_typeLogical;
	public static String bidiAttributes_typeVisual;
	public static String bidiAttributes_numSwapLabel;
	public static String bidiAttributes_numeralsContextual;
	public static String bidiAttributes_numeralsNational;
	public static String bidiAttributes_orientLabel;
	public static String bidiAttributes_orientLTR;
	public static String bidiAttributes_orientRTL;
	public static String bidiAttributes_shapeLabel;
	public static String bidiAttributes_symSwapLabel;
	public static String bidiAttributes_shapeFinal;
	public static String bidiAttributes_shapeInitial;
	public static String bidiAttributes_shapeIsolated;
	public static String bidiAttributes_shapeMiddle;
	public static String bidiAttributes_shapeShaped;
	public static String bidiAttributes_arabicAttsLabel;
	public static String bidiAttributes_lamAlefLabel;
	public static String bidiAttributes_seenLabel;
	public static String bidiAttributes_tashkeelLabel;
	public static String bidiAttributes_yehhamzaLabel;
	public static String bidiAttributes_otherAttsLabel;
	public static String bidiAttributes_roundTripLabel;
	public static String bidiAttributes_wordBreakLabel;
	// bidi-gui end

	public static String bidiMemberPage_binFormat;
	/**
	 * Renaming any field, here or elsewhere, means renaming its key in every locale variant of the
	 * bundle in the same change, or the placeholder text is shown.
	 */
	public static String bidiMemberPage_fileEmpty;
	public static String bidiMemberPage_memberInherit;
	public static String bidiMemberPage_memberOwner;
	public static String bidiMemberPage_titleLabel;
	public static String bidiMemberPage_wrongLocale;
	public static String bidiMemberPage_wrongType;

	public static String compareAction_noChangeMessage;
	public static String compareAction_noChangeTitle;

	public static String openWithMenu_text;

	public static String refreshFieldsItemAction_text;
	public static String refreshFieldsItemJob_jobName;

	/**
	 * refreshHistory_text shares no prefix with its neighbouring job fields, but since keys are
	 * plain field names, the grouping here affects nothing at runtime.
	 */
	public static String refreshHistoryJob_jobName;
	public static String refreshHistory_text;
	public static String refreshHistoryJob_multiError;
    public static String refreshHistoryJob_taskName;

	public static String replaceAction_confirmMessage;
	public static String replaceAction_confirmTitle;

	public static String replaceJob_jobName;
	public static String replaceJob_taskName;

	public static String workspaceAction_latestFrom;
	public static String workspaceAction_latestFromRepository;
	public static String workspaceAction_syncWith;
	public static String workspaceAction_syncWithRepository;
	
	public static String extractJob_projectExistsTitle;
	public static String extractJob_projectExistsMessage;

	/**
	 * These keys start with capitalised prefixes, unlike most others; because matching is
	 * case-sensitive, the bundle must spell them the same way.
	 */
	public static String ExportViewDelegate_ExportMessage;
    public static String ExportViewDelegate_ExportViewsTaskName;
    public static String ExportViewDelegate_FileDialog;
    public static String ExportViewDelegate_SuccessTitle;

    /**
     * The leading-space indentation in this part has no effect; only the modifiers and the field
     * name matter to NLS.
     */
    public static String ExportViewsJob_ExportViewsError;
    
    public static String ImportViewDelegate_ConfirmationMessage;
    public static String ImportViewDelegate_ConfirmationTitle;
    public static String ImportViewDelegate_ErrorMessage;
    public static String ImportViewDelegate_ErrorTitle;
    public static String ImportViewDelegate_FileDialogMessage;
    public static String ImportViewDelegate_ImportMessage;
    public static String ImportViewsJob_TaskName;

    /**
     * Names must match the bundle keys exactly as spelled, so keep these three names as they are
     * unless the keys change with them.
     */
    public static String compareEval_calcuateTask;
    public static String compareEval_fileHashPrefix;
    public static String compareEval_gatherTask;

    public static String fieldsColumn_connected;
    public static String fieldsColumn_id;
    public static String fieldsColumn_refreshTime;

	public static String fieldsDisplay_allConnectionsLabel;
	public static String fieldsDisplay_refreshLabel;

	public static String expandFieldsJob_name;

	public static String refreshFieldsAction_tooltipText;
	public static String refreshFieldsAction_jobName;
	
    /**
     * Nine related keys for one table dialog; adding a control label means adding both a field
     * here and a key in every bundle variant.
     */
    public static String fieldsCustomizeTable_Action;
    public static String fieldsCustomizeTable_Reset;
    public static String fieldsCustomizeTable_Title;
    public static String fieldsCustomizeTable_Available;
    public static String fieldsCustomizeTable_Displayed;
    public static String fieldsCustomizeTable_Add;
    public static String fieldsCustomizeTable_Remove;
    public static String fieldsCustomizeTable_MoveUp;
    public static String fieldsCustomizeTable_MoveDown;
    
	/**
	 * Field names may run together words inside the suffix, as in propertyPage_bidiCT; the key has
	 * to repeat that form exactly.
	 */
	public static String propertyPage_bidiCT;
	public static String propertyPage_conversionName;
	public static String propertyPage_conversionAttributes;
	public static String propertyPage_manualSettings;
	public static String propertyPage_unsupportedHostCP;
	public static String propertyPage_unsupportedLocalCP;
	public static String propertyPage_bctError;

	public static String property_commentsLabel;
	public static String property_descriptionLabel;
	public static String property_levelLabel;
	public static String property_remoteLocaleLabel;
	public static String property_nameLabel;
	public static String property_versionLabel;
	public static String property_uniqueIdLabel;

	public static String localSync_name;
	public static String compare_taskName;
	public static String compare_save;
	public static String compareUI_remoteLabel;
	public static String compareUI_localLabel;

	/**
	 * Fields with the same prefix are grouped only by declaration position; each is still loaded
	 * independently.
	 */
	public static String changeOperation_commitTask;
	public static String commitSyncAction_commitDefaultText;
	public static String commitSyncAction_commitSingleRamText;
	public static String commitOperation_additionsTask;
	public static String commitOperation_changesTask;
	public static String commitOperation_confirmMessage;
	public static String commitOperation_confirmTitle;
	public static String commitOperation_deletesTask;
	public static String commitOperation_jobName;

	public static String updateSyncAction_updateDefaultText;
	public static String updateSyncAction_updateSingleRamText;
	public static String updateSyncOperation_confirmMessage;
	public static String updateSyncOperation_confirmTitle;
	public static String updateSyncOperation_jobName;

	/**
	 * These two names follow the same key rule as the rest; the static initializer below runs only
	 * after all fields are declared, and NLS finds every field by reflection regardless of its
	 * position.
	 */
	public static String bidiOpenInCompareEditor;
	public static String bidiLoader_readError;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, CarmaUIMessages.class);
	}
}
