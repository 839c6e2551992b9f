/*
 * Runs as a job that writes each key/value pair of a property map onto one CARMA resource through
 * setMemberInfo, passing custom parameters resolved for the info-set action. It first connects the
 * resource's repository manager when needed. Failures for single properties are collected in a
 * MultiStatus, so one failing property does not stop the rest. Cancellation, an unsupported
 * operation, or a connection or synchronization failure ends the run early, and the confirmation
 * dialog appears only when no property failed.
 */
package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * This job supports the application of properties in the Resource Properties
 * page.
 */
public class UpdatePropertiesJob extends AbstractCarmaJob {

	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved";

	/**
	 * Ticks constant
	 */
	private static final int TICKS = 100;

	private CARMAResource resource;

	private Map<String, String> properties;

	/**
	 * Construct job
	 * 
	 * @param name The name of job.
	 * @param cResource The CARMA resource that will have properties set.
	 * @param properties The properties values to set.
	 */
	public UpdatePropertiesJob(String name, CARMAResource cResource,
			Map<String, String> properties) {
		super(name);
		// Set to 1 because this job targets a single resource.
		getTaskMemento().customActionAccepterCount = 1;
		this.resource = cResource;
		this.properties = properties;
	}

	/**
	 * Run the operation.
	 * 
	 * @see com.ibm.carma.ui.job.AbstractCarmaJob#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public IStatus run(IProgressMonitor monitor) {
		// Reserves TICKS for a possible connect step plus TICKS per property; for example, 3
		// properties give 400 ticks.
		monitor.beginTask(CarmaUIPlugin.getResourceString("props.task.name"),
				(properties.size() + 1) * TICKS);
		try {
			// A connection is attempted only when there is something to set, so an empty map goes
			// straight to the confirmation dialog.
			if (!resource.getRepositoryManager().isConnected()
					&& properties.size() > 0) {
				if (!ensureConnected(resource.getRepositoryManager(),
						new SubProgressMonitor(monitor, TICKS))) {
					return Status.CANCEL_STATUS;
				}
			}

			MultiStatus status = new MultiStatus("com.ibm.carma", //$NON-NLS-1$
					IStatus.ERROR,
					CarmaUIPlugin.getResourceString("error.props.multi"), null); //$NON-NLS-1$

			for (Iterator iterator = properties.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator
						.next();
				monitor.subTask((String) entry.getKey());
				try {
					resource.setMemberInfo(new SubProgressMonitor(monitor,
							TICKS), (String) entry.getKey(), (String) entry
							.getValue(), CustomActionUtil
							.getCustomParametersForTask(getTaskMemento(),
									resource, "carma.resource.info.set")); //$NON-NLS-1$

				} catch (CoreException e) {
					// A cancelled status is returned at once rather than collected, so the
					// remaining properties are not attempted.
					if (e.getStatus().matches(IStatus.CANCEL)) {
						return e.getStatus();
					}
					status.add(e.getStatus());
				} catch (UnsupportedCARMAOperationException e) {
					handleUnsupportedCARMAOperationException(e, resource,
							"carma.resource.info.set");
					// After the inherited handler receives the exception, the job reports OK and
					// skips the remaining properties.
					return Status.OK_STATUS;
				}

				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
			}
			// A single failure is returned unwrapped; two or more are logged and returned together
			// as the MultiStatus.
			if (status.getChildren().length == 1) {
				return status.getChildren()[0];
			} else if (status.getChildren().length > 1) {
				LogUtil.log(status);
				return status;
			}
			showConfirmationDialog("carma.resource.info.set");
			return Status.OK_STATUS;
		} catch (NotConnectedException nce) {
			Status errorStatus = new Status(
					IStatus.ERROR,
					"com.ibm.carma.ui", //$NON-NLS-1$
					-1,
					CarmaUIPlugin.getResourceString("error.carma.conn"), nce); //$NON-NLS-1$

			return errorStatus;
		} catch (NotSynchronizedException nse) {
			Status errorStatus = new Status(
					IStatus.ERROR,
					"com.ibm.carma.ui", //$NON-NLS-1$
					-1,
					CarmaUIPlugin.getResourceString("error.sync", new Object[0]), nse); //$NON-NLS-1$
			return errorStatus;
		} finally {
			// Runs on every exit path, including the early returns, so the monitor is closed each
			// time.
			monitor.done();
		}
	}
}
