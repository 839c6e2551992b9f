package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.Filterable;
import com.ibm.carma.model.util.CAFUtils;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This job is similar to the {@link RefreshWithMemberInfoJob} job, but gets field information instead.
 * 
 */
public class RefreshWithFieldsJob extends RefreshWithMemberInfoJob {
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * Create a refresh with fields job with all keys defined on the repository manager
     * 
     * @param name the name shown for the job in the UI
     * @param resources the resources
     */
    public RefreshWithFieldsJob(String name, Object[] resources) {
        // Keys are left null because refreshFilterable below looks up the field keys of each
        // filterable instead of using _keys.
        super(name, resources, (String[])null);
    }

    /**
     * Create a refresh with fields job with all keys defined on the repository manager but with a
     * filter applied.
     * 
     * @param name the name shown for the job in the UI
     * @param resources the resources
     * @param filter the filter
     */
    public RefreshWithFieldsJob(String name, Object[] resources, String filter) {
        // Same as above, with the filter passed through to RefreshJob.
        super(name, resources, filter, (String[])null);
    }
 
    @Override
    protected IStatus refreshFilterable(IProgressMonitor monitor, Filterable filterable, String filter, int depth, Object[] parameters) throws NotConnectedException, NotSynchronizedException, CoreException, UnsupportedCARMAOperationException {
        // With more than two field keys, refresh all member info; otherwise refresh with the field keys
        String[] fieldKeys = CAFUtils.getFieldKeys(filterable);
        // Null, empty or up to two keys take the keyed path, and a null array is passed on as the
        // key list.
        if (fieldKeys != null && fieldKeys.length > 2) {
            filterable.refreshWithAllMemberInfo(monitor, filter, depth, true, parameters);
            return Status.OK_STATUS;
        }
        // Uses the inherited helper, so the keyed call is the same one RefreshWithMemberInfoJob
        // makes.
        return refreshFilterableWithKeys(monitor, filterable, filter, depth, fieldKeys, parameters);
    }
}
