package com.ibm.carma.ui.ftt.wizard;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.util.FTTUtils;
import com.ibm.ftt.projects.zos.zoslogical.LZOSProject;
import com.ibm.ftt.projects.zos.zoslogical.LZOSSubProject;
import com.ibm.ftt.resources.core.IResourcePublisher;
import com.ibm.ftt.resources.core.IResourceSubscription;
import com.ibm.ftt.resources.core.events.IResourceSubscriptionEvent;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.ui.views.projects.mvs.wizards.PBMVSNewProjectResourceWizard;
import com.ibm.ftt.ui.views.projects.mvs.wizards.PBMVSNewSubProjectResourceWizard;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page to select an existing subproject or create a new subproject for the remote project
 */
public class MVSProjectSelectionWizardPage extends BaseRemoteProjectWizardPage implements IResourceSubscription
{
	public static final String COPYRIGHT = "Copyright Example Corp 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	// last used project/subproject
	private static final String PROJECT_NAME = "projectName"; //$NON-NLS-1$
	private static final String SUBPROJECT_NAME = "subProjectName"; //$NON-NLS-1$

	// populate the subproject with the project properties
	private static final String FIND_PROJ_PROPS = "findProjectProperties"; //$NON-NLS-1$

	// existing or new project and subproject
	private Combo projects;
	private Combo subProjects;

	private Button subProjectButton;

	// true if properties from the parent project should be added to the subproject
	private Button projectPropertiesFlag;

	// last seen selected project. Used to test if selected project has actually changed
	private int currentProjectSelection = -1;

	class ProjectSelectionUpdater extends SelectionAdapter
	{
		public void widgetSelected(SelectionEvent e)
		{
			// only update the subproject list if we've got a new project combo selection
			testAndRefreshSubProjectCombo(null, false);
		}
	}

	class SubProjectSelectionUpdater extends SelectionAdapter
	{
		public void widgetSelected(SelectionEvent e)
		{
		}
	}
	
	// Publisher used when an event occurs to change the projects
	protected IResourcePublisher publisher = null;

	// launch wizard to create new MVS project
	class NewProjectButtonListener extends SelectionAdapter
	{
		protected String projectName;
		public void widgetSelected(SelectionEvent event)
		{
			PBMVSNewProjectResourceWizard wizard = new PBMVSNewProjectResourceWizard();
			wizard.init(PlatformUI.getWorkbench(), null);
			wizard.setNeedsProgressMonitor(true);

			WizardDialog dialog = new WizardDialog(getShell(), wizard);
			int result = dialog.open();

			// Cancelling the wizard leaves the subscription and both combos unchanged.
			if (result == Window.OK)
			{
				projectName = wizard.getProjectName();

				// Drop the previous subscription first so the page listens only to the publisher
				// of the most recently created project. dispose releases the last one.
				if (publisher != null) {
					publisher.unsubscribe(MVSProjectSelectionWizardPage.this);
				}
			
				// get the publisher from the project that was changed
				LZOSProject proj = FTTUtils.getMVSProject(projectName);						
				publisher = proj.getResourcePublisher();
				if (publisher != null) {
				   publisher.subscribe(MVSProjectSelectionWizardPage.this);
				}
				
				// Forced because the reloaded list can keep the same selected index while a
				// different project sits under it, which would otherwise skip the subproject
				// refresh.
				refreshProjectCombo(projectName, true);
			}
		}
	}

	// listener that launches a new subproject wizard
	class NewSubProjectButtonListener extends SelectionAdapter
	{
		public void widgetSelected(SelectionEvent event)
		{
			IOSImage system = connectSystem();
			// Nothing is launched when the system is missing or the user declines or fails to
			// connect.
			if(system != null)
				launchNewSubProjectWizard(system.getName());
		}

		// launch wizard to create new subproject
		public void launchNewSubProjectWizard(String systemName)
		{
			try
			{
				LZOSProject zProject = FTTUtils.getMVSProject(getProjectName());
			    IPath path = zProject.getFullPath();
			    // Opens the workspace project behind the selected MVS project before the
			    // subproject wizard runs. Any failure is only printed, and the wizard still opens.
			    IContainer container = ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(path);
		        if(container != null)
		        {
		            IProject project = container.getProject();
		            if (!project.isOpen())
		                project.open(null);
		        }
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// launch the wizard
			PBMVSNewSubProjectResourceWizard wizard = new PBMVSNewSubProjectResourceWizard();
			wizard.init(PlatformUI.getWorkbench(), null);
			wizard.setNeedsProgressMonitor(true);

			// pre-populate project and system information in the wizard
			wizard.setPresetProjectName(getProjectName());
			wizard.setPresetProjectComboState(false);
			wizard.setPresetSystemName(systemName);
			wizard.setPresetSystemComboState(false);

			// run the wizard
			WizardDialog dialog = new WizardDialog(getShell(), wizard);
			int result = dialog.open();

			// refresh the lists if a change was made
			if (result == Window.OK)
				refreshSubProjectCombo(wizard.getSubProjectName()); // will repopulate and set the page completion status
		}
	}

	public MVSProjectSelectionWizardPage(String pageName, CARMA carma)
	{
		super(pageName, RemoteProjectResources.mvsProj_pageTitle, null, carma);
		this.setDescription(RemoteProjectResources.mvsProj_pageDesc);
		// Stays incomplete until a real subproject is selected.
		this.setPageComplete(false);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		initializeDialogUnits(parent);

		final Composite topLevel = new Composite(parent, SWT.NONE);

		topLevel.setLayout(new GridLayout());
		topLevel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		topLevel.setFont(parent.getFont());

		PlatformUI.getWorkbench().getHelpSystem().setHelp(topLevel, "com.ibm.carma.ui.ftt.RemoteProjSelection"); //$NON-NLS-1$

		// project list
		projects = addComboGroup(topLevel,
			RemoteProjectResources.mvsProj_projLabel,
			RemoteProjectResources.mvsProj_newProj,
			new NewProjectButtonListener());

		// the selection listener is what updates the subproject list when a project
		// selection is changed
		projects.addSelectionListener(new ProjectSelectionUpdater());

		// subproject list
		subProjects = createCombo(topLevel,
				RemoteProjectResources.mvsProj_subprojLabel);

		subProjects.addSelectionListener(new SubProjectSelectionUpdater());

		// subproject creation button
		subProjectButton = createButton(topLevel,
				RemoteProjectResources.mvsProj_newSubproj,
				new NewSubProjectButtonListener());

		// advanced options button
		final Button advanced = new Button(topLevel, SWT.NONE);
		advanced.setText(RemoteProjectResources.mvsProj_advancedClosed);

		// composite to hold the advanced options
		final Composite advancedGroup = new Composite(topLevel, SWT.NONE);
		advancedGroup.setLayout(new GridLayout());
		advancedGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		advancedGroup.setVisible(false);

		// checkbox for auto-populating the project properties on the subproject
		projectPropertiesFlag = new Button(advancedGroup, SWT.CHECK);
		projectPropertiesFlag.setText(RemoteProjectResources.mvsProj_populateLabel);

		// set the label and show/hide the secondary options group
		advanced.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Toggles the advanced group, and the button label then matches the new
				// visibility.
				advancedGroup.setVisible(!advancedGroup.isVisible());
				if (advancedGroup.isVisible()) {
					advanced.setText(RemoteProjectResources.mvsProj_advancedOpen);
				} else {
					advanced.setText(RemoteProjectResources.mvsProj_advancedClosed);
				}
			}
		});

		initValues();

		// if a project and subproject have already been selected, the page is complete
		if (projects.getSelectionIndex() > 0 && subProjects.getSelectionIndex() > 0)
		{
			setPageComplete(true);
		}

		setErrorMessage(null);
		setMessage(null);
		setControl(topLevel);
	}

	/**
	 * Set the default values in the UI based on last session
	 */
	protected void initValues() {
		IDialogSettings settings = getDialogSettings();
		String projectName = null;
		String subProjectName = null;

		// read the remote project properties from the DialogSettings,
		// and update the UI
		if (settings != null)
		{
			projectName = settings.get(PROJECT_NAME);
			subProjectName = settings.get(SUBPROJECT_NAME);
			projectPropertiesFlag.setSelection(
					settings.getBoolean(FIND_PROJ_PROPS));
		}

		refreshProjectCombo(projectName, false);
		// The project refresh above already filled the subprojects with no preferred name, because
		// the initial -1 index always differs from the new selection. This second pass reselects
		// the saved subproject.
		refreshSubProjectCombo(subProjectName);
	}

	protected void saveValues() {
		IDialogSettings settings = getDialogSettings();
		if (settings != null)
		{
			// Stores the combo text, which is the placeholder when a list is empty.
			settings.put(PROJECT_NAME, getProjectName());
			settings.put(SUBPROJECT_NAME, getSubProjectName());
			settings.put(FIND_PROJ_PROPS, projectPropertiesFlag.getSelection());
		}
	}

	// create a combo and button next to it
	protected Combo addComboGroup(
			Composite parent,
			String comboLabel,
			String buttonLabel,
			SelectionAdapter buttonListener) {

		Combo combo = createCombo(parent, comboLabel);
		createButton(parent, buttonLabel, buttonListener);

		return combo;
	}

	private Combo createCombo(Composite parent, String comboLabel)
	{
		Label label = new Label(parent, SWT.NONE);
		label.setText(comboLabel);
		label.setFont(parent.getFont());
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);

		// Read-only, so getText returns the selected item, never typed text.
		Combo combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.setLayoutData(gd);

		return combo;
	}

	private Button createButton(
			Composite parent, String buttonLabel, SelectionAdapter buttonListener)
	{
		Button newButton = new Button(parent, SWT.PUSH);
		newButton.setText(buttonLabel);
		newButton.addSelectionListener(buttonListener);
		newButton.setLayoutData(new GridData(SWT.RIGHT, SWT.BEGINNING, false, false));
		return newButton;
	}

	protected void refreshProjectCombo(String projectName, boolean forceRefresh) {
		projects.setItems(FTTUtils.getNonHostMVSProjectNames());
		selectProject(projects, projectName, RemoteProjectResources.mvsProj_projEmptyItem);
		testAndRefreshSubProjectCombo(null, forceRefresh);
	}

	// Refresh the subproject combo if the project combo's selected index has changed
	protected void testAndRefreshSubProjectCombo(String subProjectName, boolean forceRefresh)
	{
		int selection = projects.getSelectionIndex();
		// Only indexes are compared, so a changed project at an unchanged index is missed unless
		// forceRefresh is passed.
		if (forceRefresh || selection != currentProjectSelection)
		{
			refreshSubProjectCombo(subProjectName);
			currentProjectSelection = selection;
		}
	}

	protected void refreshSubProjectCombo(String subProjectName) {
		String connName = getConnectionName();
		
		// Also reached from notifySubscriber, which can fire after the widgets are disposed; in
		// that case nothing is refreshed.
		if (!subProjects.isDisposed() && !subProjectButton.isDisposed()) {
			// setItems replaces every item, including an earlier placeholder, so repeated
			// refreshes never pile up placeholders.
			subProjects.setItems(FTTUtils.getNonHostMVSSubProjectNames(getProjectName(), connName));
			selectProject(subProjects, subProjectName, NLS.bind(RemoteProjectResources.mvsProj_subprojEmptyItem, connName));
			// The new-subproject button follows the project combo, which is disabled only while it
			// holds the placeholder.
			subProjectButton.setEnabled(projects.isEnabled());
	
			// page is complete if a valid subproject is selected/created
			setPageComplete(subProjects.isEnabled() && subProjects.getSelectionIndex() > -1);			
		}
	}

	// use to test existing project/subproject list contents and state and
	// load items into the list and select a project
	//   (empty) (disabled)
	//   (last selection) (selected)
	//   (first item) (selected)
	private void selectProject(
			Combo combo,
			String projectName,
			String emptyString)
	{
		if (combo.getItemCount() > 0)
		{
			// select the last used item if there is one,
			// first item otherwise
			int loc = (projectName != null ? combo.indexOf(projectName) : -1);
			if (loc > -1)
			{
				combo.select(loc);
			}
			else
			{
				combo.select(0); // select the first item
			}

			combo.setEnabled(true);
		}
		else
		{
			// An empty list gets one placeholder item, selected and disabled, so getText returns
			// the placeholder. Callers use isEnabled to tell it apart from a real name.
			combo.add(emptyString);
			combo.select(0);
			combo.setEnabled(false);
		}
	}

	public String getProjectName()
	{
		return projects.getText();
	}

	public String getSubProjectName()
	{
		return subProjects.getText();
	}

	public LZOSSubProject getSubProject()
	{
		// Looks up the subproject from the current combo texts and the connection alias.
		return FTTUtils.getMVSSubProject(getProjectName(), getConnectionName(), getSubProjectName());
	}

	public boolean isSetProjectProperties()
	{
		return projectPropertiesFlag.getSelection();
	}

	@Override
	public Object getSubscriber() {
		// This page is both the subscription and its subscriber; setSubscriber ignores its
		// argument.
		return this;
	}

	// If this subscription is notified, then refresh the contents of the subproject combo
	public void notifySubscriber(IResourceSubscriptionEvent event) {
		refreshSubProjectCombo(null);
	}

	public void setSubscriber(Object subscriber) {
		// do nothing...
	}

	@Override
	public void dispose() {
		if (publisher != null) {
			// Unsubscribe so the publisher no longer calls back into this page after its widgets
			// are gone.
			publisher.unsubscribe(this);
			publisher = null;
		}
		super.dispose();
	}

	public void performHelp() {
		// Fires a Help event on the top composite so the help context registered in createControl
		// is shown.
		getControl().notifyListeners(SWT.Help, new Event());
	}

}
