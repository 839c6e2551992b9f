package com.ibm.carma.ui.wizard;

import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.CarmaUIPlugin;

/**
 * Wizard page used to create a new RAM Resource Container
 * 
 */
public class CARMANewContainerWizardPage extends CARMANewMemberWizardPage {

	public static final String COPYRIGHT = "Copyright Example Corp. 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Construct CARMANewContainerWizardPage
	 * 
	 * @param pageName
	 * @param initialParentContainer
	 */
	public CARMANewContainerWizardPage(String pageName, ResourceContainer initialParentContainer) {
		super(pageName, initialParentContainer);
	}

	/** 
	 * @see CARMANewMemberWizardPage#getResourceLabel()
	 */
	@Override
	protected String getResourceLabel() {
		return CarmaUIPlugin.getResourceString("new_cont_field"); //$NON-NLS-1$
	}

	/** 
	 * @see CARMANewMemberWizardPage#getResourceType()
	 */
	@Override
	protected int getResourceType() {
		return 1;
	}

	/**
	 * @see CARMANewMemberWizardPage#getHelpContext()
	 */
	@Override
	protected String getHelpContext() {
		return "com.ibm.carma.ui.CarmaNewContainer"; //$NON-NLS-1$
	}

}
