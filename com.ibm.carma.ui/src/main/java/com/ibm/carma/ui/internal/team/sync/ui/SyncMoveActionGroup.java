/*
 * Adds a menu group to the synchronize page's context menu and places the commit and update
 * actions in it.
 */
package com.ibm.carma.ui.internal.team.sync.ui;

import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.team.ui.synchronize.SynchronizePageActionGroup;

/** 
 * Action group for the commit and update actions.
 */
public class SyncMoveActionGroup extends SynchronizePageActionGroup {
	public static final String COPYRIGHT = "Copyright Example Corp. 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	
	private static final String MOVE_MENU = "com.ibm.carma.team.sync.move"; //$NON-NLS-1$
	
	public void initialize(ISynchronizePageConfiguration configuration){
		super.initialize(configuration);
		configuration.addMenuGroup("org.eclipse.team.ui.P_CONTEXT_MENU", MOVE_MENU); //$NON-NLS-1$
        // The group is registered before any action is appended to it. Commit is appended before
        // update, so it appears first in the menu.
        appendToGroup("org.eclipse.team.ui.P_CONTEXT_MENU", //$NON-NLS-1$
        		MOVE_MENU,
                new CommitChangeAction(configuration));
        appendToGroup("org.eclipse.team.ui.P_CONTEXT_MENU", //$NON-NLS-1$
        		MOVE_MENU,
                new UpdateChangeAction(configuration));
	}
	
}
