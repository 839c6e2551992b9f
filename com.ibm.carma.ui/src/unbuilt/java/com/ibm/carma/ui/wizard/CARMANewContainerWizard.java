/*
 * Creates a new container under a parent ResourceContainer, using an Eclipse new-resource wizard
 * with one page that supplies a name and a binary flag. A caller may call setParentContainer
 * before addPages, because the page is built with that parent. performFinish then reads the parent
 * back from the page, and it must be non-null. It hands the work to a background job, so the
 * wizard closes without waiting for the container to exist.
 */
package com.ibm.carma.ui.wizard;

import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.CarmaImages;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.job.NewContainerJob;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class CARMANewContainerWizard extends BasicNewResourceWizard {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	private CARMANewContainerWizardPage mainPage;
	/**
	 * Seeds the page when set before addPages, and is replaced in performFinish by whatever parent
	 * the page ends up holding.
	 */
	private ResourceContainer parentContainer;

	public void init(IWorkbench workbench, IStructuredSelection currentSelection)
	{
		super.init(workbench, currentSelection);
		setWindowTitle(CarmaUIPlugin.getResourceString("new_cont_wizard_title")); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
	}

	public void setParentContainer(ResourceContainer parent)	{ parentContainer = parent; }
	public ResourceContainer getParentContainer()			{ return parentContainer; }

	/**
	 * Initialize the default wizard page icon
	 */
	protected void initializeDefaultPageImageDescriptor() {
		setDefaultPageImageDescriptor(CarmaImages.getImageDescriptor("wizban/newfolder_wiz.gif")); //$NON-NLS-1$
	}

	@Override
	public void addPages() {
		super.addPages();
		// The page receives the parent known at this moment, so the parent must be set before this
		// runs to reach the page.
		mainPage = new CARMANewContainerWizardPage("newContainerPage1", getParentContainer()); //$NON-NLS-1$
		mainPage.setTitle(CarmaUIPlugin.getResourceString("new_cont_page_title")); //$NON-NLS-1$
		mainPage.setDescription(CarmaUIPlugin.getResourceString("new_cont_description")); //$NON-NLS-1$
		addPage(mainPage);
	}

	@Override
	public boolean performFinish() {
		// The page's parent wins over the one set earlier, so the container goes wherever the page
		// points, which may differ from the initial selection.
		setParentContainer(mainPage.getParentContainer());
		if (getParentContainer() == null)
			throw new IllegalStateException("Parent container reference is not set"); //$NON-NLS-1$
		
		String newContainerName = mainPage.getMemberName();
		if (Policy.DEBUG){
			TraceUtil.trace(this,"Creating a new Container --" + newContainerName,null); //$NON-NLS-1$
		}
		NewContainerJob job = new NewContainerJob(CarmaUIPlugin.getResourceString("new_cont_job_name"), //$NON-NLS-1$
												  getParentContainer(), 
												  newContainerName,
												  mainPage.getBinary());
		// schedule returns at once and true closes the wizard, so a creation failure in the job is
		// not reported through this return value.
		job.schedule();
		return true;
	}

}
