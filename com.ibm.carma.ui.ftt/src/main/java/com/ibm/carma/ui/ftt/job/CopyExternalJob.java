/*
 * Base Eclipse job that runs one copy action over a list of CARMA resource references; subclasses
 * supply the task name, the action identifier and the per-member copy call. run walks the
 * references in order and connects the repository when it is offline. Containers go through
 * performContainerCopy, and members go straight to performMemberCopy. performMemberCopy calls
 * performCopyOperation and then refreshes the mapped workspace resource, the member properties and
 * the sync version bytes. Per-reference failures are gathered into a MultiStatus, while an
 * unsupported operation stops the loop. Non-empty CARMAReturn values are shown only when no error
 * was recorded.
 */
package com.ibm.carma.ui.ftt.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.util.NavigationUtils;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.ftt.Policy;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.model.LogicalResourceSynchronizer;
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.carma.ui.job.AbstractCarmaJob;
import com.ibm.carma.ui.job.RefreshPropertiesJob;
import com.ibm.carma.ui.mapper.ICARMANavigable;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.carma.ui.mapper.IReferenceVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.osgi.util.NLS;

public abstract class CopyExternalJob extends AbstractCarmaJob
{

    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";

    /**
     * Progress units given to each reference. When the repository is offline, 25 of them go to
     * connecting and the rest to the copy.
     */
    private final int TICKS = 100;
    
    /**
     * The references to copy, kept as passed in. The array constructor wraps the array with
     * Arrays.asList, so later changes to the array show through.
     */
    private Collection<? extends ICARMAResourceReference> references;
    
    public CopyExternalJob(String name, ICARMAResourceReference[] references)
    {
        this(name, Arrays.asList(references));
    }
    
    public CopyExternalJob(String name, Collection<? extends ICARMAResourceReference> references)
    {
        super(name);
        setUser(true);
        // Set to the number of top-level references, not to the number of members a container
        // expands into.
        getTaskMemento().customActionAccepterCount = references.size();
        this.references = references;
    }
    
    protected abstract String getTaskName();
    
    protected abstract String getActionIdentifier();
    
    /**
     * Copies one member against externalLocation, which callers fill with the reference's local
     * resource name. A non-empty result is collected for display.
     */
    protected abstract CARMAReturn performCopyOperation(IProgressMonitor pm, CARMAMember member, String externalLocation) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException, NotSynchronizedException;
    
    /* (non-Javadoc)
     * @see com.ibm.carma.ui.job.AbstractCarmaJob#run(org.eclipse.core.runtime.IProgressMonitor)
     */
    protected IStatus run(IProgressMonitor monitor)
    {
        // For example, three references give a task of 300 units, 100 each.
        monitor.beginTask(getTaskName(), (references != null) ? references.size()*TICKS : 0);
        
        HashMap<CARMAMember, CARMAReturn> returnValues = new HashMap<CARMAMember, CARMAReturn>(references.size());
        MultiStatus status = Policy.newMultiStatus(5100, RemoteProjectResources.copyJob_errMulti);
        
        // Declared outside the loop so the unsupported-operation handler can receive the resource
        // fetched most recently.
        CARMAResource resource = null;
        try {
            for(ICARMAResourceReference reference : references)
            {
                monitor.subTask(reference.getLocalResourceName());
                int ticksLeft = TICKS;
                try{
                    // Cancellation is checked once per reference, before any work on it. Work
                    // already done for earlier references is not undone.
                    if(monitor.isCanceled()) return Status.CANCEL_STATUS;
                    
                    int ticksToUse = 0;
                    
                    resource = reference.getCarmaResource();
                    if(resource == null){
                        //this reference is not associated, record an error and continue to the next
                        status.add(Policy.newErrorStatus(5101, NLS.bind(RemoteProjectResources.copyJob_errReference, reference.getLocalResourceName()), null, true));
                        continue;
                    } 
                    
                    if(!resource.getRepositoryManager().isConnected()){
                        // 25 of the 100 units go to connecting, which leaves 75 for the copy.
                        ticksToUse = (int)(TICKS*0.25);
                        ticksLeft -= ticksToUse;
                        // A false result from ensureConnected ends the whole job with
                        // CANCEL_STATUS and skips the remaining references.
                        if(!ensureConnected(resource.getRepositoryManager(), new SubProgressMonitor(monitor, ticksToUse))){
                            return Status.CANCEL_STATUS;
                        }
                    } 
                    
                    // Containers expand into their associated members. Any other resource is cast
                    // to CARMAMember.
                    if(NavigationUtils.isContainer(resource)){
                        HashMap<CARMAMember, CARMAReturn> returnVal = performContainerCopy(new SubProgressMonitor(monitor, ticksLeft), reference);
                        
                        if(returnVal != null && returnVal.size() > 0) returnValues.putAll(returnVal);
                    } else {
                        CARMAReturn returnVal = performMemberCopy((CARMAMember)resource, reference, new SubProgressMonitor(monitor, ticksLeft));
                        
                        if(returnVal != null && !returnVal.getReturnValues().isEmpty()) returnValues.put((CARMAMember)resource, returnVal);
                    }
                } catch (CoreException ce) {
                    Policy.debug(this,ce);
                    status.add(ce.getStatus());
                } catch (UnsupportedCARMAOperationException uco) {
                    Policy.debug(this, "Copy operation unsupported: "+getActionIdentifier(),uco); //$NON-NLS-1$
                    // Unlike the other failures, an unsupported operation ends the loop and adds
                    // nothing to status. If nothing failed earlier, the job still finishes OK and
                    // shows the returns gathered so far.
                    handleUnsupportedCARMAOperationException(uco, resource, getActionIdentifier());
                    break;
                } catch (NotSynchronizedException nse) {
                    // Sync and connection failures are recorded for the reference, and the loop
                    // moves on to the next one.
                    status.add(Policy.newErrorStatus(5102, NLS.bind(RemoteProjectResources.copyJob_errFail_nse, reference.getLocalResourceName()), nse, true));
                    continue;
                } catch (NotConnectedException nce){
                    status.add(Policy.newErrorStatus(5103, NLS.bind(RemoteProjectResources.copyJob_errFail_nce, reference.getLocalResourceName()), nce, true));
                    continue;
                }
            }
        } finally {
            monitor.done();
        }
        
        // A single error is returned by itself rather than wrapped, and two or more come back as
        // the MultiStatus. Any error also means the collected returns are never displayed.
        if(!status.isOK()) return (status.getChildren().length == 1) ? status.getChildren()[0] : status;
        
        if(!returnValues.isEmpty()) displayCustomReturns(getActionIdentifier(), returnValues);
            
        return Status.OK_STATUS;
    }

    /**
     * Copies each associated member the visitor finds below the container reference and returns
     * each member's non-empty CARMAReturn. The first exception from any member ends the loop and
     * propagates, so the returns collected for earlier members are lost.
     */
    protected HashMap<CARMAMember, CARMAReturn> performContainerCopy(IProgressMonitor monitor, ICARMAResourceReference reference) throws CoreException, NotSynchronizedException, NotConnectedException, UnsupportedCARMAOperationException
    {
        //collect the associated members below the container
        final List<ICARMAResourceReference> children = new ArrayList<ICARMAResourceReference>();
        reference.accept(new IReferenceVisitor(){
            public boolean visit(ICARMANavigable nav){
                // Only references that are both associated and members are collected for copying.
                if(((ICARMAResourceReference)nav).isAssociated() && nav.isMember()) children.add((ICARMAResourceReference)nav);
                return true;
            }
        });        
        
        // Each member gets 100 units. A container with no associated members gives a zero-length
        // task and an empty map, which run ignores.
        monitor.beginTask("", children.size()*100); //$NON-NLS-1$
        try {
            HashMap<CARMAMember, CARMAReturn> returnValues = new HashMap<CARMAMember, CARMAReturn>();
            for(ICARMAResourceReference ref : children)
            {
                CARMAMember member = (CARMAMember)ref.getCarmaResource();
                CARMAReturn returnVal = performMemberCopy(member, ref, new SubProgressMonitor(monitor, 100));
                
                if(returnVal != null && !returnVal.getReturnValues().isEmpty()) returnValues.put(member, returnVal);
            }
            return returnValues;
        }finally{
            monitor.done();
        }
    }
    /**
     * Copies one member, then brings the workspace copy back in step. The 160 units split as 10
     * for loading properties, 90 for the copy and 60 for the workspace refresh. The first 10 go
     * unused when the properties are already loaded.
     */
    protected CARMAReturn performMemberCopy(CARMAMember member, ICARMANavigable reference, IProgressMonitor monitor) throws NotSynchronizedException, CoreException, NotConnectedException, UnsupportedCARMAOperationException
    {
        monitor.beginTask("", 160); //$NON-NLS-1$
        try{
            //retrieve the member properties if they are not loaded yet
            if(!member.isSetMemberInfoMap()) new RefreshPropertiesJob("", new CARMAResource[] { member } ).run(new SubProgressMonitor(monitor, 10));
            
            // The reference's local resource name serves as the external location for the copy.
            CARMAReturn returnVal = performCopyOperation( new SubProgressMonitor(monitor, 90), member, reference.getLocalResourceName());
            
            // This may be null when no workspace resource is mapped. The refresh, the version
            // bytes and the scheduling rule below all allow for that case.
            final IResource mappedResource = LogicalResourceSynchronizer.locateResource(reference.getLocalResource());

            //refresh the mapped resource after the copy to avoid out-of-synch errors
            IWorkspaceRunnable runnable = new IWorkspaceRunnable(){
                public void run(IProgressMonitor monitor) throws CoreException
                {
                    // The inner 60 units split as 10 for the file refresh, 40 for member
                    // properties and 10 for version bytes.
                    monitor.beginTask("", 60); //$NON-NLS-1$
                    if(mappedResource != null && !mappedResource.isSynchronized(IResource.DEPTH_INFINITE)){
                        mappedResource.refreshLocal(IResource.DEPTH_INFINITE, new SubProgressMonitor(monitor, 10));
                    }
                    // Properties are reloaded every time, after the copy, before the version bytes
                    // are taken from the member.
                    new RefreshPropertiesJob("", new CARMAResource[] { member } ).run(new SubProgressMonitor(monitor, 40));
                    if(mappedResource != null) CARMASubscriber.getInstance().setVersionBytes(mappedResource, member, new SubProgressMonitor(monitor, 10));
                }
            };
            
            IWorkspace workspace = ResourcesPlugin.getWorkspace();
            // Only the mapped resource's refresh rule is locked, or no rule when nothing is
            // mapped. AVOID_UPDATE holds back resource change notifications while the runnable
            // runs.
            workspace.run(runnable, (mappedResource != null) ? workspace.getRuleFactory().refreshRule(mappedResource) : null, IWorkspace.AVOID_UPDATE, new SubProgressMonitor(monitor, 60));
            
            return returnVal;
        }finally{
            monitor.done();
        }
    }
}
