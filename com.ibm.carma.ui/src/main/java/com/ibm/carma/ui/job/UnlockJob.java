/*
 * Unlocks CARMAContent members through the "carma.managed.unlock" custom action in a job marked as
 * a user job. For each resource, performCommand fetches the task's custom parameters and, when
 * there are any, turns them into a map. It then runs the pre-process hook, the unlock and the
 * post-process hook, and returns the unlock's CARMAReturn.
 */
package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.CustomActionAccepterImpl;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.internal.action.custom.CustomActionProcessorException;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

public class UnlockJob extends CustomActionJob <CARMAContent> {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$
	
	public UnlockJob(String name, CARMAContent[] members) {
		super(name, "carma.managed.unlock", members); //$NON-NLS-1$
        // Set this job as a "user" job
        this.setUser(true);
	}

	@Override
	public CARMAReturn performCommand (CARMAContent resource, IProgressMonitor monitor) 
		throws CoreException, NotConnectedException, 
		UnsupportedCARMAOperationException, NotSynchronizedException, 
		CustomActionProcessorException {
		// Of the 100 ticks, 10 go to parameter processing (only when parameters exist), 10 to
		// pre-processing and 10 to post-processing. The unlock itself is given the monitor
		// directly.
		monitor.beginTask(resource.getName(), 100);
		try {
			Object[] parms = new Object[0];
			Map<String, ?> parmMap = null;
			RepositoryManager rm = resource.getRepositoryManager();
            parms = CustomActionUtil.getCustomParametersForTask(this.getTaskMemento(), resource, "carma.managed.unlock"); //$NON-NLS-1$
            // parmMap stays null when there are no parameters, and that null is what the pre- and
            // post-process hooks then receive.
            if (parms != null && parms.length > 0) {
                parmMap = ((CustomActionAccepterImpl)resource).processCustomActionArray(new SubProgressMonitor(monitor, 10), "carma.managed.unlock", parms); //$NON-NLS-1$
            }
            CustomActionUtil.preProcessAction(rm, resource, (Map)parmMap, "carma.managed.unlock", new SubProgressMonitor(monitor, 10)); //$NON-NLS-1$
			// The unlock receives the raw parameter array, not the processed map.
			CARMAReturn returnVal = resource.unlock(monitor, parms);
			CustomActionUtil.postProcessAction(rm, resource, (Map)parmMap, "carma.managed.unlock", returnVal, new SubProgressMonitor(monitor, 10)); //$NON-NLS-1$
			return returnVal;
		} finally {
			// Runs even when the unlock or a hook throws.
			monitor.done();
		}
	}
}
