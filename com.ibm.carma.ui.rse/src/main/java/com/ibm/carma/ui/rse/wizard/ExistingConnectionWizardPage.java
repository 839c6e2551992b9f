/*
 * Builds a wizard page with two labelled rows: a read-only drop-down of the RSE host aliases and a
 * text field for the name of the new CARMA connection. Each selection or edit runs validatePage,
 * which shows an error and marks the page complete only when a host is chosen, the trimmed name is
 * not empty and the registry has no CARMA under that name. The wizard then reads the name, the
 * chosen alias under "aliasName" and a fixed backend id. createControl must run before those
 * getters, because the widgets are null until it does.
 */
package com.ibm.carma.ui.rse.wizard;

import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.rse.CarmaRSEHelpContexts;
import com.ibm.carma.ui.rse.CarmaRSEUIMessages;
import com.ibm.carma.ui.wizard.CarmaConnectionWizardPage;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Collects the RSE connection a new CARMA connection connects through and the name of the CARMA connection.
 */
public class ExistingConnectionWizardPage extends CarmaConnectionWizardPage {

	private Combo connectionCombo;

	private Text nameText;

	public ExistingConnectionWizardPage() {
		super("existingConnection", CarmaRSEUIMessages.existingWizard_pageTitle, null); //$NON-NLS-1$
		setDescription(CarmaRSEUIMessages.wizard_msg);
		// Starts incomplete because nothing is chosen yet, and validation runs only on widget
		// events.
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns keep each label on the same row as its widget.
		composite.setLayout(new GridLayout(2, false));
		Listener validator = new Listener() {
			public void handleEvent(Event event) {
				validatePage();
			}
		};

		new Label(composite, SWT.NONE).setText(CarmaRSEUIMessages.rse_combo_desc);
		// READ_ONLY limits the text to entries from the list, so getText returns an alias or an
		// empty string.
		connectionCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		connectionCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		for (IHost host : RSECorePlugin.getTheSystemRegistry().getHosts()) {
			connectionCombo.add(host.getAliasName());
		}
		connectionCombo.addListener(SWT.Selection, validator);

		new Label(composite, SWT.NONE).setText(CarmaRSEUIMessages.carma_name_desc);
		nameText = new Text(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.addListener(SWT.Modify, validator);

		IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
		help.setHelp(composite, CarmaRSEHelpContexts.EXISTING_WIZ);
		help.setHelp(connectionCombo, CarmaRSEHelpContexts.EXISTING_WIZ_CONNECTIONS);
		help.setHelp(nameText, CarmaRSEHelpContexts.EXISTING_WIZ_NAME);
		setControl(composite);
	}

	// the page is complete when an RSE connection is chosen and the name is given and not used by another CARMA
	private void validatePage() {
		String error = null;
		// A selection index of -1 means no host has been picked.
		if (connectionCombo.getSelectionIndex() < 0) {
			error = CarmaRSEUIMessages.wizard_error_noconn;
		} else if (getCarmaIdentifier().length() == 0) {
			error = CarmaRSEUIMessages.wizard_error_noname;
		} else if (CarmaRegistry.getRegistry().getCarma(getCarmaIdentifier()) != null) {
			error = CarmaRSEUIMessages.wizard_error_same;
		}
		setErrorMessage(error);
		setPageComplete(error == null);
	}

	public Map<String, ?> getCarmaConnectionPropertiesMap() {
		Map<String, String> properties = new HashMap<String, String>();
		// The combo text is the selected host alias.
		properties.put("aliasName", connectionCombo.getText()); //$NON-NLS-1$
		return properties;
	}

	public String getCarmaIdentifier() {
		return nameText.getText().trim();
	}

	public String getBackendId() {
		// The backend id is the same whichever host is chosen.
		return "com.ibm.carma.client.rse.datastore"; //$NON-NLS-1$
	}
}
