package com.ibm.carma.ui.rse.wizard;

import com.ibm.carma.ui.rse.CarmaRSEUIMessages;
import com.ibm.carma.ui.wizard.CarmaConnectionWizard;

/**
 * Creates a CARMA connection that connects through an existing RSE connection.
 */
public class ExistingConnectionWizard extends CarmaConnectionWizard {

	public ExistingConnectionWizard() {
		// The page supplies the RSE alias, the identifier and the backend id for the new
		// connection.
		super(new ExistingConnectionWizardPage());
		setWindowTitle(CarmaRSEUIMessages.wizard_title);
	}
}
