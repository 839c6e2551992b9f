package com.ibm.carma.ui.wizard;

import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.CarmaHelpContexts;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.widget.TransferTypeCombo;
import com.ibm.carma.ui.widget.CARMAResourceAndContainerGroup;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Wizard page used to create a new RAM Resource
 * 
 */
public class CARMANewMemberWizardPage extends WizardPage implements Listener {
	// RAM Container and Name
	private ResourceContainer initialParentContainer;

	private CARMAResourceAndContainerGroup resourceGroup;

	// Advanced/Transfer Support
	private TransferTypeCombo transferType;
	private Composite advancedComposite, transferComposite;
	private Label transferLabel;
	private Button transferEnabled;

	public static final String COPYRIGHT = "Copyright Example Corp. 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Construct a CARMANewMemberWizardPage (WizardPage used to create a new RAM Resource)
	 * @param pageName
	 * @param initialParent
	 */
	public CARMANewMemberWizardPage(String pageName, ResourceContainer initialParent) {
		super(pageName);
		// The page stays incomplete until the resource group sends an event that validates.
		setPageComplete(false);
		initialParentContainer = initialParent;
	}

	/**
	 * Return the label that will be displayed for the resource name text box.
	 * Subclasses may override to provide a more descriptive label
	 * 
	 * @return String
	 */
	protected String getResourceLabel() {
		return CarmaUIPlugin.getResourceString("new_member_field"); //$NON-NLS-1$
	}

	/**
	 * Return the resource type for which this page will perform verification.
	 * 
	 * @return int
	 */
	protected int getResourceType() {
		// Passed unchanged to CARMAResourceAndContainerGroup; subclasses override it to change
		// what the group verifies.
		return 0;
	}

	/**
	 * Retrieve the selected Parent Container
	 * 
	 * @return the new resource parent container
	 */
	public ResourceContainer getParentContainer() {
		// resourceGroup only exists after createControl, so this and getMemberName must not be
		// called before then.
		return resourceGroup.getParentContainer();
	}

	/**
	 * Retrieve the Member Name
	 * 
	 * @return the new Resource name
	 */
	public String getMemberName() {
		return resourceGroup.getResourceName();
	}

	protected boolean isBinary() {
		// Reads the combo even while it is disabled; getBinary checks the checkbox first.
		return this.transferType.getSelectedTransfer().isBinary();
	}

	protected boolean isBinarySet() {
		return this.transferEnabled.getSelection();
	}

	/**
	 * Tri-state: null when the transfer option is unchecked, otherwise the combo's binary choice.
	 */
	protected Boolean getBinary() {
		if (isBinarySet()) {
			return new Boolean(isBinary());
		}
		return null;
	}

	/**
	 * Handle Event
	 * 
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// Every change reported by the resource group revalidates the whole page.
		setPageComplete(validatePage());
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);

		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(
			new GridData(
				GridData.FILL,
				GridData.FILL,
				false,
				false));
		composite.setFont(parent.getFont());

		resourceGroup =
			new CARMAResourceAndContainerGroup(composite, this, getResourceLabel(), getResourceType());

		// Advanced Button
		final Button advanced = new Button(composite, SWT.PUSH);
		advanced.setText(CarmaUIPlugin.getResourceString("newMemberWiz_advancedClosed"));
		advanced.setLayoutData(
			new GridData(
				GridData.BEGINNING,
				GridData.BEGINNING,
				false,
				false));
		advanced.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {

				// advancedComposite is created further down in createControl. This listener can
				// only fire after createControl has finished, so it is set by then.
				advancedComposite.setVisible(!advancedComposite.isVisible());
				if (advancedComposite.isVisible()) {
					advanced.setText(CarmaUIPlugin.getResourceString("newMemberWiz_advancedOpen"));
				}
				else {
					advanced.setText(CarmaUIPlugin.getResourceString("newMemberWiz_advancedClosed"));
				}
			}

		});

		// Advanced Options
		advancedComposite = new Composite(composite, SWT.NULL);
		advancedComposite.setLayout(new GridLayout());
		advancedComposite.setVisible(false);

		// Transfer option
		this.transferEnabled = new Button(advancedComposite, SWT.CHECK);
		this.transferEnabled.setText(CarmaUIPlugin.getResourceString("newMemberWiz_transOption"));

		// Transfer composite
		this.transferComposite = new Composite(advancedComposite, SWT.NULL);
		transferComposite.setLayout(new GridLayout(2, false));
		GridData gd = new GridData();
		gd.horizontalIndent = 10;
		transferComposite.setLayoutData(gd);

		// Transfer Type
		this.transferLabel = new Label(transferComposite, SWT.NONE);
		this.transferLabel.setText(CarmaUIPlugin
			.getResourceString("carmaProps_transferType"));
		// The combo's initial binary setting follows the initial parent container, and is false
		// when there is none.
		this.transferType = new TransferTypeCombo(transferComposite, this.initialParentContainer != null && this.initialParentContainer.isBinary());

		// Set the transfer/mode settings based on check box selection
		handleTransferEnablement();
		this.transferEnabled.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				handleTransferEnablement();
			}
		});

		// Runs after resourceGroup exists, because it writes into it.
		initialPopulateParentContainer();

		// Give a context sensitive help topic for the page as a whole
		CarmaHelpContexts.recursiveAdd(parent, getHelpContext());

		// The page opens with no message even though it is still incomplete.
		this.setErrorMessage(null);
		this.setMessage(null);

		// Set the page
		setControl(composite);
	}

	private void handleTransferEnablement() {
		boolean enabled = this.transferEnabled.getSelection();

		this.transferLabel.setEnabled(enabled);
		this.transferType.setEnabled(enabled);
	}

	/**
	 * Get the help context object for the page as a whole.
	 * 
	 * @return
	 */
	protected String getHelpContext() {
		return "com.ibm.carma.ui.CarmaNewMember"; //$NON-NLS-1$
	}

	/**
	 * Populate the Parent container with the container provided or null if not
	 * set properly.
	 */
	protected void initialPopulateParentContainer() {		
		if (initialParentContainer != null)
			resourceGroup.setParentContainer(initialParentContainer);
	}

	/**
	 * Validate the page
	 * 
	 * @return Success or failure for verification.
	 */
	protected boolean validatePage() {
		if (!resourceGroup.isControlValid()) {
			// Problem types 1 and 4 are shown as a message rather than an error
			if ((resourceGroup.getProblemType() == 1) ||
					(resourceGroup.getProblemType() == 4)) {		
				// The error is cleared so the text shows as an ordinary message. The page still
				// counts as incomplete because false is returned.
				setMessage(resourceGroup.getProblemMessage());
				setErrorMessage(null);
			}
			else {
				// The previous plain message is left in place; the error message takes precedence
				// while it is set.
				setErrorMessage(resourceGroup.getProblemMessage());
			}
			return false;
		}

		setErrorMessage(null);
		setMessage(null);
		return true;
	}
}
