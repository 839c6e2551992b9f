/*
 * Wizard page where the user chooses between only associating resources with a repository and also
 * transferring them into a CARMA container. The transfer radio button and the container group both
 * report changes to handleEvent, which enables the group only while transfer is chosen and
 * refreshes the associate label. The wizard calls setRepository before showing the page, and reads
 * isSetTransfer and getTransferLocation when finishing or going back.
 */
package com.ibm.carma.ui.internal.wizard.team;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.widget.RadioButtonLine;
import com.ibm.carma.ui.widget.CARMAContainerSelectionGroup;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * This page asks whether to only associate the resources or to also
 * transfer them to a CARMA container.
 */
public class CarmaContentLocationPage extends CarmaTeamBaseWizardPage implements Listener {
	
	public static final String COPYRIGHT = "Copyright Example Software Co. 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

    /** 
     * The constructor.
     * 
     * @param pageName the name of the page
     */
    public CarmaContentLocationPage(String pageName) {
        super(pageName);
        
		setTitle(CarmaUIPlugin.getResourceString("contentLoc_title")); //$NON-NLS-1$
		setDescription(CarmaUIPlugin.getResourceString("contentLoc_desc")); //$NON-NLS-1$

    }
    
	/**
	 * Created in createControl, so they are null until the page's control exists.
	 */
	protected RadioButtonLine associate;
	protected RadioButtonLine transfer;
	
	protected CARMAContainerSelectionGroup containerGroup;

	public void createControl(Composite parent) {

		Composite composite = createComposite(parent);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				composite, "com.ibm.carma.ui.TeamContentPage"); //$NON-NLS-1$
		
		associate = new RadioButtonLine(composite, null, CarmaUIPlugin.getResourceString("contentLoc_assocLabel"), 4); //$NON-NLS-1$
		transfer = new RadioButtonLine(composite, this, CarmaUIPlugin.getResourceString("contentLoc_transLabel")); //$NON-NLS-1$
		
		//Create the resource selection group
		containerGroup = new CARMAContainerSelectionGroup(composite, this);
		
		// The page opens with association chosen and is complete, since associating alone needs no
		// container.
		associate.setSelection(true);
		
		setControl(composite);
		setMessage(null);
		setErrorMessage(null);
		setPageComplete(true);
	}
	
	/**
	 * The label is the associate text followed by the repository name, for example the text plus R
	 * for a resource in repository R; with no resource, the empty-repository text is used and the
	 * page is made incomplete.
	 */
	private void updateAssociateText(CARMAResource resource) {
		String instanceName = CarmaUIPlugin.getResourceString("contentLoc_emptyRepos"); //$NON-NLS-1$
		
		if (resource != null) {
			instanceName = resource.getRepository().getName();
		} else {
			setPageComplete(false);
		}
		
		associate.setText(CarmaUIPlugin.getResourceString("contentLoc_assocLabel") + instanceName); //$NON-NLS-1$
	}

	/**
	 * The page is first marked complete and then made incomplete again inside updateAssociateText
	 * if no container is selected, so the last call decides.
	 */
	public void handleEvent(Event event) {
		setPageComplete(true);
		containerGroup.setEnabled(transfer.isSelected());	
		updateAssociateText(containerGroup.getSelectedResource());
		validateControls();
	}

	/**
	 * Returns false before createControl has run; with transfer chosen it is true only when a
	 * container is selected, and with association chosen it is always true.
	 */
	protected boolean validateControls() {
		if (transfer != null && containerGroup != null) {
			if (transfer.isSelected()) {
				if (containerGroup.getSelectedResource() != null) {
					return true;
				} else {
					return false;
				}
			}
			
			return true;
		}
		
		return false;
	}
		
	/**
	 * Needs createControl to have run, since it uses both the associate label and the container
	 * group.
	 */
	public void setRepository(RepositoryInstance instance) {
		updateAssociateText(instance);
		containerGroup.setSelectedResource(instance, true);
	}
	
	public ResourceContainer getTransferLocation() {
		return containerGroup.getSelectedResource();
	}
	
	public boolean isSetTransfer() {
		return transfer.isSelected();
	}
	
	/**
	 * Going through the wizard lets its getPreviousPage override run, which passes the transfer
	 * container's repository back to the repository page.
	 */
	public IWizardPage getPreviousPage() {
		return getWizard().getPreviousPage(this);
	}
	
	public void performHelp() {
		 getControl().notifyListeners(SWT.Help, new Event());
	}
}
