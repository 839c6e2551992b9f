package com.ibm.carma.ui.wizard;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.widget.CARMAContainerSelectionGroup;
import com.ibm.carma.ui.widget.CarmaResourceSelectionGroup;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * Used by {@link MappingWizard} to associate one resource with a remote resource. Displays
 * a resource chooser.
 */
public class CarmaMappingWizardPage extends WizardPage implements Listener 
{
	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved"; //$NON-NLS-1$
	
	private RepositoryInstance instance;
	private boolean requireMembers;
	private CarmaResourceSelectionGroup resourceGroup;
	
	/**
	 * Standard constructor for a WizardPage
	 * @param pageName Name of this wizard page
	 * @param instance Initial instance in the selection group
	 * @param requireMembers Set to true if a container is not a valid selection
	 */
	public CarmaMappingWizardPage(String pageName, RepositoryInstance instance, boolean requireMembers) 
	{
		super(pageName);
		// The page only becomes complete through handleEvent, so Finish stays disabled until the
		// user makes a valid selection.
		setPageComplete(false);	
		
		this.instance = instance;
		this.requireMembers = requireMembers;
		
		setTitle(CarmaUIPlugin.getResourceString("mappingPage_title")); //$NON-NLS-1$
		setDescription(CarmaUIPlugin.getResourceString("mappingPage_desc")); //$NON-NLS-1$
	}

	/** {@inheritDoc} */
	public void createControl(Composite parent) 
	{
		initializeDialogUnits(parent);
		
		Composite topLevel = new Composite(parent, SWT.NONE);
		topLevel.setLayout(new GridLayout());
		topLevel.setLayoutData(new GridData(SWT.FILL,SWT.FILL,false,false));
		topLevel.setFont(parent.getFont());
				
		// members need a resource selection group, otherwise only containers are offered
		if (requireMembers)
			resourceGroup = new CarmaResourceSelectionGroup(topLevel, this);
		else
			resourceGroup = new CARMAContainerSelectionGroup(topLevel, this);
		
		// Runs after the group exists, since it sets that group's selection.
		initialPopulateParentContainer();
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.carma.ui.CarmaMappingWiz"); //$NON-NLS-1$
		
		// Clears any message so the page opens without an error even though it is not yet
		// complete.
		setErrorMessage(null);
		setMessage(null);
		setControl(topLevel);
	}
	
	/** 
	 * {@inheritDoc}
	 * <p>Updates the page completion when the resource group's selection changes.</p> 
	 */
	public void handleEvent(Event event) 
	{
		// Completion is recomputed on every selection event from the group.
		setPageComplete(validatePage());
	}
	
	/**
	 * Verifies that the selection in the resource group is a {@link CARMAResource} and not 
	 * a container (if so required).
	 * @return False if selection is not set or if a container is in a selection when a resource is
	 * required. True if selection is correct.
	 */
	protected boolean validatePage()
	{
		// An empty selection is checked first, so the container check below never sees null.
		CARMAResource resource = resourceGroup.getSelectedResource();
		if (resource == null)
		{
			setErrorMessage(CarmaUIPlugin.getResourceString("mappingPage_emptyError")); //$NON-NLS-1$
			return false;
		}
		
		// Containers are rejected only when members are required. Otherwise any resource,
		// including a container, is accepted.
		if (requireMembers && resource instanceof ResourceContainer)
		{
			setErrorMessage(CarmaUIPlugin.getResourceString("mappingPage_invalidError")); //$NON-NLS-1$
			return false;
		}
		
		setErrorMessage(null);
		setMessage(null);
		return true;
	}
	
	/**
	 * Accessor method get the remote {@link CARMAResource} selected by the user
	 * @return The selection in the resource group
	 */
	public CARMAResource getResource()
	{
		// Returns null while nothing is selected.
		return resourceGroup.getSelectedResource();
	}
	
	/**
	 * Sets the currently selected resource in the group based on the user set repository data
	 * in the parent wizard. This prepopulates the "parent container" of the resource group for
	 * faster selection..
	 */
	protected void initialPopulateParentContainer() 
	{
		// With no instance the group starts with no preselection.
		if (instance != null)
			resourceGroup.setSelectedResource(instance,false);
	}
}
