package com.ibm.carma.ui.internal.wizard;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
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
 * Lets the user pick the CARMA resource to map. The page stays incomplete until validatePage
 * accepts the selection in the resource group.
 */
public class CarmaMappingWizardPage extends WizardPage implements Listener {

	public static final String COPYRIGHT = "Copyright Example Software Co. 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	//CARMA containers can be used as parents
	private boolean requireMembers = false;
	
	private RepositoryManager manager;    
	private CarmaResourceSelectionGroup resourceGroup;	
	private RepositoryInstance instance;
	
    /** 
    * The constructor.
    * 
    * @param pageName the name of the page
    * @param instance the currently chosen instance
    * @param requireMembers boolean which specifies whether or not a resource is required
    */
    public CarmaMappingWizardPage(String pageName, RepositoryInstance instance, boolean requireMembers) {
        super(pageName);
        
        // Starts incomplete. Only handleEvent, run by the selection group, can mark it complete.
        setPageComplete(false);    
	    this.instance = instance;
	    
	    // With no instance, manager stays null. initialPopulateParentContainer then leaves the
	    // group without input.
	    if (this.instance != null) {
	    	this.manager = this.instance.getRepositoryManager();
	    }
	    
		this.requireMembers = requireMembers;
		
		setTitle(CarmaUIPlugin.getResourceString("mappingPage_title")); //$NON-NLS-1$
		setDescription(CarmaUIPlugin.getResourceString("mappingPage_desc")); //$NON-NLS-1$
    }

    /** 
     * The constructor.
     * 
     * @param pageName the name of the page
     * @param manager the repository manager containing the repository to use
     * @param requireMembers boolean which specifies whether or not a resource is required
     */
     public CarmaMappingWizardPage(String pageName, RepositoryManager manager, boolean requireMembers) {
         super(pageName);
         
         setPageComplete(false);    
	     this.manager = manager;
		 this.requireMembers = requireMembers;
		
		setTitle(CarmaUIPlugin.getResourceString("mappingPage_title")); //$NON-NLS-1$
		setDescription(CarmaUIPlugin.getResourceString("mappingPage_desc")); //$NON-NLS-1$
     }
		
	public void createControl(Composite parent) {
		
		initializeDialogUnits(parent);
		
		Composite topLevel = new Composite(parent, SWT.NONE);
		topLevel.setLayout(new GridLayout());
		topLevel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		topLevel.setFont(parent.getFont());

		//Create the resource selection group
		if (requireMembers) {
			// A member is required, so the group must be able to select members. Otherwise only
			// containers can be chosen.
			resourceGroup = new CarmaResourceSelectionGroup(topLevel, this);
		} else {
			resourceGroup = new CARMAContainerSelectionGroup(topLevel, this);
		}
					
		// Must run after resourceGroup is created, because it dereferences it.
		initialPopulateParentContainer();

		// help context
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.carma.ui.CarmaMappingWiz"); //$NON-NLS-1$

		// Clears messages so the page first shows no error, even though it is not yet complete.
		setErrorMessage(null);
		setMessage(null);
		setControl(topLevel);
	}
	
	/**
	 * An event when something happens that needs to cause the wizard to be
	 * re-verified.
	 */
	public void handleEvent(Event event) {
		// Completeness is recomputed on every event from the selection group.
		setPageComplete(validatePage());
	}
	
	/**
	 * Does nothing if the page is complete, returns false otherwise
	 * populates the error area with an appropriate message
	 * 
	 * @return boolean whether the page is complete
	 */
	protected boolean validatePage() {
		boolean result = true;
		
		//get the resource selected
		CARMAResource resource = resourceGroup.getSelectedResource();
		
		// Any non-null resource passes unless members are required. In that case a container is
		// rejected.
		if (resource == null) {
			//nothing is selected
			setErrorMessage(CarmaUIPlugin.getResourceString("mappingPage_emptyError")); //$NON-NLS-1$
			result = false;
			
		} else if (requireMembers && resource instanceof ResourceContainer) {
			//a container is selected when we need a member
			setErrorMessage(CarmaUIPlugin.getResourceString("mappingPage_invalidError")); //$NON-NLS-1$
			result = false;
			
		} else {
			//all OK
			setErrorMessage(null);
			setMessage(null);
		}
						
		return result;
	}
	
	/**
	 * Returns the CARMA resource that has been selected
	 * 
	 * @return CARMAResource the selected resource
	 */
	public CARMAResource getResource() {
		return resourceGroup.getSelectedResource();
	}
	
	/**
	 * Initialize the view based on what is in the current selection
	 */
	protected void initialPopulateParentContainer() {
	    // A known instance takes precedence and is preselected. The manager is used only when
	    // there is no instance.
	    if (this.instance != null) {
	    	resourceGroup.setSelectedResource(this.instance, true);
	    } else if (this.manager != null) {
	        resourceGroup.setInput(this.manager);  
	    }
	}

}
