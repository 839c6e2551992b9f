package com.ibm.carma.ui.internal.workspace.action;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.team.core.TeamException;
import org.eclipse.team.internal.ui.Utils;
import org.eclipse.team.internal.ui.actions.TeamAction;
import org.eclipse.ui.ide.IDE;

/**
 * The Workspace-specific base implementation for team actions on CARMA resources.
 * 
 */
@SuppressWarnings("restriction")
public abstract class WorkspaceDelegate extends TeamAction {

    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.team.internal.ui.actions.TeamAction#run(org.eclipse.jface.action.IAction)
     */
    @Override
    final public void run(IAction action) {

        // save all dirty editors in the resource scope
        if (!saveOpenEditors())
            return;

        // execute runs only after the save step succeeded. Cancelling the save aborts the whole
        // action.
        execute(action);
    }

    /**
     * Perfoms the operation and is implemented by the subclass.
     * 
     * @param action
     */
    abstract protected void execute(IAction action);

    /**
     * Save all open editors in the selected projects
     * 
     * @return false if the actions was cancelled
     */
    protected boolean saveOpenEditors() {
        // A one-element array lets the Runnable return its result. syncExec blocks, so it is set
        // before being read.
        final boolean[] saved = new boolean[] { true };
        // needs to be synchronised with the UI thread since we might be
        // changing the dirty state of viewers
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                // Passing true asks the user before saving. The result is false if the user
                // cancels.
                saved[0] = IDE.saveAllEditors(getSelectedResources(), true);
            }
        });
        return saved[0];
    }

    /**
     * Determines if there are any local changes that are not in the Repository.
     * 
     * @param resourceList
     * @return true if any of the resources is locally modified
     */
    protected boolean hasLocalChanges(IResource[] resourceList) {
        for (IResource resource : resourceList) {
            try {
                // A TeamException for one resource counts it as unmodified, and the remaining
                // resources are still checked.
                if (CARMASubscriber.getInstance().getSynchronizer().isLocallyModified(resource)) {
                    return true;
                }
            } catch (TeamException e) {
                // Ignore
            }
        }
        return false;
    }

    /**
     * This method creates the text for an action based on the repositories (RAM's) hosting the resources involved in
     * the action.
     * 
     * @return the action text
     */
    protected String calculateActionText() {
        // Repositories are compared by name here, not by identity. For example, two files from
        // repository "A" give the "latest from A" text, while adding one from "B", a non-CARMA
        // resource or an empty selection gives the generic text.
        String ramName = null;
        // figure out the name of the repository from which the selected resources will be replaced
        for (IResource resource : getSelectedResources()) {
            CARMAResource cResource = ResourceUtils.getCarmaResource(resource);
            if (cResource == null) {
                ramName = null;
                break;
            }
            if (ramName == null) {
                ramName = cResource.getRepositoryManager().getName();
            } else if (!ramName.equals(cResource.getRepositoryManager().getName())) {
                ramName = null;
                break;
            }
        }
        if (ramName == null) {
            return CarmaUIMessages.workspaceAction_latestFromRepository;
        } else {
            return NLS.bind(CarmaUIMessages.workspaceAction_latestFrom, ramName);
        }

    }

    /**
     * Determines the CARMAResource represented by a ResourceMapping
     * 
     * @param mapping
     * @return the CARMA resource, or null if none is found
     */
    public CARMAResource getCarmaResource(ResourceMapping mapping) {
        // The mapping's model object is tried first. After that, only the first contributed
        // resource is consulted.
        CARMAResource resource = ResourceUtils.getCarmaResource(mapping.getModelObject());
        if (resource != null)
            return resource;
        IResource[] mappedResource = Utils.getContributedResources(new Object[] { mapping });
        if (mappedResource.length > 0) {
            return ResourceUtils.getCarmaResource(mappedResource[0]);
        }
        return null;
    }

    /**
     * Converts a Object that is mapped to a resource to a carma resource reference. This method will return all CARMA
     * objects, based on the context menu selection.
     * 
     * @return a Collection of ICARMAResourceReference objects.
     */
    public Collection<ICARMAResourceReference> getSelectedCarmaReferences() {
        // Only mappings from the "com.ibm.carma" model provider are considered.
        ResourceMapping[] mappings = getSelectedResourceMappings("com.ibm.carma"); //$NON-NLS-1$
        Collection<ICARMAResourceReference> references = new ArrayList<ICARMAResourceReference>(mappings.length);

        for (ResourceMapping mapping : mappings) {

            // wrap mapping object with adapter
            Object modelObj = mapping.getModelObject();

            ICARMAResourceReference reference = ResourceUtils.getCarmaResourceReference(modelObj);
            // One entry is added per mapping, in selection order, whatever the adapter returns.
            references.add(reference);
        }

        return references;

    }

    /**
     * Recursively traverses the resources selected below the root of the selection and returns an array of all the
     * files discovered.
     * 
     * @return file list
     */
    protected IFile[] getFilesTraversed() {
        IResource[] resources = getSelectedResources();
        final ArrayList<IFile> filesList = new ArrayList<IFile>(resources.length);

        for (IResource selected : resources) {

            try {
                // A file reached through more than one selected resource, such as a folder and a
                // file inside it, is added once per path.
                selected.accept(new IResourceVisitor() {

                    public boolean visit(IResource resource) throws CoreException {

                        // Only files are collected. Returning true lets the visitor descend into
                        // folders and projects.
                        if (resource.getType() == IResource.FILE)
                            filesList.add((IFile) resource);

                        return true;
                    }

                });
            } catch (CoreException e) {

            }
        }
        IFile[] files = filesList.toArray(new IFile[filesList.size()]);
        return files;

    }

}
