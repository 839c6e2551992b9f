/*
 * Commits the selected outgoing changes by uploading changed files. ChangeOperation.run asks this
 * class for its SyncInfoSet, sorts the entries into additions, deletions and changed files, then
 * calls the three commit methods in that order. This class first filters that set and confirms
 * conflicts, and the upload happens in commitChanges.
 */
package com.ibm.carma.ui.internal.team.sync.ui;

import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.job.UploadJob;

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
 * Operation extension for commit operations.
 */
public class CommitChangeOperation extends ChangeOperation {
	public static final String COPYRIGHT = "Copyright Example Corp. 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Default constructor.
	 * 
	 * @param configuration The configuration of the action associated with this operation.
	 * @param elements The set of diff elements involved in the operation.
	 */
    public CommitChangeOperation(ISynchronizePageConfiguration configuration, IDiffElement[] elements) {
		super(configuration, elements);
	}

	/*
	 * Drops incoming changes and asks for confirmation when conflicts remain.
	 */
	protected SyncInfoSet getSyncInfoSet() {
        // Incoming nodes are removed so a commit acts only on outgoing and conflicting entries.
        SyncInfoSet infoSet = super.getSyncInfoSet();
        infoSet.removeIncomingNodes();
        
        if(infoSet.hasConflicts()) {
            final boolean response[] = new boolean[1];
            response[0] = true;
            // The dialog has to open on the UI thread, so syncExec blocks this thread until the
            // user answers. The one-element array lets the anonymous Runnable pass the answer
            // back, and it starts as true.
            Display.getDefault().syncExec(new Runnable() {
                public void run() {
                    response[0] = MessageDialog.openConfirm(getShell(), CarmaUIMessages.commitOperation_confirmTitle, CarmaUIMessages.commitOperation_confirmMessage);
                }
            });
            
            // Cancelling empties the set, and ChangeOperation.run returns at once on an empty set,
            // so nothing is uploaded.
            if(response[0] != true)
                infoSet.clear();
        }
        return infoSet;
	}

	protected void commitAdditions(IProgressMonitor monitor,
			Collection<IResource> additions) throws CoreException {
		monitor.subTask(CarmaUIMessages.commitOperation_additionsTask);
		
		for(IResource resource : additions) {
			// nothing is done for additions
		}
	}
	
	protected void commitDeletes(IProgressMonitor monitor,
			Collection<SyncInfo> deletions) throws CoreException {
		monitor.subTask(CarmaUIMessages.commitOperation_deletesTask);
	}

	protected void commitChanges(IProgressMonitor monitor,
			Collection<IFile> commits) throws CoreException {
		monitor.subTask(CarmaUIMessages.commitOperation_changesTask);
		
		// The upload job runs synchronously in this operation's sub-monitor instead of being
		// scheduled, and its status is handed to Policy.checkStatus.
		IStatus status = new UploadJob(getJobName(), (IFile[]) commits.toArray(new IFile[commits.size()])).run(monitor);
		Policy.checkStatus(status);
	}
	
	protected String getJobName() {
		return CarmaUIMessages.commitOperation_jobName;
	}

}
