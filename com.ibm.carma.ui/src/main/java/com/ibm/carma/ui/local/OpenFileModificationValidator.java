/*
 * Checks a save of a file in the CARMAEditFiles project against its remote member before the save
 * goes through. validateSave lets the save pass when the file is outside that project, when the
 * "edit.upload.check" preference is off, or when no CARMA resource matches the file. Otherwise
 * changedOnHost wraps a MemberComparator in a RunnableJobWrapper and runs it through the workbench
 * progress service. The comparator fetches the member's current host contents and compares them
 * byte by byte with the file's stored contents. On a difference, AllowUploadDialog asks the user
 * on the display thread, and the answer decides whether an OK or CANCEL status is returned.
 */
package com.ibm.carma.ui.local;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.internal.workspace.action.CarmaRemoteEditEnablerFactory;
import com.ibm.carma.ui.internal.workspace.action.CarmaTempContentsFetcher;
import com.ibm.carma.ui.internal.workspace.action.RemoteEditEnablerFactoryRegistry;
import com.ibm.carma.ui.job.AbstractCarmaJob;
import com.ibm.ftt.common.logging.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFileModificationValidator;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.progress.IProgressService;

@SuppressWarnings("restriction")
public class OpenFileModificationValidator implements IFileModificationValidator {

  public final static String COPYRIGHT = "Copyright Example Software Ltd 2006, 2013. All Rights Reserved"; //$NON-NLS-1$

  /**
   * Total work units for the comparison task. A quarter is used to connect when not connected, and
   * the rest is split evenly between fetching and comparing.
   */
  private static final int TICKS = 1000;  
  /**
   * Read once at class load and shared by validateSave and the dialog. The dialog's toggle is
   * bound to the same key that gates the check.
   */
  protected static final IPreferenceStore store = CarmaUIPlugin.getDefault().getPreferenceStore();
  
  /**
   * @see IFileModificationValidator#validateEdit(IFile[], Object)
   */
  public IStatus validateEdit(IFile[] files, Object context) {
    // Edits are never blocked here; only saves are checked.
    return Status.OK_STATUS;
  }

  /**
   * @see IFileModificationValidator#validateSave(IFile)
   */
  public IStatus validateSave(IFile file) {
    // Check to see if the file is one of ours.
    if (!file.getProject().getName().equals("CARMAEditFiles")) return Status.OK_STATUS; //$NON-NLS-1$
    // Check to see if we're doing a save-time check.
    if (!store.getBoolean("edit.upload.check")) return Status.OK_STATUS; //$NON-NLS-1$
    // Check if the file is associated with a library member.
    CARMAResource cResource = ResourceUtils.getCarmaResource(file);
    // If not, sure, go ahead.
    if (cResource == null)
      return Status.OK_STATUS;
    
    // Reached only when all three early exits in this method have been passed.
    return changedOnHost(file);
  }
  
  protected IStatus changedOnHost(IFile file) {
    // Look up the remote edit enabler to get the associated member.
    CarmaRemoteEditEnabler cree = CarmaRemoteEditEnabler.getRemoteEditEnablerFor(file);
    // Without an enabler the file cannot be tied to a member, so an error status is returned and
    // no comparison runs.
    if (cree == null)
      return new Status(IStatus.ERROR, "com.ibm.carma.ui", -1,  //$NON-NLS-1$
          CarmaUIPlugin.getResourceString("uploadValidate_errValidate"), //$NON-NLS-1$
          new RuntimeException(CarmaUIPlugin.getResourceString("uploadValidate_errRemoteFile"))); //$NON-NLS-1$
    CARMAMember member = cree.getMember();
    
    // The comparator records its result in its changed flag, which is read after the run
    // completes.
    MemberComparator comparator = new MemberComparator(file, member);
    IProgressService service = PlatformUI.getWorkbench().getProgressService();
    try {
      // The service is also passed as the runnable context, with no scheduling rule.
      // WorkspaceModifyOperation rethrows a CoreException from the wrapper as an
      // InvocationTargetException, and that is unwrapped below.
      service.runInUI(service, new RunnableJobWrapper(comparator), null);
    } catch (InterruptedException e) {
      return Status.CANCEL_STATUS;
    } catch (InvocationTargetException ite) {
      // A CoreException thrown by the wrapper for a non-OK job status arrives here, so its status,
      // including a cancel, is returned unchanged.
      Throwable cause = ite.getTargetException();      
      IStatus status = null;
      if (cause == null)
        cause = ite;
      if (cause instanceof CoreException)
        return ((CoreException)cause).getStatus();
      // Other failures are logged and returned as an error that carries the cause's message.
      status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, cause.getMessage(), cause); //$NON-NLS-1$
      LogUtil.log(status);
      return status;
    }
    
    // Only reached after the job finished with an OK status, so the flag holds a real comparison
    // result.
    if (comparator.isChanged()) {
      // The member changed on the host; ask the user whether to upload anyway.
      AllowUploadDialog uploadDialog = new AllowUploadDialog();
      // syncExec blocks until the question is answered, so the result is ready on the next line.
      Display.getDefault().syncExec(uploadDialog);
      if (uploadDialog.AllowUpload()) {
        return Status.OK_STATUS;
      }
      // A refusal is returned as a CANCEL status with a localized message, which stops the save.
      return new Status(IStatus.CANCEL, "com.ibm.carma.ui", -1, CarmaUIPlugin.getResourceString("uploadValidate_infoUserNo"), //$NON-NLS-1$ //$NON-NLS-2$
          new RuntimeException( CarmaUIPlugin.getResourceString("uploadValidate_infoUserNo"))); //$NON-NLS-1$
    }
    return Status.OK_STATUS;
  }
  
  /**
   * Runnable that collects the user's answer so it can be read after running on the display
   * thread.
   */
  private class AllowUploadDialog implements Runnable {
    
    private boolean allow = false;

    public void run() {
      MessageDialogWithToggle dialog = MessageDialogWithToggle.openYesNoQuestion(
                   Display.getDefault().getActiveShell(),
                   CarmaUIPlugin.getResourceString("uploadValidate_changedText"), //$NON-NLS-1$
                   CarmaUIPlugin.getResourceString("uploadValidate_changedQuestion"), //$NON-NLS-1$
                   CarmaUIPlugin.getResourceString("uploadValidate_changedToggle"), //$NON-NLS-1$
                   false,
                   store,
                   "edit.upload.check"); //$NON-NLS-1$
      // Only an explicit Yes allows the upload; any other return code leaves allow false.
      allow = dialog.getReturnCode() == IDialogConstants.YES_ID;
    }
    
    public boolean AllowUpload() {
      return allow;
    }
  } 
  
  /**
   * Job that does the fetch and compare. In this file it is never scheduled; RunnableJobWrapper
   * calls run directly on the operation's monitor.
   */
  private class MemberComparator extends AbstractCarmaJob {
    
    private CARMAMember member;   
    private IFile file;
    private boolean changed;

    public MemberComparator(IFile file, CARMAMember member) {
      super(""); //$NON-NLS-1$
      this.file = file;
      this.member = member; 
      // Starts true, so the member counts as changed until contentsChanged returns a real answer.
      changed = true;
    }

    @Override
    public IStatus run(IProgressMonitor monitor) {
      monitor.beginTask(CarmaUIPlugin.getResourceString("uploadValidate_taskName", new Object[] {member.getName()}), TICKS); //$NON-NLS-1$
      monitor.subTask(CarmaUIPlugin.getResourceString("uploadValidate_fetchMember")); //$NON-NLS-1$
      int ticksLeft = TICKS;

      InputStream contents = null;
      try {
        // Example: with 1000 ticks, 250 go to connecting, leaving 750. That gives 375 for the
        // fetch and 375 for the compare.
        if (!member.getRepositoryManager().isConnected()) {
          int ticksToUse = TICKS/4;
          ticksLeft -= ticksToUse;
          // ensure connectivity
          if (!ensureConnected(member.getRepositoryManager(), new SubProgressMonitor(monitor, ticksToUse))) {
            // A failed or declined connection cancels the comparison.
            return Status.CANCEL_STATUS;
          }
        }
        try {
          // A factory registered for this repository manager's id may supply a temporary-contents
          // fetcher, which is tried before the member's own contents call.
          CarmaRemoteEditEnablerFactory remoteEditEnablerFactory = RemoteEditEnablerFactoryRegistry.getFactory(member.getRepositoryManager().getUniqueId());
          if (remoteEditEnablerFactory != null) {
            CarmaTempContentsFetcher contentsFetcher = remoteEditEnablerFactory.createTempContentsFetcher(member);
            if (contentsFetcher != null) {
              contents = contentsFetcher.fetchTempContents(new SubProgressMonitor(monitor, TICKS), member);
            }
          }
          // Falls back to getMemberContents, passing any custom parameters for the contents-get
          // task.
          if (contents == null) {
            contents = member.getMemberContents(new SubProgressMonitor(monitor, ticksLeft/2), 
                CustomActionUtil.getCustomParametersForTask(getTaskMemento(), member, "carma.member.contents.get")); //$NON-NLS-1$
          }
        } catch (CoreException ce) {
          if (Policy.DEBUG)
            TraceUtil.trace(this, "caught exception '" + ce.getMessage() + "' while validating member upload <" + member.getName() + ">", ce); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          // Returned rather than thrown; the wrapper turns a non-OK status into a CoreException.
          return ce.getStatus();
        } catch (UnsupportedCARMAOperationException coe) {
          // Unsupported content retrieval is reported through the shared handler, then treated as
          // a cancel.
          handleUnsupportedCARMAOperationException(coe, member, "carma.member.contents.get"); //$NON-NLS-1$
          return Status.CANCEL_STATUS;
        } catch (NotConnectedException nce) {
          Status status = new Status( IStatus.ERROR, 
                                       "com.ibm.carma.ui", //$NON-NLS-1$
                                       -1, 
                                       CarmaUIPlugin.getResourceString("uploadValidate_errRetrieve"), //$NON-NLS-1$
                                       nce);
          // Connection and synchronization failures are both logged and returned as the same
          // retrieve error.
          LogUtil.log(status);
          return status;
        } catch (NotSynchronizedException nse) {
          Status status = new Status( IStatus.ERROR, 
                                       "com.ibm.carma.ui", //$NON-NLS-1$
                                       -1, 
                                       CarmaUIPlugin.getResourceString("uploadValidate_errRetrieve"), //$NON-NLS-1$
                                       nse);
          LogUtil.log(status);
          return status;
        } 
        // Uses the remaining half of the ticks left after connecting.
        changed = contentsChanged(new SubProgressMonitor(monitor, ticksLeft/2), contents);            
        return Status.OK_STATUS;
      } catch (IOException io) {
        // Read failures from either stream end up here as a retrieve error.
        return new Status(IStatus.ERROR, 
                          "com.ibm.carma.ui", //$NON-NLS-1$
                          -1, 
                          CarmaUIPlugin.getResourceString("uploadValidate_errRetrieve"), //$NON-NLS-1$
                          io);
      } catch (CoreException ce) {
        return ce.getStatus();
      } finally {
        // Runs on every exit path, including the early returns.
        monitor.done();
      }
    }
    
    /**
     * Compares the contents of the local file with the input stream contents
     * @param monitor the progress monitor
     * @param contents
     *            the handle to the contents stream. Should be buffered so it can be read byte-wise efficiently.
     * @return Whether the contents are different
     * @throws IOException if something goes wrong, e.g. when the streams content cannot be read. 
     *          The streams will be closed in case of an exception.  
     */
    protected boolean contentsChanged(IProgressMonitor monitor, InputStream contents) throws IOException, CoreException {
      try {
        // With no remote stream there is nothing to compare, so the contents are reported as
        // changed.
        if (contents == null) {            	
            monitor.beginTask("", 1); //$NON-NLS-1$
            // Because it is null we have to assume the content has changed to be sure
            return true;
        }
        // available() is only an estimate, so the progress total may not match the bytes actually
        // read.
        monitor.beginTask("", contents.available()); //$NON-NLS-1$
        InputStream oldContents = null;
        try {
          oldContents = file.getContents();
          // Reads both streams one byte at a time. Example: local "AB" and remote "ABC" match for
          // two bytes; the loop then ends, and the extra remote 'C' makes the final read return
          // something other than -1, so the result is changed.
          int cur= oldContents.read();
          while (cur != -1) {
            // A remote stream that ends early returns -1, which differs from any local byte, so a
            // shorter remote also counts as changed.
            if (cur != contents.read()) {
              return true;
            }
            monitor.worked(1);
            cur= oldContents.read();
          }
            
          // This is the end of the other stream, return whether this stream is done too.
          return contents.read() != -1;
        } finally {
          // Both streams are closed on every path, and errors while closing are ignored so they do
          // not hide the result.
          try {
            if (oldContents != null)
               oldContents.close();
            contents.close();
          } catch (IOException e) {
            // Errors while closing the streams are ignored.
          }
        }
      } finally {            
        monitor.done();
      }
    }

    public boolean isChanged() {
      return changed;
    }
  }
  
  /**
   * Adapts the job to a workspace operation so the progress service can run it inside a workspace
   * modify operation.
   */
  private class RunnableJobWrapper extends WorkspaceModifyOperation {

    private MemberComparator job;
    
    public RunnableJobWrapper(MemberComparator job) {
      this.job = job;
    }

    @Override
    protected void execute(IProgressMonitor monitor) throws CoreException,
        InvocationTargetException, InterruptedException {
      IStatus status = job.run(monitor);
      // Any non-OK status, including a cancel, is thrown so that changedOnHost receives it through
      // an InvocationTargetException.
      if (!status.isOK())
        throw new CoreException(status);
    }
  }
}
