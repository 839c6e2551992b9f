/*
 * Links an Eclipse workspace resource (project, folder or file) to a CARMA remote object and keeps
 * that link in properties. Live remote objects go into session properties, while ids and names go
 * into persistent properties on the resource itself and, keyed by project-relative path, on its
 * owning project, so an id can be stored even for a resource that does not exist yet.
 * setCarmaResource first updates the identity and then writes these properties through a helper
 * that notifies the state-change listener. The id getters ask the superclass first and fall back
 * to the project-keyed entries. The class also maps and unmaps projects to the "com.ibm.carma"
 * team provider, uploads files as new remote members, and adds label decorations.
 */
package com.ibm.carma.ui.internal.mapper;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.ResourceStateChangeListener;
import com.ibm.carma.ui.action.custom.CarmaTaskMemento;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.carma.ui.mapper.IReferenceVisitor;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.Collection;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.Team;
import org.eclipse.team.core.TeamException;

public class ResourceReference extends PropertyReference
{
    public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * The wrapped workspace resource. Every type check and property read or write goes through it,
     * and only the constructor assigns it.
     */
    private IResource resource;

    /**
     * Combined with the project-relative path, these prefixes form the local names of per-resource
     * keys stored on the project, so file "src/a.cbl" gets the key "remoteResourceId:src/a.cbl"
     * and a matching "remoteResourceRIId:" key.
     */
    protected static final String resourcePathPrefix = "remoteResourceId:"; //$NON-NLS-1$
    protected static final String resourceRIPathPrefix = "remoteResourceRIId:"; //$NON-NLS-1$

    /**
     * Seeds the identity only from a live remote object cached in the REMOTE_RESOURCE session
     * property; ids held only in persistent properties are not read here.
     */
    public ResourceReference(IResource resource)
    {
        this.resource = resource;

        Object cResource = null;
        try
        {
            // Eclipse throws CoreException when the resource is missing or its project is closed;
            // it is swallowed so construction still succeeds, just without an identity.
            cResource = resource.getSessionProperty(REMOTE_RESOURCE);
        }
        catch (CoreException e)
        {
        }
        // Any other value, including null, leaves the reference unset.
        if (cResource instanceof CARMAResource)
            setReference(new IdentityReference((CARMAResource)cResource));
        else if (cResource instanceof RepositoryManager)
            setReference(new IdentityReference((RepositoryManager)cResource));
    }

    /**
     * Project properties are shared by every resource in the project, which is why per-resource
     * keys carry the resource's path.
     */
    protected String getProjectProperty(QualifiedName key) throws CoreException
    {
        return resource.getProject().getPersistentProperty(key);
    }

    protected void setProjectProperty(QualifiedName key, String value) throws CoreException
    {
        resource.getProject().setPersistentProperty(key, value);
    }

    protected String getResourceProperty(QualifiedName key) throws CoreException
    {
        return resource.getPersistentProperty(key);
    }

    protected void setResourceProperty(QualifiedName key, String value) throws CoreException
    {
        resource.setPersistentProperty(key, value);
    }

    public String getLocalResourceName()
    {
        return resource.getName();
    }

    public Object getLocalResource()
    {
        return resource;
    }

    /**
     * True only for IResource.PROJECT; folders, files and the workspace root all give false.
     */
    public boolean isProject()
    {
        if (resource.getType() == IResource.PROJECT)
            return true;
        else
            return false;
    }

    /**
     * Only files count as members.
     */
    public boolean isMember()
    {
        if (resource.getType() == IResource.FILE)
            return true;
        else
            return false;
    }

    /**
     * Folders and projects qualify; the workspace root does not.
     */
    public boolean isContainer()
    {
        if (resource.getType() == IResource.FOLDER || resource.getType() == IResource.PROJECT)
            return true;
        else
            return false;
    }

    /**
     * Builds a new reference for the owning project on each call; for a project this is a
     * reference to the same project.
     */
    public ICARMAResourceReference getInstanceReference()
    {
        return new ResourceReference(resource.getProject());
    }

    /**
     * Returns null both for non-containers and when listing fails, so callers must check for null
     * rather than for an empty collection.
     */
    public Collection<ICARMAResourceReference> getChildren()
    {
        if( isContainer() )
        {
            try
            {
                // EXCLUDE_DERIVED keeps derived resources out of the child list.
                return ResourceUtils.getCarmaResourceReferences(((IContainer)resource).members(IContainer.EXCLUDE_DERIVED));
            }
            catch (CoreException e)
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    public void accept(final IReferenceVisitor visitor) throws CoreException
    {
        resource.accept(new IResourceVisitor()
        {
            public boolean visit(IResource current) throws CoreException
            {
                // A fresh reference is wrapped around each visited resource, and the visitor's
                // boolean result decides whether that resource's children are visited.
                return visitor.visit(new ResourceReference(current));
            }
        });
    }

    /**
     * Precondition: the resource must be an IFile, or the cast throws ClassCastException. It
     * returns null when the upload raises NotSynchronizedException.
     */
    public CARMAResource create(IProgressMonitor pm, ResourceContainer parentContainer,
                                CarmaTaskMemento momento) throws CoreException,
                                                         NotConnectedException,
                                                         UnsupportedCARMAOperationException
    {
        try
        {
            IFile file = (IFile)resource;
            // The binary flag is true only when the team file-content manager classifies the file
            // as Team.BINARY. Custom parameters are taken from the memento for the
            // "carma.container.create.member.contents" action.
            return parentContainer.createMemberWithContents(pm,
                                                            getLocalResourceName(),
                                                            file.getContents(),
                                                            file.getCharset(),
                                                            Team.getFileContentManager().getType(file) == Team.BINARY,
                                                            CustomActionUtil.getCustomParametersForTask(momento,
                                                                                                        parentContainer,
                                                                                                        "carma.container.create.member.contents")); //$NON-NLS-1$
        }
        catch (NotSynchronizedException e)
        {
            return null;
        }
    }

    /**
     * Acts only on projects that have no "com.ibm.carma" provider yet, so calling it again, or on
     * a folder or file, does nothing.
     */
    public void manage(IProgressMonitor monitor) throws CoreException
    {
        if (isProject())
        {
            IProject project = (IProject)resource;
            if (RepositoryProvider.getProvider(project, "com.ibm.carma") == null) //$NON-NLS-1$
            {
                try
                {
                    RepositoryProvider.map(project, "com.ibm.carma"); //$NON-NLS-1$
                }
                catch (TeamException te)
                {
                    // if this fails for some reason then we want to alert the
                    // user
                    //
                    IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIPlugin.getResourceString("resourceAdapter_projectMapError", new Object[] { project.getName() }), te); //$NON-NLS-1$ //$NON-NLS-2$
                    LogUtil.log(status);
                    // The same status that was just logged is rethrown, so the caller gets the
                    // localized message and the original TeamException as its cause.
                    throw new CoreException(status);
                }
            }
        }
    }

    /**
     * Folders and files are ignored, and a project that no longer exists is left alone.
     */
    public void unmanage(IProgressMonitor monitor) throws CoreException
    {
        if (isProject())
        {
            IProject project = (IProject)resource;
            if (project.exists())
                RepositoryProvider.unmap(project);
        }
    }

    /**
     * True when any remote id resolves; a lookup error counts as not associated.
     * getRemoteResourceID may also write a repository-instance key as a side effect.
     */
    public boolean isAssociated()
    {
        try
        {
            return getRemoteResourceID() != null;
        }
        catch (CoreException e)
        {
            return false;
        }
    }

    /**
     * Checks only the owning project, so any file in a mapped project counts as managed even when
     * it is not associated with a remote resource.
     */
    public boolean isManaged()
    {
        IProject project = resource.getProject();
        return (project != null && RepositoryProvider.isShared(project) && RepositoryProvider.getProvider(project,
                                                                                                          "com.ibm.carma") != null); //$NON-NLS-1$
    }

    /**
     * A project gets a suffix built from the CARMA id and either the repository instance id or,
     * when that is null, the manager name. For example, "C1", null and "RAM1" give "  [C1:RAM1]".
     */
    public void decorate(IDecoration decoration)
    {
        if (this.isProject())
        {
            try
            {
                String carma = getCARMAID();
                String ri = getRepositoryInstanceID();
                String ramName = getRepositoryManagerName();

                if (ri != null)
                    decoration.addSuffix("  [" + carma + ":" + ri + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                else
                    decoration.addSuffix("  [" + carma + ":" + ramName + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            catch (CoreException e)
            {
                // nothing we can do
            }
        }
        // Any resource with a remote object that the synchronizer reports as locally modified gets
        // a ">" prefix. Lookup errors only drop the prefix, so decorating never fails.
        try
        {
            if (getCarmaResource() != null && CARMASubscriber.getInstance().getSynchronizer().isLocallyModified(resource))
                decoration.addPrefix(">"); //$NON-NLS-1$
        }
        catch (TeamException e)
        {
        }
        catch (CoreException e)
        {
        }
        catch (NotSynchronizedException e)
        {
        }
    }

    /**
     * Picks what to write from whether the resource exists and from the runtime type of cResource.
     * The null check comes before the instanceof branches, and each branch that handles an
     * existing resource ends by notifying the listener.
     */
    private void setCarmaResourceHelper(Object cResource) throws CoreException
    {
        // if the resource doesn't exist, do nothing special except persist the id
        if (!resource.exists())
        {
            // For a missing resource only the project-keyed entries are written, because Eclipse
            // rejects property writes on a resource that does not exist. A null cResource clears
            // both keys, and a RepositoryManager is ignored without notice.
            if ((resource instanceof IFile || resource instanceof IFolder) &&
                (cResource == null || cResource instanceof CARMAResource))
            {
                resource.getProject().setPersistentProperty(getResourceQName(resource), cResource == null ? null : ((CARMAResource)cResource).getMemberId());
                resource.getProject().setPersistentProperty(getResourceRIQName(resource), cResource == null ? null : ((CARMAResource)cResource).getRepository().getMemberId());
            }
        }
        else if (cResource == null)
        {
            // Clearing removes the session objects, the resource's remote id and both
            // project-keyed entries. Projects also lose their repository-instance, manager-type
            // and CARMA-id settings.
            resource.setSessionProperty(REPOSITORY_INSTANCE, null);
            resource.setSessionProperty(REMOTE_RESOURCE, null);
            resource.setPersistentProperty(REMOTE_RESOURCE_ID, null);
            resource.getProject().setPersistentProperty(getResourceQName(resource), null);
            resource.getProject().setPersistentProperty(getResourceRIQName(resource), null);

            if (resource instanceof IProject)
            {
                resource.setSessionProperty(REPOSITORY_INSTANCE, null);
                resource.setPersistentProperty(REPOSITORY_INSTANCE_ID, null);
                resource.setPersistentProperty(REPOSITORY_MANAGER_TYPE, null);
                resource.setPersistentProperty(CARMA_ID, null);
            }
            ResourceStateChangeListener.getListener().resourceModified(new ICARMAResourceReference[] { this });
        }
        else if (cResource instanceof RepositoryManager)
        {
            // Only a project takes settings from a manager; the instance entries are cleared
            // because the project is now bound to the manager rather than to an instance. For a
            // folder or file this branch only fires the listener.
            RepositoryManager rm = (RepositoryManager)cResource;
            if (resource instanceof IProject)
            {
                resource.setSessionProperty(REPOSITORY_INSTANCE, null);
                resource.setPersistentProperty(REPOSITORY_INSTANCE_ID, null);
                resource.setPersistentProperty(REPOSITORY_MANAGER_TYPE, rm.getName());
                resource.setPersistentProperty(CARMA_ID, rm.getCARMA().getIdentifier());
                resource.setSessionProperty(REMOTE_RESOURCE, rm);
                resource.setPersistentProperty(REMOTE_RESOURCE_ID, rm.getManagerId());
                resource.getProject().setPersistentProperty(getResourceRIQName(resource), null);
            }
            ResourceStateChangeListener.getListener().resourceModified(new ICARMAResourceReference[] { this });
        }
        else if (cResource instanceof ResourceContainer)
        {
            // The repository-instance settings apply only to projects, while the remote id, name
            // and project-keyed entries apply to any IContainer. A file given a ResourceContainer
            // gets no properties, only the notification.
            ResourceContainer container = (ResourceContainer)cResource;
            if (resource instanceof IProject)
            {
                resource.setSessionProperty(REPOSITORY_INSTANCE, container.getRepository());

                // Set the persistent repository instance.
                resource.setPersistentProperty(REPOSITORY_INSTANCE_ID, container.getRepository().getMemberId());
                resource.setPersistentProperty(REPOSITORY_MANAGER_TYPE,
                                               container.getRepositoryManager().getName());

                resource.setPersistentProperty(CARMA_ID, container.getCARMA().getIdentifier());
            }
            if (resource instanceof IContainer)
            {
                resource.setSessionProperty(REMOTE_RESOURCE, container);
                resource.setPersistentProperty(REMOTE_RESOURCE_ID, container.getMemberId());

                // Set the remote resource name.
                resource.setPersistentProperty(REMOTE_RESOURCE_NAME, container.getName());
                resource.getProject().setPersistentProperty(getResourceQName(resource), container.getMemberId());

                // Set the repository instance ID for the resource
                resource.getProject().setPersistentProperty(getResourceRIQName(resource),
                                                            container.getRepository().getMemberId());
            }
            ResourceStateChangeListener.getListener().resourceModified(new ICARMAResourceReference[] { this });
        }
        else if (cResource instanceof CARMAMember)
        {
            // Members are recorded whatever the local resource type is, including on a project or
            // folder.
            CARMAMember member = (CARMAMember)cResource;
            resource.setSessionProperty(REMOTE_RESOURCE, member);
            resource.setPersistentProperty(REMOTE_RESOURCE_ID, member.getMemberId());

            // Set the remote resource name.
            resource.setPersistentProperty(REMOTE_RESOURCE_NAME, member.getName());
            // Set the remote resource ID so the member can be associated with this resource.
            resource.getProject().setPersistentProperty(getResourceQName(resource), member.getMemberId());
            resource.getProject().setPersistentProperty(getResourceRIQName(resource),
                                                        member.getRepository().getMemberId());

            ResourceStateChangeListener.getListener().resourceModified(new ICARMAResourceReference[] { this });
        }
        else
        {
            // Reached for any object that none of the branches above handle; the name for the
            // message stays null unless it is a CARMAResource or a RepositoryManager.
            String name = null;
            if (cResource instanceof CARMAResource)
                name = ((CARMAResource)cResource).getName();
            else if (cResource instanceof RepositoryManager)
                name = ((RepositoryManager)cResource).getName();
            // The new Throwable gives the logged status a stack trace showing where the
            // unsupported type was passed in.
            IStatus status = new Status(IStatus.ERROR, "com.ibm.carma", 0, CarmaUIPlugin.getResourceString("error.metastore.type", new Object[] { name, getLocalResourceName() }), new Throwable()); //$NON-NLS-1$ //$NON-NLS-2$
            LogUtil.log(status);
            throw new CoreException(status);
        }

    }

    @Override
	public void setCarmaResource(CARMAResource cResource) throws CoreException
    {
        // The identity is updated before the properties are written, so if the helper throws, the
        // new identity stays in place while the properties may be only partly written.
        setReference(new IdentityReference(cResource));
        setCarmaResourceHelper(cResource);
    }

    @Override
	public void setCarmaResource(RepositoryManager rm) throws CoreException
    {
        setReference(new IdentityReference(rm));
        setCarmaResourceHelper(rm);
    }

    /**
     * Lookup order: the superclass value, then the project-keyed id. An exception from the
     * fallback read propagates to the caller.
     */
    @Override
	public String getRemoteResourceID() throws CoreException
    {
        String result = null;
        // First see if we've cached a value
        try
        {
            result = super.getRemoteResourceID();
        }
        catch (CoreException e)
        {
        }

        if (result == null)
        {
            result = getProjectProperty(getResourceQName(resource));
        }

        // For a non-project resource with an id, a missing project-keyed repository-instance entry
        // is filled from getRepositoryInstanceID, and any error while doing so is ignored.
        if (result != null && !(resource instanceof IProject))
        {
            try
            {
                String ri = getProjectProperty(getResourceRIQName(resource));
                if (ri == null)
                    setProjectProperty(getResourceRIQName(resource), getRepositoryInstanceID());
            }
            catch (CoreException e)
            {
            }
        }
        return result;
    }

    /**
     * The superclass value wins only when it is non-null; otherwise the project-keyed entry is
     * returned, which may itself be null.
     */
    @Override
	public String getRepositoryInstanceID() throws CoreException
    {
        String result = null;
        try
        {
            result = super.getRepositoryInstanceID();
            if (result != null)
                return result;
        }
        catch (CoreException e)
        {
        }
        result = getProjectProperty(getResourceRIQName(resource));

        return result;
    }

    /**
     * The keys are built from the resource's current path, so after a rename or move, entries
     * stored under the old path are no longer found.
     */
    protected QualifiedName getResourceQName(IResource resource)
    {
        return new QualifiedName("com.ibm.carma", //$NON-NLS-1$
                                 resourcePathPrefix + resource.getProjectRelativePath().toPortableString());
    }

    protected QualifiedName getResourceRIQName(IResource resource)
    {
        return new QualifiedName("com.ibm.carma", //$NON-NLS-1$
                                 resourceRIPathPrefix + resource.getProjectRelativePath().toPortableString());
    }
}
