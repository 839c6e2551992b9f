package com.ibm.carma.ui.wizard;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.ftt.common.logging.LogUtil;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard to manage the creation of a connection to a RAM Carma
 * 
 */
public class CarmaConnectionWizard extends Wizard 
{

    public static final String COPYRIGHT = "(C) Copyright Example Corp. 2005, 2006 All" //$NON-NLS-1$
    + "Rights Reserved"; //$NON-NLS-1$
    
    // Reference to wizard page 
    //
    protected CarmaConnectionWizardPage page = null;

    /**
     * Constructor that accepts a connection page reference
     * @param newpage Connection page needed to delegate connection behavior
     */
    public CarmaConnectionWizard(CarmaConnectionWizardPage newpage)
    {
        page = newpage;
        this.setWindowTitle( CarmaUIPlugin.getResourceString("newconn.wizard.title")); //$NON-NLS-1$
    }

    
    /** 
     * Add the single page used for creating a connection
     * @see org.eclipse.jface.wizard.IWizard#addPages()
     */
    public void addPages() 
    {
        addPage(page);
    }

    
    /** 
     * Creates the CARMA from the page data and registers it, reporting an
     * error if it cannot be created
     * @see org.eclipse.jface.wizard.IWizard#performFinish()
     */
    public boolean performFinish() 
    {
        try {
        	CARMA model = ModelFactory.eINSTANCE.createCARMA(page.getCarmaIdentifier(), page.getBackendId(), page.getCarmaConnectionPropertiesMap() );

            // Registration happens only after creation succeeds, so a failed creation adds nothing
            // to the registry.
            CarmaRegistry.getRegistry().addCarma( model );
            
            return true;
        } catch (Exception e) {
            IStatus status = new Status (IStatus.ERROR, "com.ibm.carma", 0,
                    CarmaUIPlugin.getResourceString
                            ("error.carma.create", //$NON-NLS-1$ 
                                    new String[] {page.getCarmaIdentifier(), page.getBackendId()}),
                    e);
            
            LogUtil.log(status);
            ErrorDialog.openError(getShell(), CarmaUIPlugin.getResourceString( "error.carma.new.title" ), status.getMessage(), status ); //$NON-NLS-1$
        }

        return false;
    }
}
