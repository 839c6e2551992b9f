package com.ibm.carma.ui.property;

import com.ibm.carma.ui.CarmaUIPlugin;

/**
 * Preference keys and values for the plugin
 * 
 *
 */
public interface ICarmaPreferenceConstants {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	// prompt users to confirm delete operations
	public static final String PREF_DELETE_CONFIRM      = "delete.confirm"; //$NON-NLS-1$
	
	// prompt users to confirm all associations removal caused by a move of the resource(s)
	public static final String PREF_ASSOC_MOVE_CONFIRM  = "assoc.move.confirm"; //$NON-NLS-1$
	
	/**
	 * Saved values are keyed by these strings, so changing a string drops values users have
	 * already stored.
	 */
	public static final String PREF_REMOTE_DELETE		   = "remote.delete"; //$NON-NLS-1$
	public static final String PREF_REMOTE_DELETE_CONFIRM = "remote.delete.confirm"; //$NON-NLS-1$
	public static final String PREF_REMOTE_COPY 		   = "remote.copy"; //$NON-NLS-1$
	public static final String PREF_REMOTE_COPY_CONFIRM   = "remote.copy.confirm"; //$NON-NLS-1$
	public static final String PREF_REMOTE_MOVE 		   = "remote.move"; //$NON-NLS-1$
	public static final String PREF_REMOTE_MOVE_CONFIRM	= "remote.move.confirm"; //$NON-NLS-1$
	
	// preferences for parameter search order and options, and member overwrite
	public static final String PREF_PARAM_ORDER = "parameter.search.order"; //$NON-NLS-1$
	public static final String PREF_PARAM_PROMPT = "parameter.prompt"; //$NON-NLS-1$
	public static final String PREF_MEMBER_OVERWRITE_PROMPT = "member.overwrite.prompt"; //$NON-NLS-1$

	/**
	 * Display text is loaded from plugin resources when the enum is first initialized. Constant
	 * order matches the deprecated IDs 0, 1 and 2 and the label array below.
	 */
	public static enum ParameterOrder {
		USER_ENTERED(CarmaUIPlugin.getResourceString("parameter.user.name")), //$NON-NLS-1$
		METADATA_PROPERTY(CarmaUIPlugin.getResourceString("parameter.metadata.name")), //$NON-NLS-1$
		SERVER_DEFAULT(CarmaUIPlugin.getResourceString("parameter.default.name")); //$NON-NLS-1$

		private String displayable;
		ParameterOrder(String display) { this.displayable = display; }
		public String getDisplay() { return this.displayable; }
	}

	/**
	 * These IDs index PREF_PARAM_ORDER_LABELS and equal the ParameterOrder ordinals; keep all
	 * three aligned.
	 */
	@Deprecated
	public static final int PREF_PARAM_ORDER_USER_ID = 0;
	@Deprecated
	public static final int PREF_PARAM_ORDER_METADATA_ID = 1;
	@Deprecated
	public static final int PREF_PARAM_ORDER_DEFAULT_ID = 2;
	
	@Deprecated
	public static final String[] PREF_PARAM_ORDER_LABELS = {
		CarmaUIPlugin.getResourceString("parameter.user.name"),  //$NON-NLS-1$
		CarmaUIPlugin.getResourceString("parameter.metadata.name"),  //$NON-NLS-1$
		CarmaUIPlugin.getResourceString("parameter.default.name") //$NON-NLS-1$
	};

    public static final String PREF_ACTION_UNSUPPORTED = "pref.action.unsupported"; //$NON-NLS-1$
	public static final String PREF_REFRESH_CHILDREN = "refresh_direct"; //$NON-NLS-1$
	
	/** Whether or not metadata is displayed */
	public static final String PREF_META_DISPLAY = "metadata_display"; //$NON-NLS-1$

    /** Metadata Retrieval Preferences */
    public static final String PREF_META_RETRIEVE = "metadata_retrieve"; //$NON-NLS-1$

	public static final String PREF_META_RETRIEVE_CONTAINER = "metadata_container_only"; //$NON-NLS-1$

	public static final String PREF_EDIT_UPLOAD_CHECK = "edit.upload.check"; //$NON-NLS-1$
}
