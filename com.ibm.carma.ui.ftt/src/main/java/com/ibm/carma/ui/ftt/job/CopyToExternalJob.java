/*
 * Concrete CopyExternalJob for the copy-to direction. It fills the three hooks with the copy-to
 * task name, the set-external action ID and CopyUtil.copyToWithFallback. Iteration, connection,
 * progress and error gathering are all inherited from CopyExternalJob.
 */
package com.ibm.carma.ui.ftt.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.util.CopyUtil;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class CopyToExternalJob extends CopyExternalJob
{

    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";
    
    public CopyToExternalJob(String name, ICARMAResourceReference[] references)
    {
        super(name, references);
    }
    
    public CopyToExternalJob(String name, Collection<? extends ICARMAResourceReference> references)
    {
        super(name, references);
    }

    /* (non-Javadoc)
     * @see com.ibm.carma.ui.ftt.job.CopyExternalJob#getTaskName()
     */
    @Override
    protected String getTaskName()
    {
        // Label shown for the whole task in the progress monitor.
        return RemoteProjectResources.copyTo_taskName;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.carma.ui.ftt.job.CopyExternalJob#getActionIdentifier()
     */
    @Override
    protected String getActionIdentifier()
    {
        // The base class hands this ID to the unsupported-operation handler and to the custom
        // return display.
        return "carma.member.contents.set.external"; //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see com.ibm.carma.ui.ftt.job.CopyExternalJob#performCopyOperation(org.eclipse.core.runtime.IProgressMonitor, com.ibm.carma.model.CARMAMember, java.lang.String)
     */
    @Override
    protected CARMAReturn performCopyOperation(IProgressMonitor pm, CARMAMember member, String externalLocation) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException, NotSynchronizedException
    {
        // Forwards the task memento, whose custom action accepter count equals the number of
        // references given to the constructor. The member, the local resource name used as the
        // external location and the progress monitor go with it.
        return CopyUtil.copyToWithFallback(getTaskMemento(), member, externalLocation, pm);
    }

}
