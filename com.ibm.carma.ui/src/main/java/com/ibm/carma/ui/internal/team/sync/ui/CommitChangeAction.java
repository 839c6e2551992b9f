/*
 * Provides the commit entry of the synchronize context menu. It reuses ChangeAction's label logic
 * with the commit texts and hands the filtered selection to a CommitChangeOperation.
 */
package com.ibm.carma.ui.internal.team.sync.ui;

import com.ibm.carma.ui.internal.CarmaUIMessages;

import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.team.core.synchronize.FastSyncInfoFilter;
import org.eclipse.team.core.synchronize.SyncInfo;
import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.team.ui.synchronize.SynchronizeModelOperation;

/**
 * Action handler for commit action.
 */
public class CommitChangeAction extends ChangeAction {
    public static final String COPYRIGHT = "Copyright Example Corp. 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * Creates the commit action with the given text.
     * 
     * @param text The value of the action text. 
     * @param configuration The configuration to associate with this action.
     */
    public CommitChangeAction(String text, ISynchronizePageConfiguration configuration) {
		// The caller supplies the default label. The single-RAM commit text is still used as the
		// format when every selected project belongs to one RAM.
		super(text, CarmaUIMessages.commitSyncAction_commitSingleRamText, configuration);
	}

	public CommitChangeAction(ISynchronizePageConfiguration configuration) {
		super(CarmaUIMessages.commitSyncAction_commitDefaultText, CarmaUIMessages.commitSyncAction_commitSingleRamText,
				configuration);
	}

	protected SynchronizeModelOperation getSubscriberOperation(ISynchronizePageConfiguration configuration,
            IDiffElement[] elements) {
        return new CommitChangeOperation(configuration, elements);
    }
    
    /**
     * Keeps only outgoing or conflicting elements, so incoming-only changes never reach the commit
     * operation; CommitChangeOperation also removes incoming nodes from its own set.
     */
    protected FastSyncInfoFilter getSyncInfoFilter() {
        return new FastSyncInfoFilter.OrSyncInfoFilter(new FastSyncInfoFilter[] {
                new FastSyncInfoFilter.SyncInfoDirectionFilter(SyncInfo.OUTGOING),
                new FastSyncInfoFilter.SyncInfoDirectionFilter(SyncInfo.CONFLICTING)});
    }
}
