/*
 * Copies CARMA members into a remote z/OS data set and registers each copy in a logical z/OS
 * sub-project, recording a CARMA mapping reference for every resource it adds. run first checks
 * that the sub-project's repository association matches the first member's repository, makes sure
 * that repository manager is connected, and normalizes the target. It then hands off to
 * performMultiExtract, which either extracts every member into a partitioned data set or extracts
 * one member into a non-partitioned target. Each member goes through performMemberExtract, which
 * copies the member and then calls addResourceToProject. addResourceToProject appends to the
 * reference list that run creates, so it needs run to have started first; getAddedReferences
 * exposes that list afterwards.
 */
package com.ibm.carma.ui.ftt.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.util.StringUtils;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.ftt.Policy;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.model.LogicalEFSReassociatorResourceSubscription;
import com.ibm.carma.ui.ftt.model.LogicalResourceSynchronizer;
import com.ibm.carma.ui.ftt.util.CopyUtil;
import com.ibm.carma.ui.ftt.util.FTTUtils;
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.carma.ui.internal.workspace.action.CheckResourceAssociation;
import com.ibm.carma.ui.job.AbstractCarmaJob;
import com.ibm.carma.ui.job.RefreshPropertiesJob;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.zos.zoslogical.LZOSSubProject;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSResourceImpl;
import com.ibm.ftt.resources.core.physical.IPhysicalFile;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.ZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.osgi.util.NLS;

/**
 * This class is used to perform extract-member operations: CARMA members are copied to a remote
 * data set and added to a z/OS sub-project.
 */
public class RemoteExtractMemberJob extends AbstractCarmaJob
{
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";
    /**
     * Progress units per step: run budgets (members + 3) * TICKS, one slice each for the
     * association check, the connection and the optional PDS addition, plus one per member.
     */
    private static final int TICKS = 1000;
    
    private CARMAMember[]            _members;
    private LZOSSubProject           _subproject;
    /**
     * May be replaced in run: a data set member target becomes its containing data set.
     */
    private IPhysicalResource        _target;
    /**
     * Member name used on the target when exactly one member is extracted; run may fill it in or
     * derive it from the target.
     */
    private String                   _memberName;
    /**
     * Created in run, so it stays null until a job run starts; each resource added to the project
     * contributes one entry.
     */
    private Collection<ICARMAResourceReference> _addedReferences;
    /**
     * Allows performMultiExtract to add the target PDS to the sub-project when the sub-project
     * does not already contain it.
     */
    private boolean                  _addPDS;
    
    /**
     * Create an instance of a job that can extract the array of remote resources into the specified target.
     * 
     * @param name a human-readable name for the job
     * @param members the array of remote data set members to extract
     * @param subproject the logical sub-project resource to associate 
     * @param target the destination remote data set
     */
    public RemoteExtractMemberJob(String name, CARMAMember[] members, LZOSSubProject subproject, IPhysicalResource target)
    {
        this(name, members, subproject, target, null);
    }
    
    public RemoteExtractMemberJob(String name, CARMAMember[] members, LZOSSubProject subproject, IPhysicalResource target, String memberName)
    {
        // addPDS defaults to true only for more than one member, e.g. 3 members gives true and 1
        // member gives false.
        this(name, members, subproject, target, memberName, members != null && members.length > 1);
    }

    public RemoteExtractMemberJob(String name, CARMAMember[] members, LZOSSubProject subproject, IPhysicalResource target, String memberName, boolean addPDS)
    {
        super(name);
        setUser(true);
        // members must be non-null here because its length sets the memento's
        // customActionAccepterCount.
        getTaskMemento().customActionAccepterCount = members.length;
        _members     = members;
        _subproject  = subproject;
        _target      = target;
        _memberName = memberName;
        _addPDS = addPDS;
    }
    
    /**
     * The repository manager and instance are read only when the project's reference has a remote
     * resource ID. If the user rejects the instance association, the job cancels. A differing
     * repository manager yields error 5000. An unmanaged reference is managed with the member's
     * instance, and a managed reference bound to another instance is re-managed with the member's
     * repository manager.
     */
    protected IStatus checkRepositoryAssociation(IProgressMonitor monitor, LZOSSubProject project, RepositoryInstance memberRI)
    {
        RepositoryInstance instance = null;
        RepositoryManager  ram      = null;
        
        ICARMAResourceReference reference = null;
        try 
        {
            reference = ResourceUtils.getCarmaResourceReference(project);
            // this property is used to determine if we are dealing with a NEW project or not
            if (reference.getRemoteResourceID() != null)
            {
                ram = reference.getRepositoryManager();
                CARMAResource cr = reference.getCarmaResource();
                if (cr != null)
                    instance = cr.getRepository();
            }
        }
        catch (CoreException ce) 
        {
            return ce.getStatus();
        }
        catch (NotSynchronizedException nse) 
        {
            return new Status(IStatus.ERROR, "com.ibm.carma.ui.ftt", nse.getLocalizedMessage(), nse);
        }
                    
        try 
        {
            if (!CheckResourceAssociation.ConfirmInstanceAssociation(reference, memberRI))
            {
                // The SubProgressMonitor passes the cancel to its parent, so run's isCanceled
                // check returns CANCEL_STATUS.
                monitor.setCanceled(true); // just to be sure
                return Status.CANCEL_STATUS;
            }
        }
        catch (CoreException ce) 
        {
            return ce.getStatus();
        }
        catch (NotSynchronizedException nse) 
        {
            return new Status(IStatus.ERROR, "com.ibm.carma.ui.ftt", nse.getLocalizedMessage(), nse);
        }
        
        // ram is still null for a project with no remote resource ID, and then this manager
        // comparison is skipped.
        if (ram != null && !ram.equals(memberRI.getRepositoryManager()))
            return Policy.newErrorStatus(5000, NLS.bind(RemoteProjectResources.memExtract_errRAM, _subproject.getName(), ram.getName()), null, true);
        
        if (!reference.isManaged())
        {
            try {
                ResourceUtils.manageReference(monitor, reference, memberRI);
            }
            catch (CoreException ce) {
                return ce.getStatus();
            }
        }
        else if (instance != null && !instance.equals(memberRI))
        {
            try {
                ResourceUtils.manageReference(monitor, reference, memberRI.getRepositoryManager());
            }
            catch (CoreException ce) {
                return ce.getStatus();
            }
        }
        return Status.OK_STATUS;
    }
    
    /**
     * The physical resource is looked up by name on the sub-project's system and added under
     * parent as a logical resource. Its mapped workspace resource is refreshed and its CARMA
     * properties are reloaded. The mapping is then stored, or queued when the workspace resource
     * does not exist yet. Failures to find or add the resource raise error 5010 or 5111.
     */
    protected ILogicalResource addResourceToProject(IProgressMonitor monitor, CARMAResource resource, ILogicalContainer parent, String resourceName) throws CoreException
    {
        ZOSResource zResource = FTTUtils.findPhysicalResource(_subproject.getSystem(), resourceName);
        if (zResource == null)
        {
            Policy.debug(this, "Could not locate physical resource: " + resourceName, null);
            throw new CoreException(Policy.newErrorStatus(5010, NLS.bind(RemoteProjectResources.memExtract_errAddition, resource.getName()), 
                                            new Exception(NLS.bind(RemoteProjectResources.memExtract_errPhysical, resourceName)), true));
        }
        
        String ext = resource.getLocalExtension();
        // Containers never get an extension, and neither do files whose extension is empty or the
        // "<No Extension>" marker; otherwise the found resource is treated as a file.
        if (!(resource instanceof ResourceContainer) && !StringUtils.isEmpty(ext) && !ext.equals("<No Extension>"))
        {
            ((IPhysicalFile)zResource).setFileExtension(ext);    
        }
        
        ILogicalResource lResource = FTTUtils.addResourceToParent(parent, zResource);
        if (lResource == null)
        {
            Policy.debug(this, "Could not add logical resource to project: " + resourceName, null);
            throw new CoreException(Policy.newErrorStatus(5111, NLS.bind(RemoteProjectResources.memExtract_errAddition, resource.getName()), 
                            new Exception(NLS.bind(RemoteProjectResources.memExtract_errLogical, resourceName)), true));
        }
        
        ICARMAResourceReference reference;
        IResource mappedResource = LogicalResourceSynchronizer.locateResource(lResource);
        if (!mappedResource.exists())
        {
            Policy.debug(this, mappedResource.getFullPath().toOSString() + " EFS Resource does not exist", null);
        }
        try 
        {
            // bring the mapped resource in sync with the file system before refreshing its properties
            if(null != mappedResource && !mappedResource.isSynchronized(IResource.DEPTH_INFINITE)){
                mappedResource.refreshLocal(IResource.DEPTH_INFINITE, null);
            }
        }catch (NullPointerException npe){ // ignored
        }
        
        // this will retrieve any additional/updated properties of the remote resource for our mapping
        new RefreshPropertiesJob("", new CARMAResource[] { resource }).run(monitor);
        
        // the mapping is stored directly only if the EFS resource exists
        if (mappedResource.exists())
        {
            // Version bytes are recorded on the workspace resource before the mapping is stored.
            CARMASubscriber.getInstance().setVersionBytes(mappedResource, resource, monitor);  
            // When the logical resource's own EFS resource is the mapped one, the mapping is
            // stored on the logical resource; otherwise it is stored on the mapped workspace
            // resource.
            if (lResource != null && lResource instanceof LZOSResourceImpl && mappedResource.equals( ((LZOSResourceImpl)lResource).getEFSResource() ) )
            {
                reference = ResourceUtils.storeMapping(monitor, lResource, resource);
            }
            else
            {
                reference = ResourceUtils.storeMapping(monitor, mappedResource, resource);
            }
        }
        else
        {
            // otherwise, the EFS resource does not exist yet, so it is queued for association
            // and the CARMA resource reference is looked up afterwards
            LogicalEFSReassociatorResourceSubscription.getInstance().addEfsToAdd(mappedResource, resource);
            reference = ResourceUtils.getCarmaResourceReference(mappedResource);
        }
        
        Policy.debug(this, new StringBuffer("Resource added to project successfully: subproject=").append(_subproject.getName()).
               append(", resource=").append(resourceName).toString(), null);
        
        // Requires run to have created the list; a PDS added by performMultiExtract also lands
        // here.
        _addedReferences.add(reference);
        return lResource;
    }
    
    /**
     * Of 100 progress units, 95 go to the copy and 5 to the project addition. An unsupported
     * operation is reported through the handler and returns CANCEL_STATUS, which stops
     * performMultiExtract's loop. Unsynchronized and unconnected states map to errors 5001 and
     * 5002.
     */
    protected IStatus performMemberExtract(IProgressMonitor monitor, CARMAMember member, ILogicalContainer parent, String resourceName)
    {
        monitor.beginTask("", 100);
        try 
        {
            CopyUtil.copyToWithFallback(getTaskMemento(), member, resourceName, new SubProgressMonitor(monitor, 95));
            try
            {
                addResourceToProject(new SubProgressMonitor(monitor, 5), member, parent, resourceName);
            }
            catch (CoreException ce)
            {
                Policy.debug(this, new StringBuffer("Could not add resource to project: member").append(member.getName()).append(", resource=").append(resourceName).toString(), ce);
                // The copy has already been made at this point; only the project addition failed.
                return ce.getStatus();
            }
            
            return Status.OK_STATUS;
        }
        catch (CoreException ce)
        {
            Policy.debug(this, new StringBuffer("caught exception '").append(ce.getMessage()).append("' while extracting member <").append(member.getName()).append(
                               "> to remote location <").append(resourceName).append(">").toString(), ce);
            return ce.getStatus();
        }
        catch (UnsupportedCARMAOperationException coe)
        {
            Policy.debug(this, coe);
            handleUnsupportedCARMAOperationException(coe, member, "carma.member.contents.set.external");
            return Status.CANCEL_STATUS;
        }
        catch (NotSynchronizedException nse)
        {
            return Policy.newErrorStatus(5001, RemoteProjectResources.memExtract_nseError, nse, true);
        }
        catch (NotConnectedException nce)
        {
            return Policy.newErrorStatus(5002, RemoteProjectResources.memExtract_nceError, nce, true);
        }
        finally
        {
            monitor.done();
        }
    }
    
    /**
     * For a PDS target, the PDS is looked up in the sub-project and added when missing and _addPDS
     * allows it, using the first member's container as its CARMA resource. Each member is then
     * extracted under that PDS, or under the sub-project when there is no logical PDS. Non-cancel
     * failures are gathered into multi-status 5004. Any other target extracts only the first
     * member.
     */
    protected IStatus performMultiExtract(IProgressMonitor monitor)
    {
        if (_target instanceof ZOSPartitionedDataSet)
        {
            ZOSPartitionedDataSet pds = (ZOSPartitionedDataSet)_target;
            boolean addedPDS = false;
            IAdaptable pdsAdapter = _subproject.findMember(pds.getName());
            ILogicalContainer logicalPDS = null;
            if(pdsAdapter != null){
                logicalPDS = (ILogicalContainer)pdsAdapter.getAdapter(ILogicalContainer.class);
            }
            
            // When the PDS is absent and _addPDS is false, members are added directly under the
            // sub-project.
            if (logicalPDS == null && _addPDS)
            {
                try{
                   CARMAMember member = _members[0];
                   logicalPDS = (ILogicalContainer) addResourceToProject(new SubProgressMonitor(monitor, TICKS), member.getContainer(), _subproject, pds.getName());
                   addedPDS = true;
                }catch (CoreException ce){
                   return ce.getStatus();
                }
            }
            
            boolean complete = false;
            try {
                MultiStatus status = Policy.newMultiStatus(5004, NLS.bind(RemoteProjectResources.memExtract_errAddition, pds.getName()));
                for (CARMAMember member : _members)
                {
                    // With members A and B and PDS X, the targets are formatTargetString(X, A) and
                    // then (X, B); with one member and _memberName NEW, the target is (X, NEW).
                    IStatus opStatus = performMemberExtract(new SubProgressMonitor(monitor, TICKS), 
                                                            member, 
                                                            logicalPDS == null ? _subproject : logicalPDS,
                                                            FTTUtils.formatTargetString(pds.getName(), _members.length == 1 && _memberName != null ? _memberName : member.getName()));
                    if (!opStatus.isOK())
                    {
                        // A cancel stops the remaining members at once; the finally block then
                        // undoes a PDS this call added.
                        if (opStatus.matches(IStatus.CANCEL))
                            return opStatus;
                        status.add(opStatus);
                    }
                }
                
                if (!status.isOK())
                {
                    return status;
                }
            
                complete = true;
            } 
            finally
            {
                // complete is still false after a cancel, after collected errors or after an
                // exception. Only a PDS added by this call is removed, and a removal failure
                // replaces the status being returned.
                if (!complete)
                {   
                    if (addedPDS)
                    {
                        try {
                            _subproject.removeMember(logicalPDS);
                        }
                        catch (OperationFailedException e) {
                            return new Status(IStatus.ERROR, "", 0, "", e);
                        }
                    }
                }
            }
        }
        else
        {
            // For a non-partitioned target, only the first member is extracted, with _memberName
            // possibly null, as when copying onto a sequential data set.
            return performMemberExtract(new SubProgressMonitor(monitor, TICKS), 
                                        _members[0], 
                                        _subproject,
                                        FTTUtils.formatTargetString(_target.getName(), _memberName));
        }
        // Reached only when every member in the PDS branch succeeded.
        return Status.OK_STATUS;
    }
    
    /**
     * A null or empty member array returns OK without starting a task. Everything else is checked
     * against the first member's repository and manager before extraction.
     */
    protected IStatus run(IProgressMonitor monitor)
    {
        String taskName = null;
        if (_members == null || _members.length == 0)
            return Status.OK_STATUS;
        if (_members.length == 1)
            taskName = NLS.bind(RemoteProjectResources.memExtract_taskName, _members[0].getName());
        else
            taskName = RemoteProjectResources.memExtract_multiTaskName;

        _addedReferences = new ArrayList<ICARMAResourceReference>(_members.length);
        monitor.beginTask(taskName, (_members.length + 3) * TICKS);
        
        try 
        {
            // Only the first member's repository is checked, so all members are handled as sharing
            // it.
            IStatus opStatus = checkRepositoryAssociation(new SubProgressMonitor(monitor, TICKS), _subproject, _members[0].getRepository());
            // Cancellation is tested before opStatus because checkRepositoryAssociation cancels
            // the monitor when the user declines.
            if (monitor.isCanceled())
            {
                return Status.CANCEL_STATUS;
            }
            else if (!opStatus.isOK())
            {
                return opStatus;
            }
            
            if (!_members[0].getRepositoryManager().isConnected())
            {
                if (!ensureConnected(_members[0].getRepositoryManager(), new SubProgressMonitor(monitor, TICKS)))
                {
                    return Status.CANCEL_STATUS;
                }
            }
            else
            {
                // Consumes the connection slice so the total budget stays consistent when no
                // connect is needed.
                monitor.worked(TICKS);
            }
            
            if (monitor.isCanceled())
           {
               return Status.CANCEL_STATUS;
           }
            if (_members.length == 1)
            {
                // this occurs if the user has selected a member in a project and is copying it onto a p/s or pds
                if (_target instanceof ZOSPartitionedDataSet)
                {
                    // Defaults the name in the PDS to the source member's own name.
                    if (_memberName == null)
                        _memberName = _members[0].getName();
                }
                // this occurs if the user has selected a member in a project and is copying it onto another PDS member
                else if (_target instanceof ZOSDataSetMember)
                {
                    ZOSDataSetMember member = (ZOSDataSetMember)_target;
                    // The member target is split into its data set and its name without extension,
                    // so performMultiExtract treats the data set as the target.
                    _memberName = member.getNameWithoutExtension();
                    _target  = member.getDataset();
                }
            }
            
            return performMultiExtract(monitor);
        }
        finally
        {
            monitor.done();
        }
    }

    /**
     * Returns null before run creates the list. After a partial failure it still holds references
     * for the resources that were added, including a PDS that was later removed.
     */
    public Collection<ICARMAResourceReference> getAddedReferences()
    {
       return _addedReferences;
    }
}
