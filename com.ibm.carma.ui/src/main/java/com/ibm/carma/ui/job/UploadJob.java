package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.CustomActionAccepterImpl;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.action.custom.CustomActionProcessorException;
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * This job is responsible for supporting the CARMA Upload operation.
 * 
 * This performs 4 steps 
 * 1. Connect
 * 2. Resolve user parms
 * 3. Execute Action
 * 4. Refresh properties of resource
 */
public class UploadJob extends AbstractCarmaJob {

	/**
	 * Copyright
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Ticks constant
	 */
	private final int TICKS = 100;

	/**
	 * Files to be uploaded.
	 */
	protected IFile[] files = null;

	/**
	 * Constructor for the upload job.
	 * 
	 * @param name Name of the job
	 * @param files Files to upload
	 */
	public UploadJob(String name, IFile[] files) {
		super(name);
		
		// One custom action accepter per file, matching the loop below that runs the action once
		// per file.
		this.getTaskMemento().customActionAccepterCount = files.length;

		this.files = files;

		// This is a user operation
		this.setUser(true);
	}

	/**
	 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public IStatus run(IProgressMonitor monitor) {
		// Each file gets TICKS. If a connect is needed, it takes a quarter: 100 / 4 = 25, leaving
		// 75 for setMemberContents.
		monitor.beginTask(CarmaUIPlugin.getResourceString("upload.task.name"),
				(files.length * TICKS));

		MultiStatus returnStatus = new MultiStatus("com.ibm.carma", //$NON-NLS-1$
				IStatus.ERROR, CarmaUIPlugin
						.getResourceString("uploadJob_errMulti"), null);

		Map<CARMAMember, CARMAReturn> map = new HashMap<CARMAMember, CARMAReturn>();

		// Each member overwrites this, so the post-process result of the last member uploaded
		// decides whether returns are shown.
		boolean displayReturns = true;
		try {
			for (int i = 0; i < files.length; i++) {
				int ticksLeft = TICKS;
				CARMAMember member = findCARMAMember(files[i]);
				// Returns at once: files before this one stay uploaded, and errors gathered so far
				// are dropped.
				if (member == null) {
					return new Status(IStatus.ERROR, "com.ibm.carma.ui", //$NON-NLS-1$
							-1, CarmaUIPlugin.getResourceString(
									"resourceAdapter_notFound",
									new Object[] { files[i].getName() }), null);
				}

				// Connect if we are not already
				if (!member.getRepositoryManager().isConnected()) {
					int ticksToUse = ticksLeft / 4;
					ticksLeft -= ticksToUse;
					if (!ensureConnected(member.getRepositoryManager(),
							new SubProgressMonitor(monitor, ticksToUse))) {
						return Status.CANCEL_STATUS;
					}
				}

				try {
					// Set the member contents
					Object[] parms = new Object[0];
					Map<String, ?> parmMap = null;

					// Get a reference to the repository.
					RepositoryManager rm = member.getRepositoryManager();
					
					String actionId = "carma.member.contents.set";
					// First we resolve any user parms. Second, we do the
					// post-call.
					parms = getCustomParametersForTask(member, actionId);
					// parmMap stays null when there are no custom parameters; the pre- and
					// post-process calls receive that null. The cast requires the member to be a
					// CustomActionAccepterImpl.
					if (parms != null && parms.length > 0) {
						parmMap = ((CustomActionAccepterImpl) member).processCustomActionArray(new SubProgressMonitor(monitor, 10), actionId, parms);
					}
					CustomActionUtil.preProcessAction(rm, member, (Map) parmMap, actionId, new SubProgressMonitor(monitor, 10));
					
					CARMAReturn returnValues = member.setMemberContents(
							new SubProgressMonitor(monitor, ticksLeft), parms,
							files[i].getContents());
					
					displayReturns = CustomActionUtil.postProcessAction(rm, member, (Map) parmMap, actionId, returnValues, new SubProgressMonitor(monitor, 10));
					
					// Runs synchronously on the same monitor, so properties are refreshed before
					// the sync base is updated.
					new RefreshPropertiesJob("", //$NON-NLS-1$
							new CARMAResource[] { member }).run(monitor);
					
					// Update the 'base' version of the file for synchronization.
					CARMASubscriber.getInstance().setVersionBytes(files[i], member, monitor);
					
					// Only members with non-empty return values are passed to
					// displayCustomReturns.
					if (returnValues != null && !returnValues.getReturnValues().isEmpty()) {
						map.put(member, returnValues);
					}
				} catch (CoreException ce) {
					// A CoreException only records the error and goes on with the next file; the
					// other exceptions below end the whole job.
					returnStatus.add(ce.getStatus());
				} catch (NotConnectedException nce) {
					Status status = new Status(IStatus.ERROR,
							"com.ibm.carma.ui", -1, CarmaUIPlugin //$NON-NLS-1$
									.getResourceString("uploadJob_errConn",
											new Object[] { member.getName() }),
							nce);
					LogUtil.log(status);
					return status;
				} catch (UnsupportedCARMAOperationException uco) {
					handleUnsupportedCARMAOperationException(uco, member,
							"carma.member.contents.set");
					return Status.OK_STATUS;
				} catch (NotSynchronizedException nse) {
					// Reuses the connection error message for a sync failure.
					Status status = new Status(IStatus.ERROR,
							"com.ibm.carma.ui", -1, CarmaUIPlugin //$NON-NLS-1$
									.getResourceString("uploadJob_errConn",
											new Object[] { member.getName() }),
							nse);
					LogUtil.log(status);
					return status;
				} catch (CustomActionProcessorException cae) {
					// Reuses the connection error message for a custom action failure.
					Status status = new Status(IStatus.ERROR,
							"com.ibm.carma.ui", -1, CarmaUIPlugin //$NON-NLS-1$
									.getResourceString("uploadJob_errConn",
											new Object[] { member.getName() }),
							cae);
					LogUtil.log(status);
					return status;
				}

				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
			}

			// Unlike UpdatePropertiesJob, a single error is logged before it is returned
			// unwrapped.
			if (returnStatus.getChildren().length == 1) {
				LogUtil.log(returnStatus);
				return returnStatus.getChildren()[0];
			} else if (returnStatus.getChildren().length > 1) {
				LogUtil.log(returnStatus);
				return returnStatus;
			}
			if (displayReturns) {
				displayCustomReturns("carma.member.contents.set", map);
			}
			return Status.OK_STATUS;
		} finally {
			monitor.done();
		}
	}

	/**
	 * Get the carma member
	 * 
	 * @param file The IFile for which the CARMAMember must be retrieved.
	 * 
	 * @return The carma member. Can be null if an underlying CARMA Resource
	 * is/was not found.
	 */
	protected CARMAMember findCARMAMember(IFile file) {
		return (CARMAMember) ResourceUtils.getCarmaResource(file);
	}
}
