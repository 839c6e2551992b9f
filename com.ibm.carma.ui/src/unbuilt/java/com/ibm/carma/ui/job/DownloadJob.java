/*
 * Downloads the contents of the CARMA members mapped to a batch of workspace files into those
 * files, one file at a time. For each file, run finds the member, gathers and processes custom
 * action parameters, runs the action's pre-processing, fetches the member contents and writes them
 * through setFileContents, then post-processes. Lost connections and unsynchronized resources
 * retry the same file after the user reconnects or confirms. Any other failure ends the batch.
 * Non-empty results are collected in a map and shown once the whole loop has finished.
 */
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
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;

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
import org.eclipse.swt.widgets.Display;

/**
 * Job that downloads the contents of CARMA members into local IFiles.
 * Custom action parameters are obtained through
 * {@link #getCustomParameters(CARMAMember)}.
 */
public class DownloadJob extends AbstractCarmaJob {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved";

	/**
	 * Files to fill, in order; the constructors require a non-null array, since its length is read
	 * at once.
	 */
	protected IFile[] files = null;

	/**
	 * Passed to IFile.setContents, so overwriting an existing file keeps the old contents in local
	 * history when true.
	 */
	protected boolean keepHistory;

	/**
	 * Progress budget per file; run reserves files.length times this for the whole task.
	 */
	private int totalTicksPerTask = 100;

	public DownloadJob(String name, IFile[] files) {
		// Defaults to keeping local history.
		this(name, files, true);
	}

	public DownloadJob(String name, IFile[] files, boolean keepHistory) {
		super(name);
		// One custom action accepter is counted per file, so the task memento can share parameter
		// prompts across the whole batch.
		getTaskMemento().customActionAccepterCount = files.length;
		this.files = files;
		this.keepHistory = keepHistory;
		setUser(true);
	}

	/**
	 * Single action id used to look up custom parameters and to drive pre- and post-processing, so
	 * every step refers to the same action.
	 */
	protected static String getActionId() {
		return "carma.member.contents.get";
	}

	/**
	 * Convert the specified file to a CARMA Member
	 * 
	 * @param file
	 * @return the CARMA member mapped to the file, or null
	 */
	protected CARMAMember findCARMAMember(IFile file) {
		return (CARMAMember)ResourceUtils.getCarmaResource(file);
	}

	/**
	 * Gets the custom action parameters to be passed to RepositoryPlug-In code.
	 * 
	 * @param cMember
	 * @return the custom parameters
	 * @throws OperationCanceledException
	 * @throws CoreException
	 * @throws NotSynchronizedException 
	 */
	protected Object[] getCustomParameters(CARMAMember cMember)
			throws OperationCanceledException, CoreException, NotSynchronizedException {
		// Resolved through the task memento, so parameters gathered for one member may be reused
		// for later members of the same job.
		return CustomActionUtil.getCustomParametersForTask(getTaskMemento(), cMember, getActionId());
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public IStatus run(final IProgressMonitor monitor) {
		monitor.beginTask(CarmaUIMessages.replaceJob_taskName, files.length * totalTicksPerTask);

		// Results of get members actions
		Map<CARMAMember, FileReturn> map = new HashMap<CARMAMember, FileReturn>();

		int ticksLeft = 0;
		boolean done=true;
	
		CARMAMember cMember=null;
		
		fileLoop : for (int i = 0; i < files.length; i++) {
		
	
			// A fresh budget is added only after a file completes; a retried file (done still
			// false) keeps shrinking the leftover ticks instead.
			if (done) {
				ticksLeft += totalTicksPerTask;
				done = false;
			}
	
			monitor.subTask(files[i].getName());
			IFile currentFile = files[i];
			try {
				ticksLeft = 5 * ticksLeft / 8;
				
				cMember = findCARMAMember(currentFile);
				if (cMember == null) {
					// Stops the whole batch; files already written in earlier iterations stay as
					// they are.
					return new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIPlugin.getResourceString(
							"resourceAdapter_notFound", new Object[] { currentFile.getName() }), null); //$NON-NLS-1$
				}
				
				Map<String, ?> parmMap = null;
				// Process the Custom Action
				RepositoryManager rm = cMember.getRepositoryManager();
				Object parms[] = getCustomParameters(cMember);
				// Do String processing so we can pass the appropriate Object class type
				if (parms != null && parms.length > 0) {
					// Only runs when the member actually has custom parameters; otherwise parmMap
					// stays null for pre- and post-processing.
					parmMap = ((CustomActionAccepterImpl)cMember).processCustomActionArray(new SubProgressMonitor(monitor, 3 * ticksLeft / 5), getActionId(), parms);
				}
				
				CustomActionUtil.preProcessAction(rm, cMember, (Map) parmMap, getActionId(), new SubProgressMonitor(monitor, 10));
				// Get contents stream
				FileReturn returnContents = cMember.getMemberContents(new SubProgressMonitor(monitor, 3 * ticksLeft / 5), parms);
				

				ticksLeft = 2 * ticksLeft / 5;

				IStatus status = setFileContents(new SubProgressMonitor(monitor, 3 * ticksLeft / 2),
						currentFile, returnContents, cMember);
				if (!status.isOK()) {
					return status;
				}

				// Only results that carry return values are stored, so the final display skips
				// members with nothing to report.
				if (returnContents != null && returnContents.getReturnValues() != null && !returnContents.getReturnValues().isEmpty()) {
					// Store results
					map.put(cMember, returnContents);
				}

				// Post-process the custom action
				CARMAReturn carmaReturn = null;
				// Post-processing receives this member's stored result, or null when it returned
				// no values.
				if( !map.isEmpty() ) {
					carmaReturn = map.get(cMember);
				}
				CustomActionUtil.postProcessAction(rm, cMember, (Map) parmMap, getActionId(), carmaReturn,
								  new SubProgressMonitor(monitor, 3 * ticksLeft / 5));
				// Marks the file complete so the next iteration adds a full per-file budget.
				done = true;

			}catch (CoreException e) {
				return e.getStatus(); 

			} catch (NotConnectedException e) {
				// Half the remaining ticks go to the reconnect attempt; declining to reconnect
				// cancels the job.
				ticksLeft = ticksLeft / 2;
				if (!ensureConnected(cMember.getRepository().getRepositoryManager(), new SubProgressMonitor(monitor, ticksLeft))) {
					return Status.CANCEL_STATUS;
				}
				// rollback to same file
				i--;
				continue;

			} catch (UnsupportedCARMAOperationException e) {
				handleUnsupportedCARMAOperationException(e, cMember, getActionId());
				// Ends the job as successful without touching the remaining files and without
				// showing collected custom returns.
				return Status.OK_STATUS;
			}catch (NotSynchronizedException e) {

				// The current file and all files after it are offered to the dialog, since none of
				// them has been downloaded yet.
				final Vector<IResource> resources = new Vector<IResource>();
				for (int j = i; j < files.length; j++) {
					Object obj = files[j];
					if( obj instanceof IResource ){
						IResource resource = (IResource) obj;
						resources.add(resource);
					}
				}
				
				final IStatus[] nseStatus = new IStatus[] {Status.OK_STATUS};
				// The dialog must open on the UI thread; syncExec blocks this job until the user
				// answers, and the array lets the runnable report back.
				Display.getDefault().syncExec(new Runnable(){
					public void run(){
						// A dialog result of 1 cancels the job; any other answer retries the
						// current file.
						if(NotSynchronizedDialog.openNotSynchronizedDialog(
								Display.getDefault().getActiveShell(), resources)==1){
							nseStatus[0] = Status.CANCEL_STATUS;
							return;
						}

					}
				});
				
				
				if( !nseStatus[0].isOK() ){
					return Status.CANCEL_STATUS;
				}
				i--;
				continue fileLoop;
			}catch(CustomActionProcessorException cae)
			{
				
			    Status status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1,null, (Throwable)cae);	
				return status ;
			}
			// Cancellation is only checked after a file finishes normally; retry paths continue
			// before reaching it.
			if (monitor.isCanceled()) {
				return Status.CANCEL_STATUS;
			}
						
			
		}
		// Receives the last member processed along with results for the whole batch.
		displayCustomReturns(cMember, map);	
		monitor.done();
		return Status.OK_STATUS;
	}

	/**
	 * Stores the contents of the targeted original contents to the local file.
	 * 
	 * @param pm
	 * @param file
	 * @param contents
	 * @param member - the member to associate with the local file so that
	 *            editors can be setup properly.
	 * @return the status of the operation
	 */
	protected IStatus setFileContents(final IProgressMonitor pm, final IFile file,
			final InputStream contents, final CARMAMember member) {
		// Progress inside the runnable totals 300 ticks: 190 to write the file, 5 for the mapping,
		// 5 for the charset, 90 to refresh properties and 10 for sync info.
		IWorkspaceRunnable runnable = new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
				monitor.beginTask("", 300);
				try {
					IProgressMonitor createPM = new SubProgressMonitor(monitor, 190);
					if (file.exists()) {
						// Force is true, so the write proceeds even if the local file is out of
						// sync with the file system.
						file.setContents(contents, true, keepHistory, createPM);
					} else {
						file.create(contents, true, createPM);
						// The member mapping is stored only for newly created files; an existing
						// file is assumed to be mapped already.
						ResourceUtils.storeMapping(new SubProgressMonitor(monitor, 5), file, member);
					}

					String codepage = member.getLocalCodepage();
					// Compares against the effective charset, including any inherited one, and
					// sets the member's codepage only when they differ, ignoring case.
					if (!file.getCharset(true).equalsIgnoreCase(codepage)) 
						file.setCharset(codepage, new SubProgressMonitor(monitor, 5));
					else
						monitor.worked(5);

					Activator.getDefault();
					IBIDIHandler bidiHandler = Activator.getBIDIHandler();
					// Without a BIDI handler the smart logical marker is left untouched.
					if (null != bidiHandler){
						if (bidiHandler.isSmartLogicalCondition(member.getBidiOptions())) {
							// Create sticky note to hold the smart logical flags
							bidiHandler.setSmartLogical(file);
						} else { 
							// Remove sticky note
								bidiHandler.removeSmartLogical(file);
						}							
					}
				// The properties refresh runs inline on this thread and monitor rather than being
				// scheduled as a separate job.
				new RefreshPropertiesJob("",new CARMAResource[] { member }).run( new SubProgressMonitor( monitor, 90 ));
				//Update syncinfo after download
				CARMASubscriber.getInstance().setVersionBytes(file,member,new SubProgressMonitor(monitor, 10));
				} finally {
					monitor.done();	
				}
			}
		};
		try {
			// Holding the modify rule for the file serializes the write with other changes to it.
			// AVOID_UPDATE batches the resource change events from the create, charset and marker
			// steps.
			ResourcesPlugin.getWorkspace().run(runnable,
					ResourcesPlugin.getWorkspace().getRuleFactory().modifyRule(file),
					IWorkspace.AVOID_UPDATE, pm);
			return Status.OK_STATUS;
		} catch (CoreException ex) {
			return ex.getStatus();
		}
	}

}
