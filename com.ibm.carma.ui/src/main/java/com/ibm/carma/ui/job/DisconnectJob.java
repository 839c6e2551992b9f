/*
 * Disconnects a mixed list of objects as a background job. Each RepositoryManager is disconnected
 * in list order; if it was connected beforehand, custom-action parameters are gathered and
 * processed, then pre-processing runs before the disconnect and post-processing after it. CARMA
 * objects are set aside during that pass and disconnected only after every repository manager has
 * been handled, and any other object is ignored. Errors from both passes are gathered into one
 * MultiStatus, so a failure on one entry does not stop the rest.
 */
package com.ibm.carma.ui.job;

import com.ibm.carma.DisabledCARMAOperationException;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.CustomActionAccepterImpl;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.action.custom.CustomActionProcessorException;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;

public class DisconnectJob extends AbstractCarmaJob {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	private static final int TICKS=100;
	private List resources=null;

	public DisconnectJob(String name, List resources) {
		super(name);
		// The count covers every list entry, including CARMA objects and entries of other types,
		// not only repository managers.
		getTaskMemento().customActionAccepterCount= resources.size();
		this.resources=resources;
	}

	/**
	 * {@inheritDoc}
	 */
	protected IStatus run(IProgressMonitor monitor) {

		// Each list entry is budgeted TICKS units of work, whatever its type.
		monitor.beginTask(CarmaUIPlugin.getResourceString("disconnect.task.name"), resources.size() * TICKS); //$NON-NLS-1$
		MultiStatus status=new MultiStatus("com.ibm.carma",IStatus.ERROR,CarmaUIPlugin.getResourceString("error.disconnect.multi"), null); //$NON-NLS-1$ //$NON-NLS-2$
		ArrayList<CARMA> carmas=new ArrayList<CARMA>();
		try {
			Iterator iter = resources.iterator();
			Object obj;
			while (iter.hasNext()) {
				obj = iter.next();
		 		if(obj instanceof RepositoryManager){
		 			RepositoryManager rm = (RepositoryManager)obj;
		 			Object[] parms = new Object[0];
		 			Map<String, ?> parmMap = null;
		 			monitor.subTask(rm.getName());
					try {
						// Connection state is read once before disconnecting, so post-processing
						// still runs for a manager that was connected even though it is no longer
						// connected by then.
						boolean performCustomActionProcessing=rm.isConnected();
						if(performCustomActionProcessing){
							//Get Custom action parms for the given resource and given task.
							parms = CustomActionUtil.getCustomParametersForTask(getTaskMemento(), rm, "carma.ram.disconnect"); //$NON-NLS-1$

							//Process actions if there is anything to process
					        if(parms != null && parms.length > 0){
								parmMap=((CustomActionAccepterImpl)rm).processCustomActionArray(new SubProgressMonitor(monitor, 10), "carma.ram.disconnect",parms); //$NON-NLS-1$
					        }

					        //Execute any specific pre-processing that needs to happen for this Resource
					        CustomActionUtil.preProcessAction(rm, rm, (Map) parmMap, "carma.ram.disconnect", new SubProgressMonitor(monitor, TICKS)); //$NON-NLS-1$
						}

						rm.disconnect(new SubProgressMonitor(monitor, TICKS));

						// Perform any post-processing that needs to occur
				        // No return expected from a disconnect.
						if(performCustomActionProcessing){
							CustomActionUtil.postProcessAction(rm, rm, (Map) parmMap, "carma.ram.disconnect", null, new SubProgressMonitor(monitor, TICKS)); //$NON-NLS-1$
						}
					} catch (CoreException e) {
						// The error is recorded and the loop moves on to the next entry instead of
						// aborting the job.
						status.add(e.getStatus());
					}
					catch (DisabledCARMAOperationException e){
						// should never happen
						e.printStackTrace();
					}
					catch (CustomActionProcessorException e) {
						if (Policy.DEBUG) {
							TraceUtil.trace(this, "Custom Action Processor detected an error during processing " + rm.getUniqueId(), e); //$NON-NLS-1$
						}
						// A custom-action error is reported only while the manager is still
						// connected; an error raised by post-processing after a successful
						// disconnect is traced but left out of the result.
						if (rm.isConnected())
							status.add(new Status(IStatus.ERROR, "com.ibm.carma", 0, e.getMessage() != null ? e.getMessage() : rm.getName(), e)); //$NON-NLS-1$
					} 
					catch (OperationCanceledException e) {
						// Cancellation is only traced; the loop still continues with the remaining
						// entries.
						if (Policy.DEBUG) {
							TraceUtil.trace(this, "Operation cancelled ", e); //$NON-NLS-1$
						}
					}
					catch (NotSynchronizedException e) {
						//should never be thrown
						if (Policy.DEBUG) {
							TraceUtil.trace(this, "This should never happen, I already " +
									"ensured connectedness on " + rm.getCARMA(), e); //$NON-NLS-1$  //$NON-NLS-2$
						}
					}
				} else if (obj instanceof CARMA) {
					carmas.add( (CARMA) obj);
				}

			}
			// Second pass: CARMA objects are disconnected only after all repository managers in
			// the list.
			iter = carmas.iterator();
	 		while (iter.hasNext()) {
				CARMA carma = (CARMA)iter.next();
				monitor.subTask(carma.getIdentifier());
				try {
					carma.disconnect(new SubProgressMonitor(monitor, TICKS));
				} catch (CoreException e) {
					status.add(e.getStatus());
				}
			}

			// A single error is returned on its own without logging; two or more are logged and
			// returned together, and none gives OK.
			if(status.getChildren().length==1){
				return status.getChildren()[0];
			}
			else if(status.getChildren().length>1){
				LogUtil.log(status);
				return status;
			}
			return Status.OK_STATUS;
		}
		finally{
			monitor.done();
		}
	}

}
