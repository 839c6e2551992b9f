/*
 * Resolves the CARMA identifiers for a local resource from properties that subclasses read through
 * getProjectProperty and getResourceProperty, until a delegate IdentityReference reports a valid
 * association. The getters for live model objects call findAssocation, which looks up the CARMA by
 * ID in the registry, the repository manager by name, the repository instance by member ID and
 * then the remote resource. Instances and members it cannot find are created as placeholders and
 * stored in temporary contents so later lookups find them. The delegate is the only mutable state;
 * findAssocation replaces it with the resolved object.
 */
package com.ibm.carma.ui.internal.mapper;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.CARMAMemberImpl;
import com.ibm.carma.model.impl.RepositoryInstanceImpl;
import com.ibm.carma.model.impl.RepositoryManagerImpl;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import java.util.Date;
import java.util.Iterator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;

/**
 * Implements an entry in a resource mapping context when the local
 * project has not yet been associated by reference with a local resource within the
 * CARMA model.
 * The entry will build a temporary mapping by querying the properties of the local
 * resource project and mapping the IDs in those to corresponding CARMA entry.
 *
 */  
public abstract class PropertyReference implements ICARMAResourceReference 
{
    public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved";
    
    /**
     * Property keys share the com.ibm.carma qualifier; the local name distinguishes each stored
     * value.
     */
    public static final QualifiedName REMOTE_RESOURCE = new QualifiedName("com.ibm.carma", "remoteResource");
    public static final QualifiedName REPOSITORY_INSTANCE = new QualifiedName("com.ibm.carma", "repositoryInstance");
    public static final QualifiedName CARMA_ID = new QualifiedName("com.ibm.carma", "carmaId");
    public static final QualifiedName REPOSITORY_MANAGER_TYPE = new QualifiedName("com.ibm.carma", "repositoryType");
    public static final QualifiedName REPOSITORY_INSTANCE_ID = new QualifiedName("com.ibm.carma", "repositoryInstanceId");
    public static final QualifiedName REMOTE_RESOURCE_ID = new QualifiedName("com.ibm.carma", "remoteResourceId");
    public static final QualifiedName REMOTE_RESOURCE_NAME = new QualifiedName("com.ibm.carma", "remoteResourceName");

    /**
     * The initial delegate has both fields null, so isCARMAAssociationValid is false and every
     * getter reads properties until findAssocation installs a real delegate.
     */
    private IdentityReference reference = new IdentityReference((CARMAResource)null);

    protected void setReference(IdentityReference reference)
    {
        this.reference = reference;
    }

    /**
     * Project-level properties hold the CARMA ID, manager name and instance ID, while
     * resource-level ones hold the remote resource ID and name.
     */
    protected abstract String getProjectProperty(QualifiedName name) throws CoreException;
    protected abstract String getResourceProperty(QualifiedName name) throws CoreException;

    @Override
    public String getCARMAID() throws CoreException
    {
        if (reference.isCARMAAssociationValid())
            return reference.getCARMAID();
        return getProjectProperty(CARMA_ID);
    }

    @Override
    public String getRepositoryManagerName() throws CoreException
    {
        if (reference.isCARMAAssociationValid())
            return reference.getRepositoryManagerName();
        // The manager name is stored under the repositoryType key, and findAssocation compares it
        // with RepositoryManager.getName.
        return getProjectProperty(REPOSITORY_MANAGER_TYPE);
    }

    /*
     * Could be empty/null or really the ID.
     */
    @Override
    public String getRepositoryInstanceID() throws CoreException
    {
        if (reference.isCARMAAssociationValid())
            return reference.getRepositoryInstanceID();
        return getProjectProperty(REPOSITORY_INSTANCE_ID);
    }

    @Override
    public String getRemoteResourceID() throws CoreException
    {
       if (reference.isCARMAAssociationValid())
            return reference.getRemoteResourceID();
        return getResourceProperty(REMOTE_RESOURCE_ID);
    }

    @Override
    public CARMAResource getCarmaResource() throws CoreException, NotSynchronizedException
    {
        if (reference.isCARMAAssociationValid())
            return reference.getCarmaResource();
        // findAssocation can return without replacing the delegate when member creation yields
        // null, in which case the old delegate's resource, possibly null, is returned.
        findAssocation();
        return reference.getCarmaResource();
    }

    @Override
    public RepositoryManager getRepositoryManager() throws CoreException, NotSynchronizedException
    {
        if (reference.isCARMAAssociationValid())
            return reference.getRepositoryManager();
        findAssocation();
        return reference.getRepositoryManager();
    }

    private void findAssocation() throws CoreException, NotSynchronizedException
    {
        // The three callers reach this only with an invalid delegate, so these getters read the
        // stored properties.
        String carmaId = getCARMAID();
        CARMA carma = CarmaRegistry.getRegistry().getCarma(carmaId);
        if (carma == null)
        {
            // An unknown CARMA ID is reported as a CoreException with INFO severity, and its
            // message includes the ID.
            IStatus status = new Status(IStatus.INFO, "com.ibm.carma", 0, CarmaUIPlugin.getResourceString("error.unpersist.carma.notfound", new Object[] {carmaId}), new RuntimeException());
            throw new CoreException(status);
        }
        String rmName = getRepositoryManagerName();
        Iterator it = carma.getRepositoryManagers().iterator();
        RepositoryManager rm = null;
        while (it.hasNext())
        {
            rm = (RepositoryManager)it.next();
            // rm is reset to null after each miss, so it is non-null after the loop only on a name
            // match. A null rmName never matches and leads to the exception below.
            if (rm.getName().equals(rmName))
                break;
            rm = null;
        }

        if (rm == null)
        {
            IStatus status = new Status(IStatus.INFO, "com.ibm.carma", 0, CarmaUIPlugin.getResourceString("error.unpersist.reposman.notfound", new Object[] {rmName}), new RuntimeException());
            throw new CoreException(status);
        }
        // The instance ID may be null or empty; a null ID cannot match in the equals checks below.
        String riId = getRepositoryInstanceID();

        RepositoryInstance ri = null;
        it = rm.getRepositoryInstances().iterator();
        while (it.hasNext())
        {
            ri = (RepositoryInstance)it.next();
            // The regular instances are searched first.
            if (ri.getMemberId().equals(riId))
                break;
            ri = null;
        }
        // Fall back to the temporary instances only when no regular instance matched
        if (ri == null)
        {
            it = ((RepositoryManagerImpl)rm).getTempContents().iterator();
            while (it.hasNext())
            {
                ri = (RepositoryInstance)it.next();
                if (ri.getMemberId().equals(riId))
                    break;
                ri = null;
            }
        }

        // With no instance found and no instance ID, the reference stops at the manager and the
        // remote resource ID is never read. For example, carmaId C1, manager RM and an empty
        // instance ID yield a manager-backed delegate.
        if (ri == null && (riId == null || riId.isEmpty()))
        {
            setReference(new IdentityReference(rm));
            return;
        }
        
        if (ri == null)
        {
            // The instance ID is used for both arguments. The placeholder is cached in the
            // manager's temporary contents, so the next resolution finds it through the loop above
            // instead of creating another.
            ri = ModelFactory.eINSTANCE.createRepositoryInstance(riId, riId);
            if (ri == null)
            {
                setReference(new IdentityReference(rm));
               return;
            }
            ((RepositoryManagerImpl)rm).getTempContents().add(ri);
        }
        
        String resourceId = getRemoteResourceID();
        CARMAResource resource;
        // A missing remote resource ID is reported as a CoreException that names the local
        // resource.
        if (resourceId == null)
        {
            IStatus status = new Status(IStatus.INFO, "com.ibm.carma", 0, CarmaUIPlugin.getResourceString("error.unpersist.resource.null", new Object[] {getLocalResourceName()}), new RuntimeException());
            throw new CoreException(status);
        }
        else if (ri.getMemberId().equals(resourceId)) resource = ri;
        else resource = ri.findResource(resourceId, -1);
        
        if (resource == null)
        {
            // Before creating anything, the instance's temporary contents are searched for a
            // placeholder made by an earlier resolution.
            for (Object obj : ((RepositoryInstanceImpl)ri).getTempContents())
            {
                if (obj instanceof CARMAResource && ((CARMAResource)obj).getMemberId().equals(resourceId))
                {
                    resource = (CARMAResource)obj;
                    break;
                }
            }
                
            if (resource == null)
            {
                // The new placeholder member gets the current time as its last refresh, the remote
                // ID, and the stored remote name, falling back to the local resource name when
                // that property is null.
                resource = ModelFactory.eINSTANCE.createCARMAMember();
                // Returning here leaves the previous delegate in place.
                if (resource == null) return;
                ((CARMAMemberImpl)resource).setLastRefreshTime(new Date());
                ((CARMAMemberImpl)resource).setMemberId(resourceId);
                String name = getResourceProperty(REMOTE_RESOURCE_NAME);
                if (name == null) name = getLocalResourceName();
                resource.setName(name);
                ((RepositoryInstanceImpl)ri).getTempContents().add(resource);
            }
        }
        // After this the getters use the resolved resource for as long as the new delegate reports
        // a valid association.
        setReference(new IdentityReference(resource));
    }

    @Override
    public CustomActionAccepter getCustomActionAccepter() throws CoreException, NotSynchronizedException
    {
        if (reference.isCARMAAssociationValid())
            return reference.getCustomActionAccepter();
        findAssocation();
        return reference.getCustomActionAccepter();
    }
}
