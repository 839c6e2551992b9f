/*
 * Brings remote versions into local files by downloading them. ChangeOperation.run takes the set
 * returned by getSyncInfoSet here and sorts it into additions, deletions and changed files. Only
 * the changed files lead to work, through commitChanges, which runs a download job over them.
 */
package com.ibm.carma.ui.internal.team.sync.ui;

import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.job.DownloadJob;

import java.util.Collection;

import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.team.core.synchronize.SyncInfo;
import org.eclipse.team.core.synchronize.SyncInfoSet;
import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;

/**
 * Operation extension for update operations.
 */
public class UpdateChangeOperation extends ChangeOperation {
	public static final String COPYRIGHT = "Copyright Example Corp. 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Default constructor.
	 * 
	 * @param configuration The configuration for the associated action.
	 * @param elements The diff elements associated with the operation.
	 */
    public UpdateChangeOperation(ISynchronizePageConfiguration configuration, IDiffElement[] elements) {
		super(configuration, elements);
	}

	/*
	 * Drops outgoing changes and asks for confirmation when conflicts remain.
	 */
	protected SyncInfoSet getSyncInfoSet() {
        SyncInfoSet infoSet = super.getSyncInfoSet();
        // Outgoing nodes are removed so an update never acts on local-only edits; conflicting
        // entries remain and trigger the confirmation below.
        infoSet.removeOutgoingNodes();
                
        if(infoSet.hasConflicts()) {
            final boolean response[] = new boolean[1];
            response[0] = true;
            // syncExec runs the confirm dialog on the UI thread and waits for the answer, which
            // comes back through the one-element array; the array defaults to true.
            Display.getDefault().syncExec(new Runnable() {
                public void run() {
                    response[0] = MessageDialog.openConfirm(getShell(), CarmaUIMessages.updateSyncOperation_confirmTitle, CarmaUIMessages.updateSyncOperation_confirmMessage);
                }
            });
            
            // A refusal clears the set, and ChangeOperation.run then stops before any download.
            if(response[0] != true)
                infoSet.clear();
        }
        return infoSet;
	}

    /* 
     * Not used for updates, so left empty.
     */
    protected void commitAdditions(IProgressMonitor monitor,
			Collection<IResource> additions) throws CoreException {
	}

	protected void commitDeletes(IProgressMonitor monitor,
			Collection<SyncInfo> deletions) throws CoreException {
		// nothing is done for deletions
	}

	protected void commitChanges(IProgressMonitor monitor,
			Collection<IFile> changes) throws CoreException {
		// Conflicting changed files stay in this collection once confirmed, so they are downloaded
		// too. The job runs synchronously and its status goes to Policy.checkStatus.
		IStatus status = new DownloadJob(getJobName(), (IFile[]) changes.toArray(new IFile[changes.size()])).run(monitor);
		Policy.checkStatus(status);
	}

	protected String getJobName() {
		return CarmaUIMessages.updateSyncOperation_jobName;
	}
}
