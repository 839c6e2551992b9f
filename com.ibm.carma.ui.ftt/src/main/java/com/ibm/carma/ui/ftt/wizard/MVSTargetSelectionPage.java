package com.ibm.carma.ui.ftt.wizard;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.util.StringUtils;
import com.ibm.carma.ui.ftt.Policy;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.util.FTTUtils;
import com.ibm.carma.ui.ftt.util.ZOSStringParser;
import com.ibm.ftt.mvs.client.validation.IMVSNameValidator;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalContainer;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.ftt.ui.rse.utils.RSEViewLabelAndContentProvider;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.DrillDownComposite;

/**
 * This wizard page is used when the target system is a mainframe host. The 
 * user must input a valid dataset name which will become the root of a project.
 *
 */
public class MVSTargetSelectionPage extends BaseRemoteProjectWizardPage {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";

	/**
	 * Setting keys shared by initValues and saveValues. Both must use the same key for each value.
	 */
	private static final String TARGET_LOCATION = "targetLocation";	
	private static final String FILTERS_SHOWN = "filtersShown";
	private static final String ADD_PDS = "addPDS";
	
	private boolean containerRequired;
	
	/** The text box used to specify the new project location. */
	private Text locationName;
	
	/** The button that validates the specified dataset. */
	private Button validateResourceButton;
	
	/** Toggles the showing of Filter options in the context selector. */
	private Button showResourceTreeButton;
	
	/** The MVS resource selection tree viewer. */
	private TreeViewer zResourceViewer;
	
	/** Specifies whether to add the PDS to the project */
	private Button addPDSButton;	
	
	
	/**
	 * This listener is used by the validate button to check the
	 * validity of the specified dataset. This will result in a 
	 * remote call to the target expecting a valid dataset.
	 */
	class ValidateDataSetSelectionListener implements Listener, IRunnableWithProgress
	{
		public ValidateDataSetSelectionListener()
		{
			// Nothing to do
		}
		
		public void handleEvent(Event e) {
			try {
				// Clears any earlier error so a stale one is not left beside the result of this
				// check.
				setErrorMessage(null);
				// Runs on the UI thread (fork false) and can be cancelled, so the runnable may
				// call setErrorMessage and setMessage directly. A normal return skips the generic
				// failure message below.
				getContainer().run(false, true, this);
				return;
			}
			catch (InterruptedException ie) {
				Policy.logError(ie);
			}
			catch (InvocationTargetException ite) {
				Policy.logError(ite);
			}
			// Reached only when the runnable throws or is interrupted. The cause goes to the log,
			// and the user sees one generic message.
			setErrorMessage(RemoteProjectResources.mvsTarget_validateError);
		}

		public void run(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException
		{
			monitor.beginTask(RemoteProjectResources.mvsTarget_validateTask, 100);
			try {
				// When no system is returned, no message is set at all.
				IOSImage system = connectSystem();
				if (system != null) {
					ZOSDataSet dataSet = FTTUtils.findPhysicalDataset(
							system, getTargetDataSetName());
					
					// Outcomes, checked in order: no dataset found, then a non-container dataset
					// when a container is required, then success.
					if (dataSet == null)
						setErrorMessage(RemoteProjectResources.mvsTarget_dsNameError);
					else if (containerRequired &&
							!(dataSet instanceof IPhysicalContainer))
						setErrorMessage(RemoteProjectResources.mvsTarget_dsContainerError);
					else
						setMessage(RemoteProjectResources.formatDataSetMessage(
								RemoteProjectResources.mvsTarget_validName));
				}
			}
			finally {
				// In finally so the monitor is closed even if the lookup throws.
				monitor.done();
			}
		}
	}

	/**
	 * Ensures the resource name entered by the user is in upper case.
	 */
	class ResourceNameVerifyListener implements VerifyListener 
	{
		public void verifyText(VerifyEvent e) {
			// The verify event fires before the text changes, so the field, the parser and the
			// saved setting only ever see upper case.
			e.text = e.text.toUpperCase();
		}
	}
	
	/**
	 * Validates the resource name specified by the user when modified.
	 */
	class ResourceNameModifyListener implements ModifyListener
	{
		/** Used to parse the dataset name and optional member name. */
		private ZOSStringParser parser;
		
		/**
		 * Constructor.
		 */
		public ResourceNameModifyListener() {
			parser = new ZOSStringParser();
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
		 */
		public void modifyText(ModifyEvent e) 
		{
			// One parser is reused for every keystroke. Each call re-parses the whole current
			// text.
			parser.setIdentifer(getTargetResourceName());
			
			// A member part has been started but is not complete. The page is marked incomplete
			// with no error message, so a name still being typed is not reported as wrong.
			if (!parser.isComplete() && parser.isMemberStart()) {
				setPageComplete(false);
				return;
			}
		
			boolean valid = false;			
			// A member name that is present but not closed is an error, and the dataset part is
			// not checked.
			if (parser.isSetMemberName() && 
					!parser.isMemberEnd()) {
				setErrorMessage(RemoteProjectResources.mvsTarget_memNameError);
				valid = false;
			}
			else {
				valid = validateDataSetName(parser.getDataSetName());
				// The member is checked only when the dataset part is valid, so the dataset error
				// takes priority.
				if (valid && parser.isSetMemberName())
					valid = validateMemberName(parser.getMemberName());
			}
			
			// Only names that pass these local checks can be validated against the host or
			// complete the page.
			validateResourceButton.setEnabled(valid);
			setPageComplete(valid);
		}

		/**
		 * Validates the dataset name. Display a suitable error
		 * message if not valid.
		 */
		protected boolean validateDataSetName(String dataSetName) 
		{
			if (dataSetName == null || dataSetName.length() == 0) {
				setErrorMessage(RemoteProjectResources.formatDataSetMessage(
						RemoteProjectResources.mvsTarget_emptyName));
				return false;
			}

			// Rejected before the validator is called, so no remote codepage lookup is needed for
			// this case.
			if (dataSetName.indexOf(' ') > -1) {
				setErrorMessage(RemoteProjectResources.formatDataSetMessage(
						RemoteProjectResources.mvsTarget_invalidName));
				return false;
			}

			// A non-zero code is an error that the validator turns into its own message. The check
			// uses the remote codepage.
			int rc = IMVSNameValidator.singleton.validateDataSetName(
					dataSetName, getCarma().getRemoteCodepage());
			if (rc != 0) {
				setErrorMessage(IMVSNameValidator.singleton.getErrorMessage(rc));
				return false;
			}

			// Clears both the error and any earlier success message from the remote check.
			setErrorMessage(null);
			setMessage(null);
			return true;
		}
		
		/**
		 * Validates the member name. Display a suitable error
		 * message if not valid.
		 */
		protected boolean validateMemberName(String memberName) 
		{
			if (memberName == null || memberName.length() == 0) {
				setErrorMessage(RemoteProjectResources.formatPDSMemberMessage(
						RemoteProjectResources.mvsTarget_emptyName));
				return false;
			}

			int rc = IMVSNameValidator.singleton.validateMemberName(
					memberName, getCarma().getRemoteCodepage());
			if (rc != 0) {
				setErrorMessage(IMVSNameValidator.singleton.getErrorMessage(rc));
				return false;
			}

			setErrorMessage(null);
			setMessage(null);
			return true;
		}		
	}
	
	/**
	 * Constructor.
	 *
	 * @param name page name.
	 * @param carma application model reference.
	 */
	public MVSTargetSelectionPage(String name, CARMA carma, boolean containerRequired) {
		super(name, RemoteProjectResources.mvsTarget_pageTitle, null, carma);
		setDescription(RemoteProjectResources.mvsTarget_pageDesc);
		this.containerRequired = containerRequired;
		// Stays incomplete until the modify listener accepts a name.
		setPageComplete(false);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) 
	{
		initializeDialogUnits(parent);
		
		Composite topLevel = new Composite(parent, SWT.NONE);
		topLevel.setLayout(new GridLayout());
		topLevel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		topLevel.setFont(parent.getFont());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(topLevel, 
				"com.ibm.carma.ui.ftt.RemoteTargetSelection");
		
		Label label = new Label(topLevel, SWT.NONE);
		label.setText(RemoteProjectResources.mvsTarget_locLabel);
		label.setFont(parent.getFont());
				
		locationName = new Text(topLevel, SWT.BORDER);
		locationName.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		locationName.addVerifyListener(new ResourceNameVerifyListener());
		locationName.addModifyListener(new ResourceNameModifyListener());
		locationName.setFocus();
		
		showResourceTreeButton = new Button(topLevel, SWT.CHECK);
		showResourceTreeButton.setText(RemoteProjectResources.mvsTarget_showLabel);
		showResourceTreeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				showRSEFilters(((Button) e.getSource()).getSelection());
			}
		});
		createResourceTreeViewer(topLevel);

		validateResourceButton = new Button(topLevel, SWT.PUSH);
		validateResourceButton.setText(RemoteProjectResources.mvsTarget_validateLabel);
		validateResourceButton.addListener(SWT.Selection, new ValidateDataSetSelectionListener());
		validateResourceButton.setLayoutData(new GridData(SWT.END, SWT.BEGINNING, false, false));
		// Enabled only by the modify listener once the typed name passes the local checks.
		validateResourceButton.setEnabled(false);
		
		final Button advanced = new Button(topLevel, SWT.NONE);
		advanced.setText(RemoteProjectResources.mvsProj_advancedClosed);
		final Composite advancedGroup = new Composite(topLevel, SWT.NONE);
		advancedGroup.setLayout(new GridLayout());
		advancedGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Hidden until the advanced button toggles it. The add-PDS option is still read and saved
		// while hidden.
		advancedGroup.setVisible(false);
		addPDSButton = new Button(advancedGroup, SWT.CHECK);
		addPDSButton.setText(RemoteProjectResources.mvsTarget_addPDSLabel);
		
		advanced.addListener(SWT.Selection, new Listener() { 
			public void handleEvent(Event e) {
				advancedGroup.setVisible(!advancedGroup.isVisible());
				if (advancedGroup.isVisible()) {
					advanced.setText(RemoteProjectResources.mvsProj_advancedOpen);
				}
				else {
					advanced.setText(RemoteProjectResources.mvsProj_advancedClosed);
				}
			}
		} );
		
		// Must come after every widget exists. Restoring the location text fires the modify
		// listener, which enables or disables validateResourceButton.
		initValues();
		
		// Clears any message the modify listener set while restoring values, so the page opens
		// without an error. The page-complete state set by that listener is kept.
		setErrorMessage(null);
		setMessage(null);
		setControl(topLevel);		
	}
	
	/**
	 * Creates an RSE tree viewer to provide an optional
	 * interface to MVS datasets.
	 */
	protected void createResourceTreeViewer(Composite parent)
	{
		DrillDownComposite wrapper = new DrillDownComposite(parent, SWT.BORDER);
		GridData layout = new GridData(SWT.FILL, SWT.FILL, true, true);
		layout.heightHint = 200;
		wrapper.setLayoutData(layout);
		
		zResourceViewer = new TreeViewer(wrapper, SWT.NONE);
		RSEViewLabelAndContentProvider provider = 
			new RSEViewLabelAndContentProvider(!containerRequired);
		zResourceViewer.setContentProvider(provider);
		zResourceViewer.setLabelProvider(provider);
		// Disabled until the show-filters checkbox is selected.
		zResourceViewer.getTree().setEnabled(false);
		
		zResourceViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) 
			{
				Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
				// Only file resources copy their host name into the text field. That fires the
				// verify and modify listeners, so the choice is upper-cased and revalidated.
				if (element instanceof MVSFileResource) {
					ZOSResource resource = ((MVSFileResource)element).getZOSResource();
					locationName.setText(FTTUtils.getHostName(resource));
				}
			}
		});
		
		wrapper.setChildTree(zResourceViewer);
	}
	
	/**
	 * Shows the resource tree filter options.
	 * 
	 * @param enabled true to enable, otherwise false.
	 */
	private void showRSEFilters(boolean enabled)
	{
		if (enabled) {
			IOSImage system = connectSystem();
			if (system != null) {
				if (zResourceViewer.getInput() != system)
					zResourceViewer.setInput(system.getSystemImplementation());
				zResourceViewer.getTree().setEnabled(true);
			}
			else
				showResourceTreeButton.setSelection(false);
		}
		else 
			zResourceViewer.getTree().setEnabled(false);
	}
	
	/**
	 * Restores the page values from the dialog settings.
	 */
	protected void initValues() 
	{
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			String location = StringUtils.resolveString(settings.get(TARGET_LOCATION));
			locationName.setText(location);
			
			// An absent key reads as false, so first use starts with filters hidden and the PDS
			// option unchecked.
			if (settings.getBoolean(FILTERS_SHOWN)) {
				showResourceTreeButton.setSelection(true);
				showRSEFilters(true);
			}
			
			addPDSButton.setSelection(settings.getBoolean(ADD_PDS));
		}
	}

	/**
	 * Stores the page values in the dialog settings.
	 */
	protected void saveValues()
	{
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			settings.put(TARGET_LOCATION, getTargetResourceName());
			settings.put(FILTERS_SHOWN, showResourceTreeButton.getSelection());
			settings.put(ADD_PDS, addPDSButton.getSelection());
		}
	}
		
	/**
	 * Returns the complete target resource name, which
	 * may include a dataset and member name.
	 */
	public String getTargetResourceName() 
	{
		// Before createControl there is no text field, and callers get an empty name.
		if (locationName == null)
			return ""; //$NON-NLS-1$
		
		return locationName.getText();
	}
	
	/**
	 * Returns the dataset name for the target.
	 */
	public String getTargetDataSetName() {
		// Parses the current text on every call, so the result always matches the field.
		return new ZOSStringParser(getTargetResourceName()).getDataSetName();
	}
	
	/**
	 * Returns the member name for the target. Returns null if
	 * a member was not specified.
	 */
	public String getTargetMemberName() {
		return new ZOSStringParser(getTargetResourceName()).getMemberName();
	}
	
	/**
	 * Returns whether to add the PDS to the project.
	 */
	public boolean isAddPDSToProject() {
		return addPDSButton.getSelection();
	}
		
	/**
	 * Launches the page help.
	 */
	public void performHelp()
	{
		// Fires Help on the top-level control, which carries the help context set in
		// createControl.
		getControl().notifyListeners(SWT.Help, new Event());
	}
}
