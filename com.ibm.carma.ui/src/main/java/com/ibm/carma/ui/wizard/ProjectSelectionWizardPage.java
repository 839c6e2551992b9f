package com.ibm.carma.ui.wizard;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.ui.PlatformUI;

/**
 * Lets the user pick an open workspace project shared with CARMA whose repository equals instance.
 */
public class ProjectSelectionWizardPage extends WizardPage
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 AllRights Reserved";
	
	protected Combo projectsCombo = null; //the combo box containing the list of projects
	protected RepositoryInstance instance;
	
	/**
	 * Create the Project Wizard Page
	 * @param name
	 */
	protected ProjectSelectionWizardPage(String name, RepositoryInstance instance)
	{
		super(name);
		this.instance = instance;
	}

	public void createControl(Composite top)
	{
    	//create project selection control
		Composite content = new Composite(top, SWT.NONE);
		
		content.setLayout(new GridLayout(2, false));
		
		Label title = new Label(content, SWT.NONE);
		title.setText(CarmaUIPlugin.getResourceString("addto.wizard.page.project.label"));
		
		// A DROP_DOWN combo is editable, and getProjectHandle resolves whatever text it shows.
		projectsCombo = new Combo(content, SWT.DROP_DOWN);				
		fillProjectsCombo();
		projectsCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		projectsCombo.addSelectionListener(
			new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					setPageComplete(validatePage());
				}
			}
		);
		projectsCombo.setFocus();
		
		// set the help context
		PlatformUI.getWorkbench().getHelpSystem().setHelp(content, "com.ibm.carma.ui.CarmaAddTo");
		
		setControl(content);
		
		// Validates at once so the page starts complete when fillProjectsCombo selected a first
		// item.
		setPageComplete(validatePage());
	}

	/**
	 * Fills the project combo box with all the projects that are currently in the workspace
	 * and have the same RI as instance
	 *
	 */
	protected void fillProjectsCombo()
	{	
		// Sorted with case-sensitive String order, so "Zeta" comes before "alpha".
		IProject [] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		
		//sort the projects by name
		Arrays.sort(projects, new Comparator<IProject>()
		{
			public int compare(IProject p1, IProject p2) 
			{
				return p1.getName().compareTo(p2.getName());
			}
		});
		
		for(IProject p : projects)
		{
			// A project whose checks throw is skipped after printing the trace; the remaining
			// projects are still listed.
			try
			{
				//create combo for accessible projects that are shared with CARMA and 
				//are NOT remote projects
				if(p.isAccessible() && 
				   RepositoryProvider.getProvider(p, "com.ibm.carma") != null && 
				   !p.hasNature("com.ibm.ftt.ui.views.project.navigator.remoteproject") &&
				   !p.hasNature("com.ibm.ftt.ui.views.project.navigator.remotesubproject"))
				{
					//filter based on instance
					CARMAResource resource = ResourceUtils.getCarmaResource(p);
					
					// The project is shared but has no CARMA resource. A warning with a fresh
					// stack trace is logged and the project is left out.
					if(resource == null)
					{
						//unrecoverable error
						LogUtil.log(new Status(IStatus.WARNING,"com.ibm.carma.ui",-1,CarmaUIPlugin.getResourceString("addToWiz_missingRIRef"),new RuntimeException()));
					}
					else if (resource.getRepository().equals(instance))
					{				
						// Only projects whose repository equals instance are offered.
						this.projectsCombo.add(p.getName());
					}
				}
			}
			catch(IllegalStateException ise) { ise.printStackTrace(); }
			catch(CoreException ce) { ce.printStackTrace(); }
		}
		
		// With no match, the combo is disabled and shows placeholder text. No item is selected, so
		// validatePage stays false and the error message remains.
		if(projectsCombo.getItemCount() == 0)
		{
			projectsCombo.setEnabled(false);
			projectsCombo.setText(CarmaUIPlugin.getResourceString("addToWiz_noProjectText"));
			setErrorMessage(NLS.bind(CarmaUIPlugin.getResourceString("addToWiz_createError"), instance.getName()));
		}
		else
		{
			//select the first item by default
			projectsCombo.select(0);
		}
	}

	/**
	 * Checks whether a project is selected
	 * @return
	 */
	protected boolean validatePage()
	{
		// A selection index of -1 means nothing is selected.
		if(projectsCombo.getSelectionIndex() > -1)
			return true;
		return false;
	}
	
	/**
	 * Get the project that is selected
	 * @return
	 */
	public IProject getProjectHandle()
	{
		// Null when nothing is selected.
		if(!validatePage()) return null;
		
		return ResourcesPlugin.getWorkspace().getRoot().getProject(this.projectsCombo.getText());
	}

	@Override
	public void performHelp()
	{
		// Fires SWT.Help on the page control so the help context set on content opens.
		this.getControl().notifyListeners(SWT.Help, new Event());
	}
}
