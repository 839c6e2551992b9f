/*
 * Creates a container inside a parent container or repository through the create-container custom
 * action, using the job flow inherited from NewMemberJob with its own action id and task name.
 * performCreation gathers and maps the custom parameters, pre-processes, creates the container
 * into newContainer, then post-processes. Synchronization and connection failures become logged
 * error statuses.
 */
package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.impl.CustomActionAccepterImpl;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.internal.action.custom.CustomActionProcessorException;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * A <code>Job</code> which creates a new {@link CARMAContainer} in a container
 * (or repository).
 */
public class NewContainerJob extends NewMemberJob {

	/** The newly created container */
	protected CARMAContainer newContainer;

	/**
	 * @param name The name of the job
	 * @param parent The parent container (or repository) of the container
	 * @param containerName The name of the container
	 * @param binary not used for containers
	 */
	public NewContainerJob(String name, ResourceContainer parent, String containerName, Boolean binary) {
		super(name, parent, containerName, binary);
	}

	/**
	 * This one id keys the saved custom parameters, the map processing and both the pre- and
	 * post-processing, so all the steps refer to the same action.
	 */
	protected String getActionIdentifier() {
		return "carma.container.create.container"; //$NON-NLS-1$
	}

	protected String getTaskName() {
		return CarmaUIPlugin.getResourceString("new_cont_job_name"); //$NON-NLS-1$
	}

	/**
	 * Create the container, returning a <code>Status</code>.
	 */
	protected IStatus performCreation(IProgressMonitor monitor) throws CoreException, UnsupportedCARMAOperationException {
		// Set only after preProcessAction returns. The CustomActionProcessorException handler uses
		// it to tell a failed pre-processing, which yields an error, from a later failure, which
		// still yields OK.
		boolean preProcessSuccessful = false;
		monitor.beginTask(getNewMemberName(), TICKS);
		try {
			RepositoryManager rm = getParentContainer().getRepositoryManager();
			Map<String, ?> parmMap = null;
			Object[] parms = getCustomParametersForTask(getParentContainer(), getActionIdentifier());
			if (parms != null && parms.length > 0) {
				parmMap = ((CustomActionAccepterImpl)getParentContainer()).processCustomActionArray(new SubProgressMonitor(monitor, 10),
									getActionIdentifier(), parms);
			}
			CustomActionUtil.preProcessAction(rm, getParentContainer(), (Map) parmMap, getActionIdentifier(), new SubProgressMonitor(monitor, TICKS));
			preProcessSuccessful = true;
			// newContainer keeps the created container after the job ends; parms, null or not, is
			// passed through unchanged.
			newContainer = getParentContainer().createContainer(new SubProgressMonitor(monitor, TICKS), getNewMemberName(), parms);
			// The post-processing is given null as the result, where the check-in and check-out
			// jobs pass what the command returned.
			CustomActionUtil.postProcessAction(rm, getParentContainer(), (Map) parmMap, getActionIdentifier(), null, new SubProgressMonitor(monitor, TICKS));
		} catch (NotSynchronizedException nse) {
			// Codes 3002 and 3003 tell a synchronization failure from a connection failure. Both
			// are logged and returned with the same message.
			Status status = new Status(IStatus.ERROR, "com.ibm.carma.ui", //$NON-NLS-1$
					3002, CarmaUIPlugin.getResourceString("new_member_error"), nse); //$NON-NLS-1$
			LogUtil.log(status);
			return status;
		} catch (NotConnectedException nce) {
			Status status = new Status(IStatus.ERROR, "com.ibm.carma.ui", //$NON-NLS-1$
					3003, CarmaUIPlugin.getResourceString("new_member_error"), nce); //$NON-NLS-1$
			LogUtil.log(status);
			return status;
		} catch (CustomActionProcessorException e) {
			if (preProcessSuccessful) {
				return Status.OK_STATUS;
			}
			// The pre-processing or the map step failed, so createContainer was never called; the
			// status carries only the exception's message and is not logged.
			return new Status(IStatus.ERROR, "com.ibm.carma.ui", e.getMessage()); //$NON-NLS-1$
		} finally {
			monitor.done();
		}
		return Status.OK_STATUS;
	}
}
