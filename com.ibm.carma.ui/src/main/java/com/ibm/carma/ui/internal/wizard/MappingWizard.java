/*
 * Wizard with one page that lets the user pick a CARMA resource for a workspace resource reference
 * and then stores that choice on the reference. addPages first looks up the repository instance
 * behind the reference's instance reference; if one is found the page opens on that instance,
 * otherwise it gets the reference's repository manager. The reference's member flag decides
 * whether the page insists on a member or accepts a container. On finish, choosing a resource from
 * another repository triggers a confirmation and a project association before the resource is set.
 */
package com.ibm.carma.ui.internal.wizard;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaImages;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.workspace.action.CheckResourceAssociation;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard which maps a workspace resource to a CARMA resource
 */
public class MappingWizard extends Wizard {	
	
	public static final String COPYRIGHT = "Copyright Example Software Co. 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	private CarmaMappingWizardPage mappingPage;
	/**
	 * Set in addPages and null when the reference has no instance reference, no CARMA resource
	 * behind it, or the lookup throws; performFinish compares it with the target's repository.
	 */
	protected RepositoryInstance instance = null;	
	
	protected ICARMAResourceReference reference;

	/**
	 * The reference must be non-null, because addPages calls isMember on it and performFinish
	 * writes the chosen resource into it.
	 */
	public MappingWizard(ICARMAResourceReference reference) {
		this.reference = reference;
		
		setWindowTitle(CarmaUIPlugin.getResourceString("mappingWiz_title")); //$NON-NLS-1$

		ImageDescriptor desc = CarmaImages.getImageDescriptor("wizban/folderserver_pipe.gif"); //$NON-NLS-1$
		setDefaultPageImageDescriptor(desc);
	}
	
	public void addPages() {
		super.addPages();
		
		// This has to run before the page is built, because the result picks which page
		// constructor is used.
		instance = getInitialRepositoryInstance();
		
		// For example, an instance reference whose resource lives in repository R opens the page
		// with R selected; with no instance, the page shows the manager instead, or nothing if the
		// manager lookup also returned null.
		if (instance != null)
			mappingPage = new CarmaMappingWizardPage("mappingPage1", instance, reference.isMember()); //$NON-NLS-1$
		else
			mappingPage = new CarmaMappingWizardPage("mappingPage1", getRepositoryManager(), reference.isMember()); //$NON-NLS-1$
			
		addPage(mappingPage);
	}
	
	public boolean performFinish() {
		ICARMAResourceReference projectReference = null;
		try {
			//get the selected resource
			CARMAResource target = mappingPage.getResource();
			
			//make sure that the instance is associated with the project
			if (instance != null && !instance.equals(target.getRepository())) {
				// The local resource is turned into an IResource either directly or through its
				// IAdaptable adapter, so that its project can be found.
				Object local = reference.getLocalResource();
				IResource resource = null;
				if (local instanceof IResource) {
					resource = (IResource)local;
				}
				else if (local instanceof IAdaptable) {
					resource = (IResource)((IAdaptable)local).getAdapter(IResource.class);
				}

				// With no workspace resource to take a project from, the reference's own instance
				// reference is used for the confirmation instead.
				if (resource == null) {
					projectReference = reference.getInstanceReference();
				}
				else {
					projectReference = ResourceUtils.getCarmaResourceReference(resource.getProject());
				}
				try {
					// A false answer from the confirmation ends finish with false, so the wizard
					// stays open and nothing is associated or set.
					if (projectReference != null && !CheckResourceAssociation.ConfirmInstanceAssociation(projectReference, target.getRepository())) {
						return false;
					}
				}
				catch (NotSynchronizedException e) {
					//the association cannot be confirmed, so do not finish
					e.printStackTrace();
					return false;
				}

				// When no project reference was found, no association is made, but the chosen
				// resource is still set below.
				if (projectReference != null) {
					//associate the project with the repository manager
					ResourceUtils.manageReference(new NullProgressMonitor(), projectReference, instance.getRepositoryManager());
				}
			}
				
			
			//by setting the resource we create the association	
			reference.setCarmaResource(mappingPage.getResource());

		} catch (CoreException e) {
			// Any CoreException from the association or from setting the resource is shown on the
			// page, and finish returns false.
			mappingPage.setErrorMessage(CarmaUIPlugin.getResourceString("mappingWiz_assocError")); //$NON-NLS-1$
			return false;
		} 
		
		return true;
	}
	
	/**
	 * Get the repository manager of the reference
	 * @return RepositoryManager
	 */
	protected RepositoryManager getRepositoryManager() {
		// Both lookup exceptions are swallowed, so callers get null and must handle a missing
		// manager.
		try {
			return reference.getRepositoryManager();
		} catch (CoreException ce) {	
		} catch (NotSynchronizedException nse){
		}
		return null;
	}
	
	/**
	 * Returns the repository of the CARMA resource behind the reference's instance reference, or
	 * null when any step is missing or throws.
	 */
	protected RepositoryInstance getInitialRepositoryInstance() {
		ICARMAResourceReference instanceRef =null;
		try {
			instanceRef = reference.getInstanceReference();
			if (instanceRef == null) {
				return null;
			}
			
			return instanceRef.getCarmaResource() == null ? null : instanceRef.getCarmaResource().getRepository();
		}
		catch (NotSynchronizedException e) {
			
		}
		catch (CoreException e) {
			
		}
		
		return null;
	}	
}
