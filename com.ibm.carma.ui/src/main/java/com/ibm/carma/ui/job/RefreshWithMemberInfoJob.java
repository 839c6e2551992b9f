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
 * Job for refreshing a group of CARMA resources with member info in addition to the default info
 */
public class RefreshWithMemberInfoJob extends RefreshJob {

    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
    
    /**
     * Create a new job
     * 
     * @param name the name shown for the job in the UI
     * @param resources the resources to refresh
     * @param keys the keys to use to refresh the children
     */
    public RefreshWithMemberInfoJob(String name, Object[] resources, String[] keys) {
        super(name, resources);
        _keys = keys;
    }
    
    public RefreshWithMemberInfoJob(String name, Object[] resources, String filter, String[] keys) {
        super(name, resources, filter);
        _keys = keys;
    }
 
    /**
     * May be null. It is passed unchanged as the key list on every refresh.
     */
    protected String[] _keys;

    @Override
    protected IStatus refreshFilterable(IProgressMonitor monitor, Filterable filterable, String filter, int depth, Object[] parameters) throws NotConnectedException, NotSynchronizedException, CoreException, UnsupportedCARMAOperationException {
        return refreshFilterableWithKeys(monitor, filterable, filter, depth, _keys, parameters);
    }
    
    /**
     * Kept separate from refreshFilterable so that subclasses overriding it, such as
     * RefreshWithFieldsJob, can still make the keyed call with their own keys.
     */
    protected IStatus refreshFilterableWithKeys(IProgressMonitor monitor, Filterable filterable, String filter, int depth, String[] keys, Object[] parameters) throws NotConnectedException, NotSynchronizedException, CoreException, UnsupportedCARMAOperationException {
        filterable.refreshWithMemberInfo(monitor, filter, depth, true, keys, parameters);
        return Status.OK_STATUS;
    }
    
    /**
     * Container refreshes use the keyed action id, and RefreshWithAllMemberInfoJob uses the .all
     * variant.
     */
    @Override
    protected String calculateContainerAction() {
        // Refresh the entire directory tree
        return "carma.container.contents.key"; //$NON-NLS-1$
    }
    
}
