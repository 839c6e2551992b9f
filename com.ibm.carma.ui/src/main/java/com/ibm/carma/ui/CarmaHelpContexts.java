/*
 * Holds the help context ids for the CARMA wizards, dialogs, views, pages and preference page. It
 * can also attach one context id to a whole tree of SWT controls. recursiveAdd gives a control and
 * all its descendants the same context, so asking for help from any nested widget leads to that
 * one context.
 */
package com.ibm.carma.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class CarmaHelpContexts {
	public static final String COPYRIGHT = 
		"(C) Copyright IBM Corp. 2005, 2006 AllRights Reserved"; //$NON-NLS-1$

	public final static String ADD_TO_PROJECT_WIZ = "com.ibm.carma.ui.CarmaAddTo"; //$NON-NLS-1$
	public final static String EXTRACT_WIZ = "com.ibm.carma.ui.CarmaExtract"; //$NON-NLS-1$
	public final static String NOT_SYNCHRONIZED_DIALOG = "com.ibm.carma.ui.CarmaNotSync"; //$NON-NLS-1$
	
	public final static String NAVIGATOR = "com.ibm.carma.ui.CarmaView"; //$NON-NLS-1$

	public final static String REFRESH_PAGE = "com.ibm.carma.ui.RefreshOption"; //$NON-NLS-1$
	
	public final static String NEW_MEMBER_WIZ = "com.ibm.carma.ui.CarmaNewMember"; //$NON-NLS-1$
	public final static String NEW_CONTAINER_WIZ = "com.ibm.carma.ui.CarmaNewContainer"; //$NON-NLS-1$
	public final static String MAPPING_WIZ = "com.ibm.carma.ui.CarmaMappingWiz"; //$NON-NLS-1$
	public final static String CONNECTION_WIZ = "com.ibm.carma.ui.CarmaConnectionWiz"; //$NON-NLS-1$
    public final static String VIEW_WIZ = "com.ibm.carma.ui.ViewWizard"; //$NON-NLS-1$
    public final static String TEAM_CONNECTION_PAGE = "com.ibm.carma.ui.TeamConnectionPage"; //$NON-NLS-1$
    public final static String TEAM_CONTENT_PAGE = "com.ibm.carma.ui.TeamContentPage"; //$NON-NLS-1$
    public final static String TEAM_REPOSITORY_PAGE = "com.ibm.carma.ui.TeamRespositoryPage"; //$NON-NLS-1$

	public final static String BCT_DIALOG = "com.ibm.carma.ui.BCTDialog"; //$NON-NLS-1$

	public final static String PREFERENCE_PAGE = "com.ibm.carma.ui.carmapref"; //$NON-NLS-1$
	
	public final static String FIELDS_VIEW = "com.ibm.carma.ui.Carma_Fields_Table_View"; //$NON-NLS-1$
	public final static String VERSION_HISTORY = "com.ibm.carma.ui.Carma_Version_History_View"; //$NON-NLS-1$
	public final static String EXTRACT_LOCAL = "com.ibm.carma.ui.Extract_To_Local"; //$NON-NLS-1$
    public final static String CUSTOMIZE_TABLE = "com.ibm.carma.ui.carma_customize_table_window"; //$NON-NLS-1$
    
    /**
     * Uses a growing list as a queue instead of recursion. The loop reads size on every pass, so
     * children appended during the walk are visited too. Example: a shell holding two composites
     * with three buttons each yields a list of 1, then 3, then 9 controls, so setHelp is called 9
     * times. The parameter ctrl is reused as the loop variable.
     */
    public static void recursiveAdd( Control ctrl, String context ) {
        //walk the control tree breadth-first, setting help on every control
        List<Control> controls = new ArrayList<Control>();
        controls.add( ctrl );
        
        for( int i = 0; i < controls.size(); i++ ) {
            ctrl = controls.get( i );
            // Every control, composites included, gets the context, not just the leaf widgets.
            PlatformUI.getWorkbench().getHelpSystem().setHelp( ctrl, context );
            if( ctrl instanceof Composite ) {
                Composite comp = (Composite)ctrl;
                // Only direct children are appended here; deeper levels are added when each child
                // is reached in the list.
                for( int j = 0; j < comp.getChildren().length; j++ ) {
                    controls.add( comp.getChildren()[ j ] );
                }
            }
        }
    }
}
