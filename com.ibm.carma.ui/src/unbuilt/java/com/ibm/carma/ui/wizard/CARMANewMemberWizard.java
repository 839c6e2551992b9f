/*
 * Creates a new member under a parent ResourceContainer, using an Eclipse new-resource wizard
 * whose one page supplies the member name and a binary flag. Any parent passed to
 * setParentContainer before addPages is given to the page as its starting value. At finish the
 * page's own parent replaces it, and it must be non-null. Creation then runs as a scheduled
 * NewMemberJob rather than inside performFinish.
 */
package com.ibm.carma.ui.wizard;

import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.CarmaImages;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.job.NewMemberJob;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class CARMANewMemberWizard extends BasicNewResourceWizard {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	/*
	 * Properties
	 */
	//Main page
	protected CARMANewMemberWizardPage mainPage;
	/**
	 * Holds the starting parent passed into the page, then the page's final parent once
	 * performFinish has run.
	 */
	private ResourceContainer parentContainer;

	public void init(IWorkbench workbench, IStructuredSelection currentSelection)
	{
		super.init(workbench, currentSelection);
		setWindowTitle(CarmaUIPlugin.getResourceString("new_member_wizard_title")); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}

	public void setParentContainer(ResourceContainer parent)	{ parentContainer = parent; }
	public ResourceContainer getParentContainer()			{ return parentContainer; }

	/**
	 * Initialize the default wizard page icon
	 */
	protected void initializeDefaultPageImageDescriptor() {
		setDefaultPageImageDescriptor(CarmaImages.getImageDescriptor("wizban/newfile_wiz.gif")); //$NON-NLS-1$
	}

	@Override
	public void addPages() {
		super.addPages();
		// Built with the parent set so far, so a later setParentContainer call would not reach
		// this page through its constructor.
		mainPage = new CARMANewMemberWizardPage("newMemberPage1", getParentContainer()); //$NON-NLS-1$
		mainPage.setTitle(CarmaUIPlugin.getResourceString("new_member_page_title")); //$NON-NLS-1$
		mainPage.setDescription(CarmaUIPlugin.getResourceString("new_member_description")); //$NON-NLS-1$
		addPage(mainPage);
	}

	@Override
	public boolean performFinish() {
		// Taking the parent from the page lets the target chosen on the page override the one used
		// to open the wizard.
		setParentContainer(mainPage.getParentContainer());
		// A null parent stops the finish with an exception instead of scheduling a job that has
		// nowhere to create the member.
		if (getParentContainer() == null)
			throw new IllegalStateException("Parent container reference is not set"); //$NON-NLS-1$
		
		String newMemberName = mainPage.getMemberName();
		if (Policy.DEBUG){
			TraceUtil.trace(this,"Creating a new Member --" + newMemberName,null); //$NON-NLS-1$
		}
		NewMemberJob job = new NewMemberJob(CarmaUIPlugin.getResourceString("new_member_job_name"), //$NON-NLS-1$
												  getParentContainer(), 
												  newMemberName,
												  mainPage.getBinary());
		// The job runs in the background after the wizard closes, so returning true does not mean
		// the member has been created.
		job.schedule();
		return true;
	}

}
