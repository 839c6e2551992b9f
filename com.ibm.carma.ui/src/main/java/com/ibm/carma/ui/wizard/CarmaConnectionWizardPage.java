package com.ibm.carma.ui.wizard;

import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;

/**
 * Wizard page used to collect required information to establish a new
 * connection to a RAM Carma
 * 
 */
public abstract class CarmaConnectionWizardPage extends WizardPage {

    public static final String COPYRIGHT = "(C) Copyright Example Corp. 2005, 2006 All" //$NON-NLS-1$
    + "Rights Reserved"; //$NON-NLS-1$
    
    /**
     * Constructs a CarmaConnectionWizardPage
     * @param pageName Page name used for wizard page
     */
    protected CarmaConnectionWizardPage(String pageName) {
		super(pageName);
	}

    /**
     * Constructs a CarmaConnectionWizardPage
     * @param pageName Page name used for wizard page
     * @param title Page title
     * @param titleImage Page image
     */
	protected CarmaConnectionWizardPage(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
     * Return RAM Carma Connection properties collected from the page
     * @return RAM Carma connection properties
     */
    public abstract Map<String, ?> getCarmaConnectionPropertiesMap();

    /**
     * Get the name associated with the RAM Carma
     * @return RAM Carma name
     */
    public abstract String getCarmaIdentifier();
    
    /**
     * Backend id passed to ModelFactory.createCARMA together with the identifier and properties.
     * It also appears in the error message when creation fails.
     */
    public abstract String getBackendId();

}
