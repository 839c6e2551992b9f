package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.FileReturn;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.CustomActionAccepterImpl;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.dialog.NotSynchronizedDialog;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.action.custom.CustomActionProcessorException;
import com.ibm.carma.ui.internal.bidi.BidiProperties;
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;

/**
 * Downloads member contents into workspace files
 */
public class DownloadJob extends AbstractCarmaJob {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

    /**
     * Files to download
     */
    protected IFile[] files = null;
    protected boolean keepHistory;
    private int totalTicksPerTask = 100;
    

    /**
     * Constructor
     * @param name - job name
     * @param files - files to download
     */
    public DownloadJob(String name, IFile[] files) {
        // By default, replacing a file keeps its local history.
        this(name, files, true);
    }

    /**
     * Constructor
     * @param name - job name
     * @param files - files to download
     * @param keepHistory - keep the history in the eclipse workspace file when replacing it
     */
    public DownloadJob(String name, IFile[] files, boolean keepHistory) {
        super(name);
        // The memento passed to getCustomParametersForTask is told up front how many files this
        // job covers.
        getTaskMemento().customActionAccepterCount = files.length;
        this.files = files;
        this.keepHistory = keepHistory;
        setUser(true);
    }
    

    /**
     * @return The custom action ID for this job.
     */
    protected static String getActionId() {
        return "carma.member.contents.get"; //$NON-NLS-1$
    }

    /**
     * Looks up the CARMA member for a given workspace file.
     * @param file The workspace file.
     * @return The CARMA member.
     */
    protected CARMAMember findCARMAMember(IFile file) {
        return (CARMAMember) ResourceUtils.getCarmaResource(file);
    }

    /**
     * Retrieves the custom action parameters for the given CARMA member.
     * @param member The CARMA member.
     * @return An array of custom action parameters for this job.
     */
    protected Object[] getCustomParameters(CARMAMember member) throws OperationCanceledException, CoreException,
            NotSynchronizedException {
        return CustomActionUtil.getCustomParametersForTask(getTaskMemento(), member, getActionId());
    }

    /**
     * Download files
     * @param monitor - progress monitor to report progress
     * @return IStatus.OK if the run method completed with no errors, <code>Status.CANCEL_STATUS</code> if the run was
     *         canceled, or a status object with <code>IStatus.ERROR</code> status if a problem occurred during the run
     */
    public IStatus run(IProgressMonitor monitor) {
        //We try and report on some progress
        monitor.beginTask(CarmaUIMessages.replaceJob_taskName, files.length * totalTicksPerTask);
        // Holds the repository replies, keyed by member, only for files whose reply carried return
        // values. They are shown together once all files are done.
        Map<CARMAMember, FileReturn> map = new HashMap<CARMAMember, FileReturn>();
        boolean done = true;
        CARMAMember cMember = null;
        //Ticks for each part of an operation
        int ticksLeft = 0;
        
        //Download the files
        for (int i = 0; i < files.length; ++i) {
            //Start of a new operation, update the number of progress ticks
            if (done) {
                // Only a fresh file adds a new allotment. Ticks not used by the previous file
                // carry over. A retried file (done still false) gets none.
                ticksLeft += totalTicksPerTask ;
                done = false;
            }

            monitor.subTask(files[i].getName());
            IFile currentFile = files[i];

            try {
                //Get the file contents
                ticksLeft = 5 * ticksLeft / 8;
                cMember = findCARMAMember(currentFile);
                // A file with no CARMA mapping ends the whole job. Later files are not downloaded.
                if (cMember == null) {
                    //No mapping exists?
                    return new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIPlugin.getResourceString( //$NON-NLS-1$
                            "resourceAdapter_notFound", new Object[] { currentFile.getName()}), null); //$NON-NLS-1$
                }

                Map<String, ? > parmMap = null;

                RepositoryManager repositoryManager = cMember.getRepositoryManager();

                //Process the custom parameters
                Object[] parms = getCustomParameters(cMember);
                if (parms != null && parms.length > 0) {
                    parmMap = ((CustomActionAccepterImpl)cMember).processCustomActionArray(new SubProgressMonitor(
                        monitor, 3 * ticksLeft / 5), getActionId(), parms);
                }

                //Perform preprocessing
                CustomActionUtil.preProcessAction(repositoryManager, cMember, (Map<String, ? > )parmMap, getActionId(),
                    new SubProgressMonitor(monitor, 10));

                //Get the contents of the file
                FileReturn returnContents = cMember.getMemberContents(new SubProgressMonitor(monitor, 3 * ticksLeft / 5),
                    parms);
                ticksLeft = 2 * ticksLeft / 5;

                //Update the local file with the downloaded contents
                IStatus status = setFileContents(new SubProgressMonitor(monitor, 3 * ticksLeft / 2), currentFile,
                    returnContents, cMember);

                //Something went wrong
                if (!(status.isOK()))
                    return status;

                //Keep the reply from the repository for this file if it carries return values
                if (returnContents != null && returnContents.getReturnValues() != null
                        && !returnContents.getReturnValues().isEmpty()) {
                    map.put(cMember, returnContents);
                }

                // If this member's returns were collected, pass them on
                CARMAReturn toReturn = map.get(cMember);

                //Perform postprocessing
                CustomActionUtil.postProcessAction(repositoryManager, cMember, (Map<String, ? > )parmMap,
                    getActionId(), toReturn, new SubProgressMonitor(monitor, 3 * ticksLeft / 5));
                done = true;
            } catch (CoreException e) {
                return e.getStatus();
            } catch (NotConnectedException e) {
                // Half of the remaining ticks go to reconnecting. If the user does not connect,
                // the job is cancelled.
                ticksLeft = ticksLeft / 2;
                if (!(ensureConnected(cMember.getRepository().getRepositoryManager(),
                    new SubProgressMonitor(monitor,  ticksLeft)))) {
                    return Status.CANCEL_STATUS;
                }
                // Steps back so the same file is tried again after reconnecting. The continue also
                // skips the cancel check below.
                --i;
                continue;
            } catch (UnsupportedCARMAOperationException e) {
                handleUnsupportedCARMAOperationException(e, cMember, getActionId());
                // After the unsupported operation has been handled, the job ends as OK and the
                // remaining files are skipped.
                return Status.OK_STATUS;
            } catch (NotSynchronizedException e) {
                final Vector<IResource> resources = new Vector<IResource>();
                // Only this file and the ones after it are listed in the dialog. Files already
                // downloaded are left out.
                for (int j = i; j < files.length; j++) {
                    Object obj = files[j];
                    if (obj instanceof IResource) {
                        resources.add((IResource) obj);
                    }
                }
                final IStatus[] nseStatus = new IStatus[] { Status.OK_STATUS};

                Display.getDefault().syncExec(new Runnable() {
                    public void run() {
                        if (NotSynchronizedDialog.openNotSynchronizedDialog(Display.getDefault().getActiveShell(),
                            resources) == IDialogConstants.CANCEL_ID) {
                            nseStatus[0] = Status.CANCEL_STATUS;
                        }
                    }
                });
                if (!nseStatus[0].isOK()) {
                    return Status.CANCEL_STATUS;
                }
                // Unless the dialog was cancelled, the same file is downloaded again.
                --i;
                continue;
            } catch (CustomActionProcessorException cae) {
                Status status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, null, cae); //$NON-NLS-1$
                return status;
            }

            if (monitor.isCanceled()) {
                return Status.CANCEL_STATUS;
            }
        }

        // Only the last processed member is passed along with the collected replies.
        displayCustomReturns(cMember, map);
        monitor.done();
        return Status.OK_STATUS;
    }

    /**
     * Update local workspace file
     * @param pm - progress monitor to report progress
     * @param file - local copy in the workspace
     * @param contents - downloaded data
     * @param member - the member the contents belong to
     * @return <code>Status.OK_STATUS</code> if the file was updated, or the status of the failed workspace operation
     */
    protected IStatus setFileContents(IProgressMonitor pm, final IFile file, final InputStream contents,
            final CARMAMember member) {

        // The runnable always consumes 300 ticks: 190 write, 5 mapping, 5 charset, 90 properties,
        // 10 version bytes. The 5 mapping ticks are used only when a file is created.
        IWorkspaceRunnable runnable = new IWorkspaceRunnable() {
            public void run(IProgressMonitor monitor) throws CoreException {
                monitor.beginTask("", 300); //$NON-NLS-1$
                try {
                    IProgressMonitor createPM = new SubProgressMonitor(monitor, 190);
                    // keepHistory applies only when an existing file is overwritten. A new file is
                    // created and then mapped to its member.
                    if (file.exists())
                        file.setContents(contents, true, keepHistory, createPM);
                    else {
                        file.create(contents, true, createPM);
                        ResourceUtils.storeMapping(new SubProgressMonitor(monitor, 5), file, member);
                    }
                    String codepage = member.getLocalCodepage();
                    // The charset is changed only when it differs. Otherwise the 5 ticks are still
                    // reported, so the total stays at 300.
                    if (!(file.getCharset(true).equalsIgnoreCase(codepage)))
                        file.setCharset(codepage, new SubProgressMonitor(monitor, 5));
                    else
                        monitor.worked(5);
                    BidiProperties.setSL4File(member, file);

                    // Refresh the member properties
                    new RefreshPropertiesJob("", new CARMAResource[] { member}).run(new SubProgressMonitor(monitor, // $NON-NLS-1$
                        90));

                    //Reset the version bytes after the replace
                    CARMASubscriber.getInstance().setVersionBytes(file, member, new SubProgressMonitor(monitor, 10));
                } finally {
                    monitor.done();
                }
            }
        };

        try {
            // Runs under the file's modify rule. AVOID_UPDATE holds back resource change
            // notifications until the whole runnable finishes.
            ResourcesPlugin.getWorkspace().run(runnable,
                ResourcesPlugin.getWorkspace().getRuleFactory().modifyRule(file), IWorkspace.AVOID_UPDATE, pm);
        } catch (CoreException e) {
            return e.getStatus();
        }

        return Status.OK_STATUS;
    }
}
