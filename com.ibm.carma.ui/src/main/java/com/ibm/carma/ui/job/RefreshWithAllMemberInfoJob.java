package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.Filterable;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Job for refreshing a group of CARMA resources with all member info in addition to the default info
 */
public class RefreshWithAllMemberInfoJob extends RefreshJob {

    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * Create a new job
     * 
     * @param name the name shown for the job in the UI
     * @param resources the resources to refresh
     */
    public RefreshWithAllMemberInfoJob(String name, Object[] resources) {
        super(name, resources);
    }
    
    public RefreshWithAllMemberInfoJob(String name, Object[] resources, String filter) {
        super(name, resources, filter);
    }
 
    /**
     * Always fetches all member info, so no key list is passed. Filter, depth and parameters go
     * straight through.
     */
    @Override
    protected IStatus refreshFilterable(IProgressMonitor monitor, Filterable filterable, String filter, int depth, Object[] parameters) throws NotConnectedException, NotSynchronizedException, CoreException, UnsupportedCARMAOperationException {
    	filterable.refreshWithAllMemberInfo(monitor, filter, depth, true, parameters);
        return Status.OK_STATUS;
    }
 
    /**
     * This is the all-info variant of the action id that RefreshWithMemberInfoJob returns.
     */
    @Override
    protected String calculateContainerAction() {
        // Refresh the entire directory tree
        return "carma.container.contents.key.all"; //$NON-NLS-1$
    }
}
