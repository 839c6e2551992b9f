package com.ibm.carma.ui.wizard.team;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.CarmaUIPlugin;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * The first page of the {@link BaseCarmaTeamSharingWizard}. This page is used to select which
 * connection the user wishes to use when sharing the project.
 */
public class CarmaConnectionChooserPage extends CarmaTeamBaseWizardPage
{
	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved"; //$NON-NLS-1$

	protected TableViewer viewer;
	/**
	 * Holds the caller's array as given. The viewer displays its contents.
	 */
	protected final CARMA[] connections;
	
	/** 
	 * Constructor
	 * @param pageName Name of the page
	 * @param carmas Array of CARMAs to display in the viewer
	 */
	public CarmaConnectionChooserPage(String pageName, CARMA[] carmas) 
	{
		super(pageName);
		connections = carmas;
		setTitle(CarmaUIPlugin.getResourceString("connPage_title")); //$NON-NLS-1$
		setDescription(CarmaUIPlugin.getResourceString("connPage_desc")); //$NON-NLS-1$
	}
	
	/**
	 * Create the page's control, set up the viewer, and listen for interactions.
	 * <br /> {@inheritDoc}
	 */
	public void createControl(Composite parent) 
	{
		Composite composite = createComposite(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.carma.ui.TeamConnectionPage"); //$NON-NLS-1$
		new Label(composite, SWT.WRAP).setText(CarmaUIPlugin.getResourceString("connPage_connLabel")); //$NON-NLS-1$

		viewer = createTable(composite);
		viewer.setContentProvider(new ArrayContentProvider());

        // double clicking a row brings up the next page without having the user click next
        viewer.addDoubleClickListener(new IDoubleClickListener() {
            public void doubleClick(DoubleClickEvent event)
            {
                // getNextPage goes through the wizard, so a double click also passes the selected
                // connection to the repository page, just as Next does.
                getContainer().showPage(getNextPage());
            }});
        
        // set up the initial viewer's input and ensure that the first row is highlighted
		viewer.setInput(connections);				
		// Null when the array is empty, which leaves the page incomplete with an error.
		Object selection = viewer.getElementAt(0);
		if (selection != null)
		{
			// Preselecting the first row makes the page complete at once, so a user with one
			// choice can go straight to Next.
			viewer.setSelection(new StructuredSelection(selection));
			setPageComplete(true);
			setMessage(null);
			setErrorMessage(null);
		}
		else
		{
			setPageComplete(false);	
			setErrorMessage(CarmaUIPlugin.getResourceString("connPage_emptyError")); //$NON-NLS-1$
		}
	     
		setControl(composite);
	}
	
	public CARMA getSelectedCARMA()
	{
		// Returns null if no row is selected.
		return (CARMA)((IStructuredSelection)viewer.getSelection()).getFirstElement();
	}
}
