/*
 * Abstract base for a sharing wizard that associates a workspace reference with a CARMA repository
 * and can also copy its children into a chosen container. Subclasses supply the connections; a
 * connection chooser page is added only for a non-null array whose length is not one, followed by
 * a repository page and a location page. Moving forward hands each page's choice to the next page,
 * and moving back from the location page with transfer selected puts the transfer container's
 * repository back on the repository page. init must be called before finish, since the association
 * and the copy both read the reference set there. Finish associates first and copies only if that
 * succeeded and transfer is selected.
 */
package com.ibm.carma.ui.internal.wizard.team;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaImages;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.carma.ui.job.CopyResourcesJob;
import com.ibm.carma.ui.mapper.ICARMANavigable;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.Collection;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public abstract class BaseCarmaTeamSharingWizard extends Wizard {
	
	public static final String COPYRIGHT = "Copyright Example Software Co. 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	protected ICARMAResourceReference _reference;    
	/**
	 * Stays null when no chooser page is added, so the identity checks in getNextPage can never
	 * match it.
	 */
	protected CarmaConnectionChooserPage _chooserPage;
	protected CarmaRepositoryChooserPage _selectionPage;
	protected CarmaContentLocationPage _locationPage;
	
	public BaseCarmaTeamSharingWizard() {		
		setWindowTitle(CarmaUIPlugin.getResourceString("shareWiz_title")); //$NON-NLS-1$
	}
	
	public void init(ICARMAResourceReference project) {
		_reference = project;
		
		ImageDescriptor desc = CarmaImages.getImageDescriptor("wizban/folderserver_arrow.gif"); //$NON-NLS-1$
		setDefaultPageImageDescriptor(desc);
	}
	/**
	 * Called for getting the list of connections.
	 */
	protected abstract CARMA[] getConnections();
	
	public void addPages() {
		super.addPages();
		
		CARMA[] connections = getConnections();
		// With three connections the chooser page is added and the repository page starts with a
		// null connection until Next is pressed; with one connection there is no chooser and the
		// repository page gets it directly; with null there is no chooser and the connection is
		// null.
		if (connections != null &&  connections.length != 1) {
			_chooserPage = new CarmaConnectionChooserPage("chooser1", connections); //$NON-NLS-1$
			addPage(_chooserPage);
		}
				
		_selectionPage = new CarmaRepositoryChooserPage("chooser2", (connections == null || connections.length != 1) ? null : connections[0]); //$NON-NLS-1$
		addPage(_selectionPage);
		
		_locationPage = new CarmaContentLocationPage("location1"); //$NON-NLS-1$
		addPage(_locationPage);
	}


	/**
	 * Next carries each choice forward at the moment of leaving a page, so a later page always
	 * sees the choice made on the page before it.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		if (page == _chooserPage) {
			_selectionPage.setConnection(_chooserPage.getSelectedCARMA());
			return _selectionPage;
		} else if (page == _selectionPage) {
			_locationPage.setRepository(_selectionPage.getRepository());
			return _locationPage;
		} else {
			return super.getNextPage(page);
		}
	}
	
	public IWizardPage getPreviousPage(IWizardPage page) {		
		
		if (page == _locationPage && _locationPage.isSetTransfer() 
				&& _locationPage.getTransferLocation() != null) {
			
			_selectionPage.setRepository(_locationPage.getTransferLocation().getRepository());
			
		}
		
		return super.getPreviousPage(page);
	}
	
	/**
	 * Runs with a NullProgressMonitor, so no progress is shown; on failure it logs an error status
	 * with the cause and shows a message on the location page.
	 */
	protected boolean performAssociate() {
		IProgressMonitor monitor = new NullProgressMonitor();
		try {
			//by setting the resource we create the association			
			ResourceUtils.manageReference(monitor, _reference, _selectionPage.getRepository());
		} catch (CoreException ce) {			
			IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", (-1), CarmaUIPlugin.getResourceString("shareWiz_assocLog"), ce); //$NON-NLS-1$ //$NON-NLS-2$
 			LogUtil.log(status);
			_locationPage.setErrorMessage(CarmaUIPlugin.getResourceString("shareWiz_assocError")); //$NON-NLS-1$

			return false;
		}
		
		return true;
	}

	/**
	 * The copy runs as a scheduled job, so this returns true as soon as the job is queued, before
	 * any resource has been copied.
	 */
	protected boolean performTransfer() {
		//copy the children to the transfer location
		Collection<ICARMAResourceReference> children = _reference.getChildren();
		CopyResourcesJob job = new CopyResourcesJob(CarmaUIPlugin.getResourceString("copyResources_job"), _locationPage.getTransferLocation(), children) { //$NON-NLS-1$
			// Each container copy takes 90 of 100 work units, storing the mapping between the
			// local resource and the new container takes 7, and setting sync version bytes for
			// workspace resources takes the last 3; done is called in finally even if a step
			// throws.
			protected ResourceContainer performContainerCopy(IProgressMonitor monitor, ResourceContainer parentContainer, ICARMANavigable source) throws CoreException, UnsupportedCARMAOperationException, NotConnectedException, NotSynchronizedException {
				monitor.beginTask("", 100);//$NON-NLS-1$
				try { 
					ResourceContainer resource = super.performContainerCopy(new SubProgressMonitor(monitor, 90), parentContainer, source);
					ResourceUtils.storeMapping(new SubProgressMonitor(monitor, 7), source.getLocalResource(), resource);
					
					if (source.getLocalResource() instanceof IResource)
						CARMASubscriber.getInstance().setVersionBytes(((IResource)source.getLocalResource()), resource, new SubProgressMonitor(monitor, 3));
					
					return resource;
				} finally {
					monitor.done();
				}
			}
			// Members are copied with the same 90, 7 and 3 split as containers, so each copied
			// member is mapped and versioned the same way.
			protected CARMAResource performMemberCopy(IProgressMonitor monitor, ResourceContainer parentContainer, ICARMANavigable source) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
				monitor.beginTask("", 100);//$NON-NLS-1$
				try { 
					CARMAResource resource = super.performMemberCopy(new SubProgressMonitor(monitor, 90), parentContainer, source);
					ResourceUtils.storeMapping(new SubProgressMonitor(monitor, 7), source.getLocalResource(), resource);
					
					if (source.getLocalResource() instanceof IResource)
						CARMASubscriber.getInstance().setVersionBytes(((IResource)source.getLocalResource()), resource, new SubProgressMonitor(monitor, 3));
					
					return resource;
				} finally {
					monitor.done();
				}
			}
		};
		
		// Marking the job as user-started lets the platform show its progress to the user.
		job.setUser(true);
		job.schedule();
		return true;
	}
	
	public boolean performFinish() {

		// Association must come first; if it fails, finish stops and no transfer is started.
		if (!performAssociate()) {
			return false;
		}

		if (_locationPage.isSetTransfer()) {

			return performTransfer();
		}

		return true;
	}

}
