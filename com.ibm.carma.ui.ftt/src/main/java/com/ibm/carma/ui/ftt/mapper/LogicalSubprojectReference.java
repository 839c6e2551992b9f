/*
 * References a logical z/OS subproject that CARMA manages, alongside a second ResourceReference
 * for the workspace project that LogicalResourceSynchronizer finds. Changes to the CARMA resource,
 * the repository manager and persistent properties are applied to both this reference and the
 * project reference. Managed state is read from the project reference alone. manage adds the CARMA
 * nature to the subproject, then manages the project reference and then itself; unmanage undoes
 * these steps in the same order.
 */
package com.ibm.carma.ui.ftt.mapper;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.action.custom.CarmaTaskMemento;
import com.ibm.carma.ui.ftt.Policy;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.model.LogicalResourceSynchronizer;
import com.ibm.carma.ui.internal.mapper.ResourceReference;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSSubProject;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.viewers.IDecoration;

/**
 * A reference to a CARMA managed ILZOSSubProject
 */
public class LogicalSubprojectReference extends BaseLogicalResourceReference<ILZOSSubProject> {
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	
	private ResourceReference _projectRef;
	
    /**
     * Create a reference
     * @param project the underlying logical program model object
     * not <code>null</code>
     */
    public LogicalSubprojectReference(ILZOSSubProject project) {
        // The subproject's own mapping and its project come from separate synchronizer lookups.
        super(project, LogicalResourceSynchronizer.locateResource(project));
        _projectRef = new ResourceReference(LogicalResourceSynchronizer.getProject(project));
    }
	
	public String getLocalResourceName() {
	    // Uses the logical name instead of the host name that the base class gives.
	    return getLocalResource().getName();
	}

	public ICARMAResourceReference getInstanceReference() {
		// A subproject is its own instance reference.
		return this;
	}

	public CARMAResource create(IProgressMonitor monitor, ResourceContainer parentContainer, CarmaTaskMemento momento) {
		// Subprojects cannot be created under a container, so this always throws.
		throw new UnsupportedOperationException();
	}

	public void setCarmaResource(CARMAResource cResource) throws CoreException {
		super.setCarmaResource(cResource);
		_projectRef.setCarmaResource(cResource);
	}

	public void setCarmaResource(RepositoryManager rm) throws CoreException {
		super.setCarmaResource(rm);
		_projectRef.setCarmaResource(rm);
	}

	protected void setResourceProperty(QualifiedName key, String value) throws CoreException {
		// The cast below assumes that the project reference's local resource is an IProject.
		super.setResourceProperty(key, value);
		// Keep associated project up to date.
		((IProject)_projectRef.getLocalResource()).setPersistentProperty(key, value);
	}

	public void manage(IProgressMonitor monitor) throws CoreException {
        try {
			// Does nothing when the subproject is already managed, so repeated calls do not add
			// the nature again.
			if (!isManaged()) {
				getLocalResource().addNatureId("com.ibm.carma.ui.ftt.carmaNature"); //$NON-NLS-1$
				_projectRef.manage(monitor);
				super.manage(monitor);
			}
		}
        catch (CoreException ce){
			Policy.debug(this, "Could not configure CARMA nature on project:" + getLocalResource().getName(), ce); //$NON-NLS-1$
			// A CoreException from any of the three steps is logged, then rethrown as a new error
			// status with code 5950 that wraps the cause.
			throw new CoreException(Policy.newErrorStatus(
			    5950, 
			    RemoteProjectResources.resourceManage_natureError, 
			    ce, true));
		}
	}

	public void unmanage(IProgressMonitor monitor) throws CoreException {
		if (isManaged()) {
			getLocalResource().removeNatureId("com.ibm.carma.ui.ftt.carmaNature"); //$NON-NLS-1$
			_projectRef.unmanage(monitor);
			super.unmanage(monitor);
		}
	}

	public boolean isManaged() {
	    // Because this reads the project reference, it only changes after _projectRef.manage or
	    // unmanage has run.
	    return _projectRef.isManaged();
	}

	public void decorate(IDecoration decoration) {
		try {
            // The suffix shows the repository instance id, or the manager name if there is no id;
            // an id "R1" gives " [R1]". If both are null, or a CoreException is raised, no suffix
            // is added.
            String ri = getRepositoryInstanceID();
            if( ri == null ){
                ri = getRepositoryManagerName();
            }
            if( ri != null ){
                decoration.addSuffix(new StringBuffer(" [").append(ri).append(']')//$NON-NLS-1$
                	.toString());
            }
        }
        catch (CoreException e) {
        }
	}
	

}
