/*
 * Turns image keys into image descriptors. A key starting with TEAM_PREFIX has that prefix removed
 * and is resolved through the Team UI TeamImages registry. Any other key is a path relative to
 * icons/full/ inside the com.ibm.carma.ui plug-in.
 */
package com.ibm.carma.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.team.ui.TeamImages;

public class CarmaImages
{
    public static final String COPYRIGHT =
        "(C) Copyright IBM Corp. 2005, 2006 AllRights Reserved"; //$NON-NLS-1$

    /**
     * Folder placed in front of every key that is not a team key; for example, IMG_CARMA resolves
     * to icons/full/obj/carma.gif.
     */
    private final static String PREFIX = "icons/full/"; //$NON-NLS-1$

    /**
     * Marker prefix: a key that begins with it does not name a file in this plug-in.
     */
    private final static String TEAM_PREFIX = "TEAM_IMG-"; //$NON-NLS-1$

    public final static String IMG_CARMA = "obj/carma.gif"; //$NON-NLS-1$

    public final static String IMG_CARMA_CONN = "obj/carma_conn.gif"; //$NON-NLS-1$

    public final static String IMG_TOOL_CARMA_NEW =
        "elcl16/new_carma.gif"; //$NON-NLS-1$

    public final static String IMG_REPOSMAN = "obj/reposman.gif"; //$NON-NLS-1$

    public final static String IMG_REPOSMAN_CONN = "obj/reposman_conn.gif"; //$NON-NLS-1$

    public final static String IMG_REPOS = "obj/repos.gif"; //$NON-NLS-1$

    public final static String IMG_VIEW = "elcl16/filter_ps.gif"; //$NON-NLS-1$

    public final static String IMG_REFRESH = "elcl16/refresh_nav.gif"; //$NON-NLS-1$

    public final static String IMG_REFRESH_DISABLED =
        "dlcl16/refresh_nav.gif"; //$NON-NLS-1$

    /**
     * After the prefix is removed, TeamImages is asked for elcl16/checkin_action.gif.
     */
    public final static String IMG_TOOL_CHECKIN =
        TEAM_PREFIX + "elcl16/checkin_action.gif"; //$NON-NLS-1$

    public final static String IMG_TOOL_CHECKOUT =
        TEAM_PREFIX + "elcl16/checkout_action.gif"; //$NON-NLS-1$

    public final static String IMG_TOOL_DOWNLOAD =
        TEAM_PREFIX + "elcl16/catchup_rls.gif"; //$NON-NLS-1$

    public final static String IMG_TOOL_UPLOAD =
        TEAM_PREFIX + "elcl16/release_rls.gif"; //$NON-NLS-1$

    public final static String IMG_TABLE_REFRESH =
        "elcl16/table_refresh.gif"; //$NON-NLS-1$

    public final static String IMG_TABLE_REFRESH_DISABLED =
        "dlcl16/dtable_refresh.gif"; //$NON-NLS-1$

    public final static String IMG_ROW_REFRESH =
        "elcl16/row_refresh.gif"; //$NON-NLS-1$

    public final static String IMG_ROW_REFRESH_DISABLED =
        "dlcl16/drow_refresh.gif"; //$NON-NLS-1$

    public final static String IMG_WIZBAN_NEWFILE =
        "wizban/newfile_wiz.gif"; //$NON-NLS-1$

    public final static String IMG_WIZBAN_NEWFOLDER =
        "wizban/newfolder_wiz.gif"; //$NON-NLS-1$

    public final static String IMG_WIZBAN_FOLDERSHARE =
        "wizban/folderserver_arrow.gif"; //$NON-NLS-1$

    public final static String IMG_WIZBAN_FOLDERMAPPING =
        "wizban/folderserver_pipe.gif"; //$NON-NLS-1$

    /**
     * Has no folder part and no file extension, but it is resolved like any plain key, to
     * icons/full/missing_desc.
     */
    public final static String IMG_MISSING_DESC = "missing_desc"; //$NON-NLS-1$

    /**
     * Returns an image descriptor for the image with the given relative path.
     * Paths starting with the team prefix are resolved through TeamImages.
     */
    public static ImageDescriptor getImageDescriptor( String path )
    {
        // indexOf equal to 0 is a starts-with test, so the prefix later in a key does not count. A
        // null path throws NullPointerException here.
        if( path.indexOf( TEAM_PREFIX ) == 0 )
            return TeamImages.getImageDescriptor( path.substring( TEAM_PREFIX.length() ) );

        // Looks up the file in the bundle com.ibm.carma.ui; imageDescriptorFromPlugin returns null
        // when the file cannot be found.
        return CarmaUIPlugin.imageDescriptorFromPlugin( "com.ibm.carma.ui", //$NON-NLS-1$
				PREFIX + path );
	}
}
