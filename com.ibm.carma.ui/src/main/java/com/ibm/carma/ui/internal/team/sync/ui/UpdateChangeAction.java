/*
 * Provides the update entry of the synchronize context menu. It reuses ChangeAction's label logic
 * with the update texts and passes the filtered selection to an UpdateChangeOperation.
 */
package com.ibm.carma.ui.internal.team.sync.ui;

import com.ibm.carma.ui.internal.CarmaUIMessages;

import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.team.core.synchronize.FastSyncInfoFilter;
import org.eclipse.team.core.synchronize.SyncInfo;
import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.team.ui.synchronize.SynchronizeModelOperation;

/**
 * Subscriber action implementation for update operations.
 */
public class UpdateChangeAction extends ChangeAction {
	public static final String COPYRIGHT = "Copyright Example Corp. 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	public UpdateChangeAction(String text,
			ISynchronizePageConfiguration configuration) {
		// The caller's text is the default label, while the single-RAM update text is used as the
		// format when all selected projects share one RAM.
		super(text, CarmaUIMessages.updateSyncAction_updateSingleRamText,
				configuration);
	}
	
	/**
	 * Creates the update action with the default text.
	 * 
	 * @param configuration
	 */
	public UpdateChangeAction(ISynchronizePageConfiguration configuration) {
		super(CarmaUIMessages.updateSyncAction_updateDefaultText,
				CarmaUIMessages.updateSyncAction_updateSingleRamText,
				configuration);
	}

	protected SynchronizeModelOperation getSubscriberOperation(ISynchronizePageConfiguration configuration,
            IDiffElement[] elements) {
        return new UpdateChangeOperation(configuration, elements);
    }
    /**
     * Keeps incoming or conflicting elements and drops outgoing-only ones, the mirror image of the
     * commit action's filter.
     */
    protected FastSyncInfoFilter getSyncInfoFilter() {
        return new FastSyncInfoFilter.OrSyncInfoFilter(new FastSyncInfoFilter[] {
                new FastSyncInfoFilter.SyncInfoDirectionFilter(SyncInfo.INCOMING),
                new FastSyncInfoFilter.SyncInfoDirectionFilter(SyncInfo.CONFLICTING)});
    }
}
