package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.ftt.common.logging.LogUtil;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * Refreshes the MembeInfo for a collection of CARMA resources.  
 */
public class RefreshPropertiesJob extends AbstractCarmaJob {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

    protected CARMAResource[] resources;

    // TODO: currently assuming static total ticks of 1000 ticks per task
    // TODO: how much total time to allocate to a task should be configurable
    // and/or calculated?
    private int totalTicksPerTask = 1000;

    /**
     * Create a new job
     * 
     * @param name  the name shown for the job in the UI
     * @param resources  the resources to refresh
     */
    public RefreshPropertiesJob(String name, CARMAResource[] resources) {
        super(name);
        // Set before the array is stored; a null array fails here with a NullPointerException.
        this.getTaskMemento().customActionAccepterCount = resources.length;
        this.resources = resources;
    }

    /**
     * Refresh the member info of each CARMA resource
     * 
     * @see org.eclipse.core.runtime.IStatus
     */
    public IStatus run(IProgressMonitor monitor) {
    	// Each resource is budgeted totalTicksPerTask, so three resources give 3000 ticks in all.
    	monitor.beginTask(CarmaUIPlugin.getResourceString("refresh.props.task.name"), resources.length * totalTicksPerTask); //$NON-NLS-1$
    	MultiStatus status = new MultiStatus("com.ibm.carma", 4, CarmaUIPlugin.getResourceString("error.refresh.props.multi"), null); //$NON-NLS-1$ //$NON-NLS-2$
    	
    	int ticksLeft = 0;
    	// Starts true so the first resource adds its budget; it becomes true again only after a
    	// successful refresh.
    	boolean done = true;
    	try {
    		for (int i = 0; i < resources.length; ++i) {
    			if (done) {
    				ticksLeft += totalTicksPerTask;
    				done = false;
    			}
	    		monitor.subTask(resources[i].getName());
	    		try {
	    			// Three quarters of the pool go to this refresh and one quarter carries
	    			// forward. For example, 1000 becomes 250, the refresh gets 750, and the next
	    			// resource starts from 1250.
	    			ticksLeft /= 4;	    			
	        		resources[i].refreshMemberInfo(new SubProgressMonitor(monitor, 3 * ticksLeft),
								true, CustomActionUtil.getCustomParametersForTask(this.getTaskMemento(), resources[i], "carma.resource.info.all")); //$NON-NLS-1$
	        		done = true;
	        	} catch (CoreException e) {
	    			if (Policy.DEBUG) {
	                    TraceUtil.trace(this, "caught exception '"+e.getMessage()+"' while refreshing properties for "+resources[i].getName(), e); //$NON-NLS-1$ //$NON-NLS-2$
	                }
					// Failures are collected and the loop moves on to the next resource.
					status.add(e.getStatus());
	        	}
	        	catch (NotConnectedException e) {
	        		// Attempt to reconnect!
	        		ticksLeft /= 2;
	        		if (!ensureConnected(resources[i].getRepository().getRepositoryManager(),
	        					new SubProgressMonitor(monitor, ticksLeft))) {
	        			return Status.CANCEL_STATUS;
	        		}
	        		// Retry the same resource after reconnecting. done is still false, so the
	        		// retry draws only on the remaining pool and adds no new budget.
	        		--i;
	        		continue;
	        	}
	        	catch (UnsupportedCARMAOperationException e) {
					handleUnsupportedCARMAOperationException(e, resources[i], "carma.resource.info.get"); //$NON-NLS-1$
					// Stops the whole job, so resources after this one are not refreshed.
					return Status.OK_STATUS;
	        	}
	        	catch (NotSynchronizedException e) {
	        		// Attempt to resync!
	        		ticksLeft /= 2;
	        		if (!ensureConnected(resources[i].getRepository().getRepositoryManager(),
	        					new SubProgressMonitor(monitor, ticksLeft))) {
	        			return Status.CANCEL_STATUS;
	        		}
	        		--i;
	        		continue;
	        	}
	    		// Cancellation is checked only between resources, after each refresh attempt.
	    		if (monitor.isCanceled()) {
	    			return Status.CANCEL_STATUS;
	    		}
        	}
    		// A single failure is returned as is. Several failures are logged and returned
    		// together.
    		if (status.getChildren().length == 1) {      	      	
            	return (IStatus)status.getChildren()[0];      	      	
            }
            else if (status.getChildren().length > 1) {   
                LogUtil.log(status);
            	return status;
            }
    		return Status.OK_STATUS;
    	} finally {
        	monitor.done();
    	}
    }

}
