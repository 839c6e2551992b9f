package com.ibm.carma.ui.wizard;

import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaImages;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.Wizard;

/**
 * This class wraps the CarmaMappingWizardPage used to add/edit a remote resource
 * reference that this resource maps to.
 */
public class MappingWizard extends Wizard 
{
	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved"; //$NON-NLS-1$
	
	private CarmaMappingWizardPage mappingPage;
	
	protected ICARMAResourceReference reference;
	
	/**
	 * Constructor
	 * @param reference Resource whose reference is being added/edited
	 */
	public MappingWizard(ICARMAResourceReference reference) 
	{
		this.reference = reference;
		this.setWindowTitle(CarmaUIPlugin.getResourceString("mappingWiz_title")); //$NON-NLS-1$
		this.setDefaultPageImageDescriptor(CarmaImages.getImageDescriptor("wizban/folderserver_pipe.gif")); //$NON-NLS-1$
	}

	/**
	 * Adds the {@link CarmaMappingWizardPage} mapping page to the wizard.
	 */	
	@Override
	public void addPages() 
	{
		super.addPages();
		// A member reference requires a non-container selection. Other references get a
		// container-only chooser.
		mappingPage = new CarmaMappingWizardPage("mappingPage1", getInitialRepositoryInstance(), reference.isMember()); //$NON-NLS-1$
		addPage(mappingPage);
	}
	
	/**
	 * When finished, this method tells the resource being associated to map to the Carma
	 * Resource value the user specified in the mapping page. 
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 * @return true for success
	 */
	public boolean performFinish() 
	{
		try {
			// On failure the wizard stays open and shows the error on the page, because false is
			// returned.
			reference.setCarmaResource(mappingPage.getResource());
			return true;
		} catch (CoreException e) {
			mappingPage.setErrorMessage(CarmaUIPlugin.getResourceString("mappingWiz_assocError")); //$NON-NLS-1$
			return false;
		}
	}
	
	/**
	 * If this resource has been synchronized, allow the selection box in the mapping page to
	 * show that instance initially.
	 * @return The instance currently linked to this reference, or null if it hasn't been synchronized
	 */
	protected RepositoryInstance getInitialRepositoryInstance()
	{
		try {
			// Any failure along this chain yields null, which leaves the mapping page without a
			// preselected instance.
			return reference.getInstanceReference().getCarmaResource().getRepository();
		} catch (NotSynchronizedException e) {
			// we don't care because we are leaving it null
		} catch (CoreException e) {
			// we don't care because we are leaving it null
		}
		return null;
	}
}
