/*
 * Collects a new project name and location plus a refresh choice, then copies a resource container
 * into that project. The project page suggests the container's name as the project name. Finishing
 * starts a background extraction job and closes at once.
 */
package com.ibm.carma.ui.wizard;

import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.CarmaHelpContexts;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.job.ExtractJob;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

public class ExtractWizard extends Wizard
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved";
	
	protected ResourceContainer src = null;
	
	protected WizardNewProjectCreationPage projectPage = null; //asks for what project this should be inserted into
	protected RefreshOptionPage refreshPage = null;
	
	public ExtractWizard(ResourceContainer container)
	{
		src = container;
		setWindowTitle(CarmaUIPlugin.getResourceString("extract.wizard.title"));
	}
	
	@Override
	public void addPages()
	{
		//create the project page
		projectPage = new WizardNewProjectCreationPage("newWizardPage1")
		{
			@Override
			public void createControl(Composite parent)
			{
				super.createControl(parent);
				
				// set the help context
				CarmaHelpContexts.recursiveAdd(parent, "com.ibm.carma.ui.Extract_To_Local");
			}
		};
		projectPage.setTitle(CarmaUIPlugin.getResourceString("extract.wizard.p1.title"));
		projectPage.setDescription(CarmaUIPlugin.getResourceString("extract.wizard.p1.desc"));
		// addPages uses src, so the container must be given before pages are added.
		projectPage.setInitialProjectName(src.getName());
		addPage(projectPage);
		
		//create the option page
		refreshPage = new RefreshOptionPage("newWizardPage2");
		addPage(refreshPage);
	}
	
	public boolean performFinish()
	{
		//run the extraction as a background job
		Job job = new ExtractJob(CarmaUIPlugin.getResourceString("extract.job.name"),
								 src,
								 projectPage.getProjectHandle(),
								 refreshPage.isSetRefresh(),
								 projectPage.useDefaults() ? null : projectPage.getLocationURI()
								 );
		job.schedule();
		// The wizard closes as soon as the job is queued, so finishing does not wait for
		// extraction or report its result.
		return true;
	}
}
