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

/**
 * Wizard to create a new RAM resource below the currently selected Resource
 * Container.
 * 
 */

public class CARMANewMemberWizard extends BasicNewResourceWizard {

	public static final String COPYRIGHT = "Copyright Example Corp. 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	protected CARMANewMemberWizardPage mainPage;

	private ResourceContainer parentContainer;

	/**
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
	 *      org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		// The selection only preselects the parent. If the first element is not a container, the
		// parent stays null and the user picks one on the page.
		super.init(workbench, currentSelection);
		setWindowTitle(CarmaUIPlugin.getResourceString("new_member_wizard_title")); //$NON-NLS-1$
		setNeedsProgressMonitor(true);
		// opened from File > New on a selected container
		if (currentSelection != null && currentSelection.getFirstElement() instanceof ResourceContainer) {
			setParentContainer((ResourceContainer) currentSelection.getFirstElement());
		}
	}

	/**
	 * Set the parent Container for the new Resource.
	 * 
	 * @param resource
	 */
	public void setParentContainer(ResourceContainer resource) {
		parentContainer = resource;
	}

	/**
	 * Return the parent Container for the new Resource.
	 * 
	 * @return parent Container
	 */
	public ResourceContainer getParentContainer() {
		return parentContainer;
	}

	protected void initializeDefaultPageImageDescriptor() {
		setDefaultPageImageDescriptor(CarmaImages
				.getImageDescriptor("wizban/newfile_wiz.gif")); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages() {
		super.addPages();
		// The page is built with whatever parent init found, so init must have run first.
		mainPage = new CARMANewMemberWizardPage("newMemberPage1", getParentContainer()); //$NON-NLS-1$
		mainPage.setTitle(CarmaUIPlugin.getResourceString("new_member_page_title")); //$NON-NLS-1$
		mainPage.setDescription(CarmaUIPlugin.getResourceString("new_member_description")); //$NON-NLS-1$
		addPage(mainPage);
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
		// If parent container is null, then this wizard was called
		// without user selecting the new from the container
		// So we get the parent here for processing
		setParentContainer(mainPage.getParentContainer());

		// The page's current choice has replaced the initial container. With no parent, finishing
		// throws instead of returning false.
		if (getParentContainer() == null)
			throw new IllegalStateException(
					"Parent container reference is not set"); //$NON-NLS-1$

		// Get the name
		String newMemberName = mainPage.getMemberName();

		if (Policy.DEBUG) {
			TraceUtil.trace(this, "Creating a new Member --" + newMemberName, //$NON-NLS-1$
					null); 
		}

		// Create new resource through a job
		NewMemberJob job = new NewMemberJob(CarmaUIPlugin
				.getResourceString("new_member_job_name"), getParentContainer(), newMemberName, mainPage.getBinary()); //$NON-NLS-1$

		// The member is created asynchronously. Returning true closes the wizard before the job
		// runs, so any failure is reported by the job. getBinary() is null when the transfer
		// option is unchecked.
		job.schedule();

		return true;
	}

}
