package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.impl.CustomActionAccepterImpl;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.action.custom.CustomActionProcessorException;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * A <code>Job</code> which creates a new  {@link com.ibm.carma.model.CARMAMember}
 * 
 * 
 */
public class NewMemberJob extends AbstractCarmaJob 
{
	/** Internal PMT copyright information */
	public static final String COPYRIGHT = 
		"Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$
	
	/** number of ticks to use for progress monitors */
	protected static final int TICKS = 1000;	

	
	// Parent container (or repository) for member
	private final ResourceContainer parentContainer;
	
	// Name of member to create
	private final String newMemberName;
	
	// Indicates whether or not created member is binary
	private final Boolean binary; 
	
	/**
	 * The newly created <code>CARMAMember</code>
	 */
	protected CARMAMember newMember;

	/**
	 * Create a new <code>NewMemberJob</code>
	 * 
	 * @param name The name of the job
	 * @param parent The parent container (or repository) for member
	 * @param memberName The name of the member
	 */
	public NewMemberJob(String name, ResourceContainer parent, String memberName, Boolean binary) {
		super(name);
		// Set before the job runs, alongside the job name, so the task memento is ready when run()
		// starts.
		getTaskMemento().customActionAccepterCount = 1;
		parentContainer = parent;
		newMemberName = memberName;
		this.binary = binary;
	}
	
	/**
	 * @see AbstractCarmaJob#getActionIdentifier()
	 */
	protected String getActionIdentifier() {
		return "carma.container.create.member.contents"; //$NON-NLS-1$
	}
	
	/**
	 * @see AbstractCarmaJob#getTaskName()
	 */
	protected String getTaskName() {
		return CarmaUIPlugin.getResourceString("new_member_task_name"); //$NON-NLS-1$
	}

	public String getNewMemberName() {
		return newMemberName;
	}

	public ResourceContainer getParentContainer() {
		return parentContainer;
	}

	public Boolean isBinary() {
		return binary;
	}
	
	/**
	 * @see AbstractCarmaJob#run(IProgressMonitor)
	 */
	protected IStatus run(IProgressMonitor monitor) {
		monitor.beginTask(getTaskName(), TICKS);
		// Whatever the connection step does not use goes to creation: 1000 if already connected,
		// otherwise 1000 - 250 = 750.
		int ticksLeft = TICKS;
		try {
			// ensure we're connected to the repository (before even trying)
			if (!getParentContainer().getRepositoryManager().isConnected()) {
				// A quarter of the work, 250 of 1000 ticks, is set aside for connecting.
				final int ticksToUse = TICKS / 4;
				ticksLeft -= ticksToUse;
				if (!ensureConnected(getParentContainer().getRepositoryManager(), 
						new SubProgressMonitor(monitor, ticksToUse)))
				{
					// If the connection is not made, the job is cancelled and no creation is
					// attempted.
					return Status.CANCEL_STATUS;
				}
			}
			// do the work
			try {
				return performCreation(new SubProgressMonitor(monitor, ticksLeft));
			} catch (CoreException ce) {
				if (Policy.DEBUG) {
					TraceUtil.trace(this, "caught exception '" + //$NON-NLS-1$
						ce.getMessage() + "' while creating member <" + newMemberName + //$NON-NLS-1$
						"> in container <" + parentContainer.getName() + ">", ce); //$NON-NLS-1$ //$NON-NLS-2$
				}
				// The exception's own status becomes the job result, so its severity and message
				// reach the user unchanged.
				return ce.getStatus();
			} catch (UnsupportedCARMAOperationException coe) {
				// This reports the unsupported action, and the job ends as cancelled rather than
				// as an error.
				handleUnsupportedCARMAOperationException(coe, getParentContainer(), getActionIdentifier());
				return Status.CANCEL_STATUS;
			}
		} finally {
			// Runs on every exit path, including the early cancel returns.
			monitor.done();
		}
	}
	
	/**
	 * Create the member, returning a <code>Status</code>.
	 * 
	 * @param monitor The progress monitor
	 * @throws CoreException
	 * @return A <code>Status</code> object indicating success or failure
	 */
	protected IStatus performCreation(IProgressMonitor monitor) throws CoreException, UnsupportedCARMAOperationException {
		// Tells a pre-processing failure apart from a later one in the
		// CustomActionProcessorException handler.
		boolean preProcessSuccessful = false;
		monitor.beginTask(getNewMemberName(), TICKS);
		try {
			// Get the RepositoryManager
			RepositoryManager rm = getParentContainer().getRepositoryManager();
			Object[] parms = new Object[0];
			Map<String, ?> parmMap = null;
			// Get the custom parameters to up front
			parms = getCustomParametersForTask(getParentContainer(), getActionIdentifier());
			// Custom parameters are converted only when some exist; otherwise parmMap stays null
			// and null goes to pre- and post-processing.
			if (parms != null && parms.length > 0) {
				// Convert the Object[] to a Map<String, ?> 
				parmMap = ((CustomActionAccepterImpl)getParentContainer()).processCustomActionArray(new SubProgressMonitor(monitor, 10),
									getActionIdentifier(), parms);
			}
			// Call the PreProcessAction
			// Prune the monitor to TICKS only
			CustomActionUtil.preProcessAction(rm, getParentContainer(), (Map) parmMap, getActionIdentifier(), new SubProgressMonitor(monitor, TICKS));
			// Set only once preProcessAction has returned, so any later
			// CustomActionProcessorException counts as a post-processing one.
			preProcessSuccessful = true;
			// Create the member (name, starting data, user data, parameters)
			// Supply the original Object[]
			// Prune the monitor to TICKS only
			newMember = getParentContainer().createMemberWithContents(new SubProgressMonitor(monitor, TICKS), getNewMemberName(), null, null, isBinary(), parms);
			CustomActionUtil.postProcessAction(rm, getParentContainer(), (Map) parmMap, getActionIdentifier(), null, new SubProgressMonitor(monitor, TICKS));
		} catch (NotSynchronizedException nse) {
			// Code 3002 marks the repository as not synchronized and 3003 marks it as not
			// connected. Both are logged and then returned.
			Status status = new Status(IStatus.ERROR, "com.ibm.carma.ui", //$NON-NLS-1$
					3002, CarmaUIPlugin.getResourceString("new_member_error") //$NON-NLS-1$
					, nse);
			LogUtil.log(status);
			return status;
		} catch (NotConnectedException nce) {
			Status status = new Status(IStatus.ERROR, "com.ibm.carma.ui", //$NON-NLS-1$
					3003, CarmaUIPlugin.getResourceString("new_member_error") //$NON-NLS-1$
					, nce);
			LogUtil.log(status);
			return status;
		}
		catch (CustomActionProcessorException e) {
			if (preProcessSuccessful) {
				// This was a post processing exception that should not prevent the action from returning success
				return Status.OK_STATUS;
			}
			// A pre-processing failure gives an error status with the processor's message and is
			// not logged here.
			return new Status(IStatus.ERROR, "com.ibm.carma.ui", e.getMessage()); //$NON-NLS-1$
		}
		finally {
			monitor.done();
		}
		// Reached only when pre-processing, creation and post-processing all completed.
		return Status.OK_STATUS;
	}

	/**
	 * Returns the newly created <code>CARMAMember</code>
	 */
	public CARMAMember getNewMember() {
		return newMember;
	}
}
