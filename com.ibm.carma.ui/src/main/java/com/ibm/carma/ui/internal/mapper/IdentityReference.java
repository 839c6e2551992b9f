/*
 * Wraps one already-resolved CARMA object, either a CARMAResource or a RepositoryManager, and
 * answers mapping queries by reading that object directly. Most getters check the resource first;
 * getRepositoryManager and getRepositoryManagerName check the manager first. Operations that would
 * change or decorate a local resource, such as manage, create and decorate, throw
 * UnsupportedOperationException, and isManaged and isAssociated always report false.
 */
package com.ibm.carma.ui.internal.mapper;

import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.action.custom.CarmaTaskMemento;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.carma.ui.mapper.IReferenceVisitor;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IDecoration;

/**
 * Implements an entry in a resource mapping context when the local
 * project is already associated by reference with a local resource within the
 * CARMA model.
 *
 */  
public class IdentityReference implements ICARMAResourceReference
{
    public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved";

    /**
     * Each constructor sets only one of these two fields. Passing null to the resource constructor
     * leaves both null, which makes the getters below return null or false.
     */
    private CARMAResource resource;
    private RepositoryManager ram;
    
    public IdentityReference(CARMAResource resource)
    {
        this.resource = resource;
    }
    public IdentityReference(RepositoryManager ram)
    {
        this.ram = ram;
    }
    
    @Override
    public String getCARMAID() throws CoreException
    {
        // With both fields null the method falls through and returns null instead of throwing.
        if (resource != null)
            return resource.getCARMA().getIdentifier();
        else if (ram != null)
            return ram.getCARMA().getIdentifier();
        return null;
    }

    @Override
    public RepositoryManager getRepositoryManager()
    {
        if (ram != null) return ram;
        else if (resource != null) return resource.getRepositoryManager();
        else return null;
    }

    @Override
    public String getRepositoryManagerName()
    {
        if (ram != null) return ram.getName();
        else if (resource != null) return resource.getRepositoryManager().getName();
        else return null;
    }

   /**
    * Only a resource-backed reference has an owning repository instance, so a manager-backed one
    * returns null here.
    */
   @Override
    public String getRepositoryInstanceID()
    {
        if (resource != null)
            return resource.getRepository().getMemberId();
        return null;
    }

    @Override
    public String getRemoteResourceID()
    {
        // For a manager-backed reference the manager ID serves as the remote ID.
        if (resource != null) return resource.getMemberId();
        else if (ram != null) return ram.getManagerId();
        return null;
    }

    /**
     * Because this returns false, the manager branch of isCARMAAssociationValid is never taken, so
     * a manager-backed reference never counts as a valid association.
     */
    public boolean isProject()  { return false; }

    @Override
    public boolean isContainer() 
    {
        if (resource != null)
            return resource instanceof ResourceContainer;
        else if (ram != null)
            return true;
        return false;
    }

    @Override
    public boolean isMember() { return resource instanceof CARMAMember; }

    @Override
    public ICARMAResourceReference getInstanceReference()
    {
        // Requires a resource-backed reference; with a null resource this throws
        // NullPointerException.
        return new IdentityReference(resource.getRepository());
    }

    @Override
   public Collection<ICARMAResourceReference> getChildren()
    {
        // Children are listed only for a resource that is a ResourceContainer; a manager-backed or
        // null reference falls through to null.
        if (resource instanceof ResourceContainer)
        {
            try
            {
                Collection<CARMAContent> children = ((ResourceContainer)resource).getContainerContents();
                Collection<ICARMAResourceReference> returns = new ArrayList<ICARMAResourceReference>(children.size());
                // Each child is wrapped in a fresh IdentityReference, so the returned list is a
                // new list each call.
                for (CARMAContent item : children)
                    returns.add(new IdentityReference(item));
                return returns;
            }
            catch (NotSynchronizedException e)
            {
                // Null is returned both for an unsynchronized container and for a non-container,
                // so callers cannot tell them apart from the result.
                return null;
            }
        }
        return null;
    }

    @Override
    public void accept(IReferenceVisitor visitor) throws CoreException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public CARMAResource create(IProgressMonitor monitor, ResourceContainer parentContainer, CarmaTaskMemento momento)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void manage(IProgressMonitor monitor) throws CoreException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmanage(IProgressMonitor monitor)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isManaged()
    {
        return false;
    }

    @Override
    public boolean isAssociated()
    {
        return false;
    }

    @Override
    public void decorate(IDecoration decoration)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getLocalResourceName()
    {
        // Returns the CARMA resource's name and needs a non-null resource.
        return resource.getName();
    }

    @Override
    public Object getLocalResource()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isCARMAAssociationValid()
    {
        try
        {
            // Valid means the resource is attached to a containing model object and can reach its
            // repository manager.
            if (resource != null && resource.eContainer() != null && resource.getRepositoryManager() != null)
               return true;
            else if (isProject() && ram != null)
                return true;
            return false;
        }
        catch (IllegalStateException e) { return false; }
    }

    @Override
    public CARMAResource getCarmaResource() { return resource; }
    
    @Override
    public void setCarmaResource(CARMAResource resource)
    {
        throw new UnsupportedOperationException();
     }
    
    @Override
    public CustomActionAccepter getCustomActionAccepter() throws CoreException, NotSynchronizedException
    {
        // Falls back to the manager, so the result is null when neither field is set.
        if (resource != null) return resource;
        else return ram;
    }
    
    @Override
    public void setCarmaResource(RepositoryManager rm) throws CoreException
    {
        throw new UnsupportedOperationException();
    }
}
