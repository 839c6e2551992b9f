/*
 * Workspace retrieve action: it collects every file under the selected resources, asks for
 * confirmation when any of them has local changes, then schedules a user-visible download job that
 * replaces them from the repository. The menu text names the repository when all selected
 * resources share one.
 */
package com.ibm.carma.ui.internal.workspace.action;

import com.ibm.carma.ui.action.CarmaObjectActionDelegate;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.job.DownloadJob;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;

/**
 * Implements the BLL for the workspace-specific version of the "Retrieve" action
 * 
 */
@CarmaObjectActionDelegate.CarmaAction("carma.member.contents.get")
public class ReplaceWithRemoteDelegate extends WorkspaceDelegate {

    @Override
    public void execute(IAction action) {
        final IFile[] files = getFilesTraversed();
        if (hasLocalChanges(files)) {
            // A single-element array lets the anonymous Runnable pass the answer back; it starts
            // as true so the job runs unless the user declines.
            final boolean[] overwrite = new boolean[] { true };
            // syncExec blocks until the dialog closes, so overwrite[0] is set before it is read
            // below, whichever thread execute runs on.
            Display.getDefault().syncExec(new Runnable() {
                public void run() {
                    overwrite[0] = MessageDialog.openConfirm(getShell(), CarmaUIMessages.replaceAction_confirmTitle,
                            CarmaUIMessages.replaceAction_confirmMessage);
                }
            });
            if (!overwrite[0])
                return;
        }

        scheduleRetrieveJob(files);
    }

    protected void scheduleRetrieveJob(IFile[] files) {

        // schedule the retrieve job for execution
        DownloadJob retrieveJob = new DownloadJob(CarmaUIMessages.replaceJob_jobName, files);
        // Marks the job as user-initiated so the platform reports its progress to the user.
        retrieveJob.setUser(true);
        retrieveJob.schedule();

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection) {
        super.selectionChanged(action, selection);
        // The text is recomputed on each selection change because it depends on which repositories
        // host the selected resources.
        action.setText(calculateActionText());
    }
}
