package com.ibm.carma.ui.wizard.team;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * The second page of the {@link BaseCarmaTeamSharingWizard}. This page is used to select which
 * repository the user wishes to share the project with. The page contains two tables. The first
 * table consists of the list of repository managers for the connection and the other is the
 * actual repositories on the selected repository manager.
 */
public class CarmaRepositoryChooserPage extends CarmaTeamBaseWizardPage
{
	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * The same height is used for both tables.
	 */
	private static final int DISPLAY_HEIGHT = 110;

	protected TableViewer ramViewer;
	protected TableViewer riViewer;
	protected final CARMA initialConnection;
	
	/**
	 * Constructor
	 * @param pageName Name of the page
	 * @param carma Initial CARMA connection to use for sharing, or null.
	 */
	public CarmaRepositoryChooserPage(String pageName, CARMA carma) 
	{
		super(pageName);
		
		initialConnection = carma;
		
		setTitle(CarmaUIPlugin.getResourceString("repositoryPage_title")); //$NON-NLS-1$
		setDescription(CarmaUIPlugin.getResourceString("repositoryPage_desc")); //$NON-NLS-1$
	}

	/**
	 * Create the page's control, set up the tables, and listen for interactions. The repository
	 * table gets populated from the repository manager selected in the first table.
	 * <br /> {@inheritDoc}
	 */
	public void createControl(Composite parent) 
	{
		Composite composite = createComposite(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.carma.ui.TeamRespositoryPage"); //$NON-NLS-1$

		new Label(composite, SWT.WRAP).setText(CarmaUIPlugin.getResourceString("repositoryPage_ramLabel")); //$NON-NLS-1$
		ramViewer = createTable(composite, DISPLAY_HEIGHT);
		ramViewer.setContentProvider(new ArrayContentProvider());

		ramViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) 
			{
				// An empty selection gives a null manager, which goes to the error branch below.
				RepositoryManager manager = (RepositoryManager) ((StructuredSelection)event.getSelection()).getFirstElement();

				// ignore a selection matching the current input of the instance table
				if (manager == riViewer.getInput())
					return;
				
				if (manager != null && manager.isSetRepositoryInstances() )
				{
				    // The page is first marked complete and enabled. The catch block undoes all of
				    // this if the instances cannot be read.
				    setPageComplete(true);
				    setErrorMessage(null);
				    riViewer.getTable().setEnabled(true);

					try {
						riViewer.setInput(manager.getRepositoryInstances());
					} catch (NotSynchronizedException e) {
						riViewer.setInput(null);
						riViewer.getTable().setEnabled(false);
						setPageComplete(false);
						setErrorMessage(CarmaUIPlugin.getResourceString("repositoryPage_connectLabel", new Object[] { manager.getName() })); //$NON-NLS-1$
					}
				    
				    // After a failed read the input is null, so no element is found and nothing is
				    // selected. Otherwise the first instance is preselected so the page can finish
				    // without a click.
				    final Object selection = riViewer.getElementAt(0);
			        if (selection != null)
			            riViewer.setSelection(new StructuredSelection(selection));		            
				}
				else
				{
				    riViewer.getTable().setEnabled(false);
					riViewer.setInput(null);
								
					// The connect hint for the manager is appended only when a manager is
					// selected.
					StringBuffer err = new StringBuffer(CarmaUIPlugin.getResourceString("repositoryPage_instanceConnError")); //$NON-NLS-1$
					if (manager != null)
						err.append(CarmaUIPlugin.getResourceString("repositoryPage_connectLabel", new Object[] { manager.getName() })); //$NON-NLS-1$
					setErrorMessage(err.toString());
					setPageComplete(false);		
				}
			}});
		
		// An empty label acts as a spacer between the two tables.
		new Label(composite, SWT.NONE).setText(""); //$NON-NLS-1$
		new Label(composite, SWT.WRAP).setText(CarmaUIPlugin.getResourceString("repositoryPage_instanceLabel")); //$NON-NLS-1$
		// riViewer is created after the manager listener that uses it. This is fine only because
		// the listener first fires from setConnection below, once riViewer exists.
		riViewer = createTable(composite, DISPLAY_HEIGHT);
		riViewer.setContentProvider(new ArrayContentProvider());
		riViewer.addDoubleClickListener(new IDoubleClickListener() {
            public void doubleClick(DoubleClickEvent event)
            {
   				// double clicking a row advances to the next page
            	getContainer().showPage(getNextPage());
            }});
        
		// start from the initial connection
        setMessage(null);
        setErrorMessage(null);
	    setPageComplete(false);
	    // This must stay after both viewers exist. Selecting the first manager fires the listener,
	    // which fills riViewer. A null initial connection leaves the page in its error state.
	    setConnection(initialConnection);
	        
		setControl(composite);
	}
	
	/**
	 * This method returns the instance that the user selected on the second table.
	 * @return The selected repository instance.
	 */
	public RepositoryInstance getRepository()
	{
		// Returns null when no instance is selected.
		return (RepositoryInstance)((IStructuredSelection)riViewer.getSelection()).getFirstElement();
	}
	
	/**
	 * Set the repository within the instance viewer.  Used when the user has used the back button in
	 * a wizard.  If the instance viewer is currently enabled and a non-null value for a repo is passed
	 * in, that value will be selected in the viewer.  Passing a null value in will have no effect on
	 * the current state of selections.
	 * @param repo the repository instance to display for the user as selected.
	 */
	public void setRepository(RepositoryInstance repo)
	{
        // A null repo or a disabled table leaves the selection unchanged.
        if (riViewer.getTable().isEnabled() && repo != null)
        {
            final StructuredSelection selection = new StructuredSelection(repo);
            riViewer.setSelection(selection);
        }
    }	
	

	/**
	 * This method inputs data to the repository manager viewer. If the connection has no
	 * repository managers, both tables are cleared and the wizard goes into error state.
	 * @param carma The CARMA connection whose repository managers are displayed
	 */
	public void setConnection(CARMA carma)
	{
		if (carma == null || carma.isSetRepositoryManagers() == false)
		{
		    ramViewer.setInput(null);
		    riViewer.setInput(null);
		    ramViewer.getTable().setEnabled(false);
            riViewer.getTable().setEnabled(false);
	    
	    if (carma != null)
			setErrorMessage(CarmaUIPlugin.getResourceString("repositoryPage_ramConnError", new Object[] { carma.getIdentifier() })); //$NON-NLS-1$
		else
			setErrorMessage(CarmaUIPlugin.getResourceString("repositoryPage_connExistsError")); //$NON-NLS-1$
	    
	    setPageComplete(false);
		}
	    else
		{
            // The page is marked complete and the table enabled first. The catch block reverts
            // both and clears both tables if the managers cannot be read.
            setPageComplete(true);
            setErrorMessage(null);
            ramViewer.getTable().setEnabled(true);

            try {
                ramViewer.setInput(carma.getRepositoryManagers());
            } catch (NotSynchronizedException e) {
                ramViewer.setInput(null);
                riViewer.setInput(null);
                ramViewer.getTable().setEnabled(false);
                riViewer.getTable().setEnabled(false);
                setPageComplete(false);
                setErrorMessage(CarmaUIPlugin.getResourceString("repositoryPage_ramConnError", new Object[] { carma.getIdentifier() })); //$NON-NLS-1$
            }
	        
	        // Selecting the first manager fires the selection listener, which loads and preselects
	        // its instances.
	        final Object first = ramViewer.getElementAt(0);
       		if (first != null)
       			ramViewer.setSelection(new StructuredSelection(first));
        }
	}	
}
