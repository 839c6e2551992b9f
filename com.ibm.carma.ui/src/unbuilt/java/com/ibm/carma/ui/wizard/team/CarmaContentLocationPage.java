package com.ibm.carma.ui.wizard.team;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.widget.CARMAContainerSelectionGroup;
import com.ibm.carma.ui.widget.RadioButtonLine;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * This is the third page of the {@link BaseCarmaTeamSharingWizard}. The user may choose to associate
 * a resource with a repository or transfer the contents of a resource to a container in the remote
 * repository. If the user chooses transfer, a container chooser on the page is used.
 */
public class CarmaContentLocationPage extends CarmaTeamBaseWizardPage implements Listener
{
	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved"; //$NON-NLS-1$

	protected RadioButtonLine associate;
	protected RadioButtonLine transfer;
	protected CARMAContainerSelectionGroup containerGroup;
	
	/**
	 * Constructor
	 * @param pageName Name of wizard page
	 */
	public CarmaContentLocationPage(String pageName) 
	{
		super(pageName);
		
		setTitle(CarmaUIPlugin.getResourceString("contentLoc_title")); //$NON-NLS-1$
		setDescription(CarmaUIPlugin.getResourceString("contentLoc_desc")); //$NON-NLS-1$
	}

	/**
	 * Create the page's control, set up the transfer/association radiobuttons, the resource
	 * tree (selection group), and listen for interactions.
	 * <br /> {@inheritDoc}
	 */
	public void createControl(Composite parent) 
	{
		Composite composite = createComposite(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.carma.ui.TeamContentPage"); //$NON-NLS-1$

		// This button has no listener, so selection events reach handleEvent only from the
		// transfer button and the container group.
		associate = new RadioButtonLine(composite, null, CarmaUIPlugin.getResourceString("contentLoc_assocLabel"), 4); //$NON-NLS-1$
		transfer = new RadioButtonLine(composite, this, CarmaUIPlugin.getResourceString("contentLoc_transLabel")); //$NON-NLS-1$
		// The container group also reports its selection changes to this page.
		containerGroup = new CARMAContainerSelectionGroup(composite, this);		
		
		// Association is the default and needs no container, so the page can start complete.
		associate.setSelection(true);
		
        setControl(composite);
        setMessage(null);
        setErrorMessage(null);
	    setPageComplete(true);		
	}

	/**
	 * Can only mark the page incomplete, never complete. Callers that want completion must set it
	 * before calling.
	 */
	private void updateAssociateText(CARMAResource resource)
	{
		String instanceName = CarmaUIPlugin.getResourceString("contentLoc_emptyRepos"); //$NON-NLS-1$
		// Without a selected resource the label shows a placeholder instead of a repository name.
		if (resource != null)
			instanceName = resource.getRepository().getName();
		else
			setPageComplete(false);

		associate.setText(CarmaUIPlugin.getResourceString("contentLoc_assocLabel") + instanceName); //$NON-NLS-1$
	}
	
	/** 
	 * {@inheritDoc} <br />
	 * <p>This method enables or disables the container group depending on the state
	 * of the transfer button and updates the associate text.
	 */
	public void handleEvent(Event event) 
	{
		// Reset to complete first so that only a missing selection in updateAssociateText makes it
		// incomplete again.
		setPageComplete(true);
		// The container chooser is usable only while transfer is chosen.
		containerGroup.setEnabled(transfer.isSelected());
		updateAssociateText(containerGroup.getSelectedResource());
		validateControls();
	}

	/**
	 * This method validates the selected resource if transfer is selected.
	 * @return true if selected and there is a valid item selected in the tree control,
	 * true if not selected. False if selected and value is invalid.
	 */
	protected boolean validateControls()
	{
		// Returns false until createControl has built the controls.
		if (transfer != null && containerGroup != null)
		{
			if (transfer.isSelected())
			{
				if (containerGroup.getSelectedResource() != null)
					return true;
				else
					return false;
			}
			else return true;
		}
		else return false;
	}
	
	/**
	 * This method is called from the parent of this page and sets the local repository instance
	 * in the text description for the associate button. If the instance is null, the text indicates
	 * there was no selection. Either way, the resource group 
	 * is directed to this instance as default selected item.
	 * @param instance Repository instance to display
	 */
    public void setRepository(RepositoryInstance instance)
    {
    	// Called on forward navigation, so the label and default container follow the repository
    	// chosen on the previous page.
    	updateAssociateText(instance);
    	containerGroup.setSelectedResource(instance, true);
    }
    
    /**
     * Accessor method to find the resource selected by the user in the container group. This
     * method does not check for null value.
     * @return The container selected by the user.
     */
    public ResourceContainer getTransferLocation()
    {
        // Returns null while nothing is selected in the container group.
        return containerGroup.getSelectedResource();
    }
    
    /**
     * Returns which of the two radio buttons was selected
     * @return true if transfer is selected, false if associate is selected
     */
    public boolean isSetTransfer()
    {
        // Requires createControl to have run, since the button is created there.
        return transfer.isSelected();
    }

    /**
     * Asks the wizard for the page that precedes this one.
     * @return The wizard page that precedes this wizard page or null.
     */    
    public IWizardPage getPreviousPage()
    {
        // Goes through the wizard so its getPreviousPage override can sync the repository page
        // before going back.
        return getWizard().getPreviousPage(this);
    }
 }
