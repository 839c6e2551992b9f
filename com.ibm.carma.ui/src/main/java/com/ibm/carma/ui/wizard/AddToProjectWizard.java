package com.ibm.carma.ui.wizard;

import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.job.ExtractJob;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard to manage extracting resources into a project
 *
 */
public class AddToProjectWizard extends Wizard {

	public static final String COPYRIGHT = "(C) Copyright Example Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	// Source container information //
	protected ResourceContainer src = null;

	// Wizard page 1 reference //
	protected ProjectSelectionWizardPage projectPage = null;

	protected RefreshOptionPage refreshPage = null;

	/**
	 * @param newsrc
	 */
	public AddToProjectWizard(ResourceContainer newsrc) {
		src = newsrc;
		this.setWindowTitle(CarmaUIPlugin.getResourceString("addto.wizard.title")); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages() {
		projectPage = new ProjectSelectionWizardPage("newWizardPage1", src.getRepository()); //$NON-NLS-1$
		projectPage.setTitle(CarmaUIPlugin.getResourceString("addto.wizard.p1.title")); //$NON-NLS-1$
		projectPage.setDescription(CarmaUIPlugin.getResourceString("addto.wizard.p1.desc")); //$NON-NLS-1$
		addPage(projectPage);
		
		refreshPage = new RefreshOptionPage("newWizardPage2");
		addPage(refreshPage);
	}

	/**
	 * The job is scheduled to run in the background and the wizard closes at once, so any
	 * extraction failure appears after this method has returned true.
	 */
	public boolean performFinish() {

		//startup the extract/copy job
		Job job = createExtractJob( CarmaUIPlugin.getResourceString("addto.job.name"), src, //$NON-NLS-1$
						projectPage.getProjectHandle(), refreshPage.isSetRefresh());
		
		job.schedule();

		return true;
	}
	
	/**
	 * This method can be overridden to provide a subclass of ExtractJob.
	 */
	protected ExtractJob createExtractJob( String name, ResourceContainer src, IProject project, boolean allProgress) {
		return new ExtractJob( name, src, project, allProgress);
	}
}
