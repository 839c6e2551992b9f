package com.ibm.carma.ui.wizard.team;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.CarmaImages;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.job.CopyResourcesJob;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * This class is a wizard for sharing a project in CARMA.
 * <p>
 * The wizard allows users to select an existing repository they have access to and associate
 * the source project with it. The wizard also allows one to transfer any children of the
 * source project to the repository.
 * </p>
 * <p>
 * Several wizard pages are provided for the various functions.
 * <ol>
 * <li>The first page chooses the CARMA connection to use. It consists of a list of CARMA
 * connections, or no page at all (there is only one configured connection).</li>
 * <li>The second page chooses the repository to use. The first list is the repository managers
 * for the connection and the second list is the repositories of the selected repository manager.</li>
 * <li>The third page lets the user either associate with the repository or pick a container
 * to transfer the children of the project to.</li> 
 * </ol>
 * </p>
 */
public abstract class BaseCarmaTeamSharingWizard extends Wizard 
{
	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Assigned by init, which must run before finishing. Both association and transfer read it.
	 */
	protected ICARMAResourceReference _reference;
	
	protected CarmaConnectionChooserPage _chooserPage;
	protected CarmaRepositoryChooserPage _selectionPage;
	protected CarmaContentLocationPage _locationPage;
	
	/**
	 * Constructor just sets the title.
	 */
	public BaseCarmaTeamSharingWizard() 
	{
		this.setWindowTitle(CarmaUIPlugin.getResourceString("shareWiz_title")); //$NON-NLS-1$
	}

	/**
	 * Initializes the wizard by saving the selected project reference in an instance 
	 * variable for future use.
	 * @param reference The reference.
	 */
	public void init(ICARMAResourceReference reference) 
	{
		_reference = reference;
		
		this.setDefaultPageImageDescriptor(CarmaImages.getImageDescriptor("wizban/folderserver_arrow.gif")); //$NON-NLS-1$
	}
	
	/**
	 * This wizard consists of three pages. 1) Choose the CARMA, 2) Choose the repository,
	 * and 3) Choose the location and optionally transfer project contents.
	 */	
	@Override
	public void addPages() 
	{
		super.addPages();
		
		// Null or empty results are handled below: null skips the chooser, and an empty array
		// shows the chooser with its empty-list error.
		CARMA[] connections = getConnections();
		
		// allow the connection chooser if there is no single configured connection
		if (connections != null && connections.length != 1)
		{
			// Shown for zero or several connections. With zero, the page itself blocks progress.
			_chooserPage = new CarmaConnectionChooserPage("chooser1", connections); //$NON-NLS-1$
			addPage(_chooserPage);
		}

		// pick a connection from the single list otherwise, if any
		CARMA defaultCarma = null;
		// A single connection is preselected for the repository page and the chooser is skipped.
		// With null, the repository page gets no connection.
		if (connections != null && connections.length == 1) 
			defaultCarma = connections[0];
		_selectionPage = new CarmaRepositoryChooserPage("chooser2", defaultCarma); //$NON-NLS-1$
		addPage(_selectionPage);
		
		_locationPage = new CarmaContentLocationPage("location1"); //$NON-NLS-1$
		addPage(_locationPage);
	}
	
	/**
     * Passes the connection selected on the connection chooser page to the
     * repository chooser page, and the repository selected on the repository
     * chooser page to the location page.
	 * <p>{@inheritDoc}</p>
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page) 
	{
		if (page == _chooserPage)
		{
			// Copied at navigation time, so a connection changed on the chooser page takes effect
			// each time the user moves forward.
			_selectionPage.setConnection(_chooserPage.getSelectedCARMA());
			return _selectionPage;
		}
		else if (page == _selectionPage)
		{
            // Likewise, the location page always receives the repository currently selected on the
            // previous page.
            _locationPage.setRepository(_selectionPage.getRepository());
			return _locationPage;				
		}
		else
            return super.getNextPage(page);
	}

    /**
     * This method is overridden to select the transfer location's repository on the
     * repository chooser page if the user uses the back button after choosing a location to transfer.
     * <p>{@inheritDoc}</p>
     */
    @Override
    public IWizardPage getPreviousPage(IWizardPage page)
    {
        // if the user has selected a different transfer location than the repository,
        //  we must have those entries in sync in case the user goes back to the first page.
        if (page == _locationPage && _locationPage.isSetTransfer() && _locationPage.getTransferLocation() != null)
            _selectionPage.setRepository(_locationPage.getTransferLocation().getRepository());
        
        // Any sync above happens before navigation, so the repository page shows the transfer
        // location's repository when it reappears.
        return super.getPreviousPage(page);   
    }

    /**
     * The array of connections to use in the connection chooser page. If it contains exactly one
     * element, the connection chooser page is skipped.
     * @return Connections for first page.
     */
    protected abstract CARMA[] getConnections();
	
    /**
     * This method associates the project contents with the selected repository.
     * @return true if everything was successful.
     */
    protected boolean performAssociate()
    {
        // Runs synchronously within performFinish, with no progress reported to the user.
        IProgressMonitor monitor = new NullProgressMonitor();
        try
        {
            ResourceUtils.manageReference(monitor, _reference, _selectionPage.getRepository());
            return true;
        }
        catch (CoreException ce)
        {
            // The full exception is logged, while the page only shows a short message.
            IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIPlugin.getResourceString("shareWiz_assocLog"), ce); //$NON-NLS-1$ //$NON-NLS-2$
            CarmaUIPlugin.getDefault().getLog().log(status);
            // The message goes on the location page whichever page is visible.
            _locationPage.setErrorMessage(CarmaUIPlugin.getResourceString("shareWiz_assocError")); //$NON-NLS-1$
            return false;
        }
    }
    
    /**
     * This method asynchronously transfers the project's contents to the specified location.
     * @return true (always)
     */
    protected boolean performTransfer()
    {
        Collection<ICARMAResourceReference> children = this._reference.getChildren();
        
        // Children are read at finish time. The job runs later, so a copy failure cannot change
        // this method's result.
        CopyResourcesJob job = new CopyResourcesJob(CarmaUIPlugin.getResourceString("copyResources_job"), _locationPage.getTransferLocation(), children); //$NON-NLS-1$      
        job.setUser(true);
        job.schedule();
        
        return true;
    }
    
	/** 
	 * <p>{@inheritDoc}</p>
	 * @return true if callbacks succeed (and false if a callback fails). 
	 */
	public boolean performFinish() 
	{
        // Association always comes first. A transfer is attempted only after association succeeds.
        if(performAssociate() == false)
            return false;
        
        if (_locationPage.isSetTransfer())
            return performTransfer();
        else
            return true;
	}
}
