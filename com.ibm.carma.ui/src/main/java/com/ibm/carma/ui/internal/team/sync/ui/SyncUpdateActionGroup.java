package com.ibm.carma.ui.internal.team.sync.ui;

import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.team.ui.synchronize.SynchronizePageActionGroup;

/**
 * Action group that adds the update menu group to the context menu.
 */
public class SyncUpdateActionGroup extends SynchronizePageActionGroup {
	public static final String COPYRIGHT = "Copyright Example Corp. 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	
	private static final String UPDATE_MENU = "com.ibm.carma.team.sync.update"; //$NON-NLS-1$
	
    /**
     * Only the menu group is registered here; this class appends no actions to it.
     */
    public void initialize(ISynchronizePageConfiguration configuration){
        super.initialize(configuration);
        configuration.addMenuGroup("org.eclipse.team.ui.P_CONTEXT_MENU", UPDATE_MENU); //$NON-NLS-1$
    }
	
}
