package com.ibm.carma.ui.wizard;

import com.ibm.carma.ui.CarmaUIPlugin;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Lists every contributed connection wizard on a single selection page. Finishing is left to
 * whichever wizard the user picks.
 */
public class CarmaConnectionWizardSelectionWizard extends Wizard implements INewWizard
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 AllRights Reserved";
	
	//these variable r used accross multiple instances of this class
	//the extensions are constant at any given time, so we only need to retrieve them once
	protected static IConfigurationElement[] elements = null;
	protected IWizard wizard = null;	
	
	public CarmaConnectionWizardSelectionWizard()
	{
		// Must run before addPages, which reads elements. The static array is filled once and then
		// shared by every instance.
		loadExtensions();
		setWindowTitle(CarmaUIPlugin.getResourceString("newconn.wizard.title"));
	}
	
	/**
	 * With no contributions, no page is added at all.
	 */
	@Override
	public void addPages()
	{		
		//add the page that lets the user choose a New Carma Wizard
		if(elements.length > 0)
			addPage(new CarmaConnectionWizardSelectionWizardPage("mainPage", elements));
	}
	
	/**
	 * lets the wizard know that prev/next exist and need to be enabled
	 * @return
	 */
	public boolean needsPreviousAndNextButtons()
	{
		// Keeps Next available even though this wizard adds only one page, so the user can move on
		// into the chosen wizard's pages.
		return true;
	}
	
	/**
	 * finish is being controlled by the imported wizards
	 */
	public boolean performFinish()
	{
		// Always false, so pressing Finish on this wizard itself never closes the dialog.
		return false;
	}
	
	/**
	 * loads in this extensions so it knows what wizards are added
	 */
	private void loadExtensions()
	{
		//load in the CARMA Wizards for use by the wizard
		//only need to do this once
		if(elements != null) return;
		
		// The extension point is read only on first use; later contributions are not picked up
		// while the array is non-null.
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = registry.getExtensionPoint("com.ibm.carma.ui.newCarmaWizards");		
		elements = extensionPoint.getConfigurationElements();
	}

	/**
	 * Sets any configuration such as selection from before the wizard opens
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
		//nothing to do
	}
}
