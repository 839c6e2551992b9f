package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.bidi.BidiProperties;
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.ftt.common.logging.LogUtil;

import java.io.InputStream;
import java.net.URI;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.TeamException;

/**
 * Creates the project (or a folder in an existing project) and extracts the contents of
 * the container into it.
 * 
 *  */
public class ExtractJob extends RefreshJob {

	public static final String COPYRIGHT = "(C) Copyright Example Systems 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	protected ResourceContainer container = null;

	protected IProject project = null;

	protected boolean refreshContent = false;
	
	protected URI projectLocation = null;
	
	protected boolean projectCreated = false;
	
	private IFolder createdFolder = null;
	
	/**
	 * Constructor that refreshes the content of the container.
	 * 
	 * @param name
	 *            The name of the job
	 */
	public ExtractJob(String name, ResourceContainer container, IProject project) {
		this(name, container, project, true);
	}

	/**
	 * Constructor for extracting into the project's default location.
	 * 
	 * @param name
	 *            The name of the job
	 * @param refresh
	 *            Whether or not to refresh the content of the container
	 */
	public ExtractJob(String name, ResourceContainer container, IProject project, boolean refresh) {
		super(name, null, true);
		this.container = container;
		this.project = project;
		this.refreshContent = refresh;
		setUser(true);
	}
	
	/**
	 * 
	 * Constructor for extract jobs with a given project location
	 * 
	 * @param name
	 *         The name of the job
	 * @param container
	 *         The container to be extracted
	 * @param project
	 * 		  The project to extract the container to
	 * @param refresh
	 * 		  Whether or not to refresh the container 
	 * @param projectLocation
	 * 		  The file system location for the new project
	 * 
	 */
	public ExtractJob(String name, ResourceContainer container, IProject project, boolean refresh, URI projectLocation) {
		this(name, container, project, refresh);
		this.projectLocation = projectLocation;
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IStatus run(IProgressMonitor monitor) {

		// The 10000 ticks split into 500 for project or folder setup, 500 for opening, 500 for
		// natures and 8000 for the copy.
		monitor.beginTask(CarmaUIPlugin.getResourceString("extract.task.name", //$NON-NLS-1$
				new Object[]{container.getName(), project.getName()}), 10000);

		IResource resource = project;
		//create the new project if required
		if (!project.exists()) {
			try {
				if (Policy.DEBUG) {
					TraceUtil.trace(this, "creating project " + project.getName(), null); //$NON-NLS-1$
				}
				// Set before create() so that handleError also deletes a project whose creation
				// failed partway.
				projectCreated = true;
				if (projectLocation != null) {
					IProjectDescription pd =  project.getWorkspace().newProjectDescription(project.getName());
					pd.setLocationURI(projectLocation);
					project.create(pd, new SubProgressMonitor(monitor, 500));
				} else {
					project.create(new SubProgressMonitor(monitor, 500));
				}
			} catch (CoreException e) {
				if (Policy.DEBUG) {
					TraceUtil.trace(this, "error reating project " + project.getName(), e); //$NON-NLS-1$
				}
				handleError(monitor);
				return e.getStatus();
			}
		} else { // the project already exists, so create the folder and extract to it
			// An existing project must already be shared with the CARMA provider, be mapped to a
			// CARMA resource, and belong to the same repository as the container.
			if (RepositoryProvider.getProvider(project, "com.ibm.carma") == null) { //$NON-NLS-1$
				IStatus status = new Status(IStatus.ERROR,
						"com.ibm.carma", 0, CarmaUIPlugin.getResourceString("error.project.notcarma", //$NON-NLS-1$ //$NON-NLS-2$
								new Object[]{project.getName()}), new Throwable());
				LogUtil.log(status);
				handleError(monitor);
				return status;
			}
			// 200 here, plus 200 for the folder and 100 after it, match the 500 ticks used for a
			// new project.
			monitor.worked(200);

			RepositoryInstance repository = null;
			CARMAResource projectResource = ResourceUtils.getCarmaResource(project);
			if (projectResource != null) {
				repository = projectResource.getRepository();
			}
			if (repository == null) {
				IStatus status = new Status(IStatus.ERROR, "com.ibm.carma", 0, //$NON-NLS-1$
						CarmaUIPlugin.getResourceString("error.project.norepos", new Object[]{project.getName()}), //$NON-NLS-1$
						new Throwable());
				LogUtil.log(status);
				handleError(monitor);
				return status;
			} else if (!repository.equals(container.getRepository())) {
				IStatus status = new Status(IStatus.ERROR, "com.ibm.carma", 0, //$NON-NLS-1$
						CarmaUIPlugin.getResourceString("error.project.wrongrepos", //$NON-NLS-1$
								new Object[]{project.getName(), repository.getName()}), new Throwable());
				LogUtil.log(status);
				handleError(monitor);
				return status;
			}
			// The project's CARMA resource is assumed to be a container. Extracting that same
			// container into it again is rejected.
			ResourceContainer remoteResource = (ResourceContainer) projectResource;
			if (remoteResource.equals(container)) {
				IStatus status = new Status(IStatus.ERROR, "com.ibm.carma", 0, //$NON-NLS-1$
						CarmaUIPlugin.getResourceString("error.project.adddup", //$NON-NLS-1$
								new Object[]{project.getName(), container.getName()}), new Throwable());
				LogUtil.log(status);
				handleError(monitor);
				return status;
			}
			IFolder rootFolder = project.getFolder(container.getName());
			try {
				// force=false makes this throw if the folder already exists. createdFolder is set
				// only on success, so an existing folder is never deleted by handleError.
				rootFolder.create(false, true, new SubProgressMonitor(monitor, 200));
				createdFolder = rootFolder;
				resource = rootFolder;
			} catch (CoreException e) {
				handleError(monitor);
				return e.getStatus();
			}
			monitor.worked(100);
		}
		
		if (!project.isOpen()){
			// opening project
			try {
				if (Policy.DEBUG) {
					TraceUtil.trace(this, "opening project " + project.getName(), null); //$NON-NLS-1$
				}
				project.open(new SubProgressMonitor(monitor,500));
			} catch (CoreException e) {
				if (Policy.DEBUG) {
					TraceUtil.trace(this, "error opening project " + project.getName(), e); //$NON-NLS-1$
				}
				handleError(monitor);
				return e.getStatus();
			}
		} else {
			monitor.worked(500);
		}
		
		
		//we added a project, so set the nature
		if (projectCreated) {
			try {
				IProjectDescription desc = project.getDescription();
				// The local nature is appended after any existing natures. A failure here is only
				// traced and does not stop the extract.
				String[] oldNatures = project.getDescription().getNatureIds();
				String[] natures = new String[oldNatures.length + 1];
				System.arraycopy(oldNatures, 0, natures, 0, oldNatures.length);
				
				natures[natures.length - 1] = "com.ibm.ftt.ui.views.project.navigator.local"; //$NON-NLS-1$
				desc.setNatureIds(natures);
				project.setDescription(desc, new SubProgressMonitor(monitor, 500));
			} catch (CoreException e) {
				if (Policy.DEBUG) {
					TraceUtil.trace(this, "Warning : error adding local z/os nature", e); //$NON-NLS-1$
				}
			}
		} else {
			monitor.worked(500); 
		}
		
		IStatus status = startInternalCopy(new SubProgressMonitor(monitor, 8000),
				(IContainer) resource, container);
		// Both a cancel and an error roll back the created project or folder before returning.
		if (status.matches(IStatus.CANCEL)) {
			handleError(monitor);
			return status;
		} else if (!status.isOK()) {
			handleError(monitor);
			return status;
		}

		try {			
			// The top-level mapping is stored only after the whole tree has been copied.
			storeMapping(monitor, container, resource);
		} catch (CoreException e) {
			handleError(monitor);
			return e.getStatus();
		}

		// Only a newly created project still needs the provider mapping. An existing one passed
		// the check above.
		if(RepositoryProvider.getProvider(project, "com.ibm.carma") == null) { //$NON-NLS-1$
			try {			
				RepositoryProvider.map(project, "com.ibm.carma"); //$NON-NLS-1$
			} catch (TeamException e) {
				handleError(monitor);
				return e.getStatus();
			}			
		}	

		monitor.done();
		return Status.OK_STATUS;
	}

	private void handleError(IProgressMonitor monitor) {
		// A created project takes precedence and is deleted along with its contents. Otherwise
		// only the folder made by this job is removed.
		if (projectCreated) {
			try {
				project.delete(true, true, monitor);
			} catch (CoreException e) {
				// ignore
			}
		} else if (createdFolder != null) {
			try {
				createdFolder.delete(true, monitor);
			} catch (CoreException e) {
				// ignore
			}
		}		
	}

	private List retrieveContainerContents(IProgressMonitor monitor,
			ResourceContainer parentContainer) throws NotConnectedException, CoreException {
		monitor.beginTask(parentContainer.getName(), 100);
		try {
			// Contents are fetched from the repository when they were never loaded, or when the
			// job was asked to refresh.
			if (!parentContainer.isSetContainerContents()  || refreshContent) {	
				if (Policy.DEBUG) {
					TraceUtil.trace(this, "Extract: refreshing " + parentContainer.getName() + " b/c of not set", null); //$NON-NLS-1$ //$NON-NLS-2$
				}
				IStatus status = super.refreshContainer(new SubProgressMonitor(monitor, 90),
						parentContainer, "*", -1); //$NON-NLS-1$
				if (!status.isOK())
					throw new CoreException(status);
			}
			return parentContainer.getContainerContents();
		} catch (NotSynchronizedException nse) {
			// A sync problem is logged and rethrown as a CoreException, so callers only handle
			// CoreException.
			Status status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, //$NON-NLS-1$
					CarmaUIPlugin.getResourceString("error.sync", new String[]{ parentContainer.getName() }), nse); //$NON-NLS-1$
			LogUtil.log(status);
			throw new CoreException(status);
		} finally {
			monitor.done();
		}
	}

	/**
	 * Call this method to perform an internal copy from the specified <code>ResourceContainer</code>
	 * to the specified <code>IContainer</code>. This method starts with the
	 * <tt>topContainer</tt> object and copies all remote contents to the
	 * <tt>destination</tt>.
	 * <p>
	 * This method handles connecting to the repository, if required.
	 * <p>
	 * 
	 * @param monitor
	 *            The progress monitor
	 * @param destination
	 *            The container on the IDE where you wish to put the contents of the
	 *            <code>topContainer</code>.
	 * @param topContainer
	 *            The <code>ResourceContainer</code> you wish to copy.
	 * @return The status of the operation
	 */
	protected IStatus startInternalCopy(IProgressMonitor monitor, IContainer destination,
			ResourceContainer topContainer) {
		int ticksLeft = 1000;
		monitor.beginTask(topContainer.getName(), ticksLeft);
		try {			
			if (!topContainer.getRepositoryManager().isConnected()) {
				// If a connection is needed, a quarter of the ticks (250 of 1000) go to connecting
				// and 750 to the copy. Otherwise the copy gets all 1000.
				int ticksToUse = ticksLeft / 4;
				ticksLeft = ticksLeft - ticksToUse;
				if (!ensureConnected(topContainer.getRepositoryManager(), new SubProgressMonitor(monitor,ticksToUse))) {					
					return Status.CANCEL_STATUS;
				}
			}
			
			return internalCopy(new SubProgressMonitor(monitor, ticksLeft), destination, topContainer);
		} catch (NotConnectedException nce) {
			IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.ui", 1, CarmaUIPlugin //$NON-NLS-1$
					.getResourceString("error.carma.conn"), nce); //$NON-NLS-1$
			LogUtil.log(errorStatus);
			return errorStatus;
		} catch (Exception e) {
			IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.ui", 1, CarmaUIPlugin //$NON-NLS-1$
					.getResourceString("error.carma.conn"), e); //$NON-NLS-1$
			LogUtil.log(errorStatus);
			return errorStatus;
		} finally {
			monitor.done();
		}

	}

	/**
	 * Call this method to perform an internal copy from the specified <code>ResourceContainer</code>
	 * to the specified <code>IContainer</code>. This method starts with the
	 * <tt>src</tt> object and copies all remote contents to the
	 * <tt>dest</tt>.
	 * <p>
	 * This method assumes that you are already connected to the repository. If you want it
	 * to connect for you, then call
	 * <code>#startInternalCopy(IProgressMonitor, IContainer, ResourceContainer)</code>.
	 * <p>
	 * This method is protected.
	 * 
	 * @param monitor
	 *            The progress monitor
	 * @param dest
	 *            The container on the IDE where you wish to put the contents of the
	 *            <code>src</code>.
	 * @param src
	 *            The <code>ResourceContainer</code> you wish to copy. This value cannot be null.
	 * @return The status of the operation
	 */
	protected IStatus internalCopy(IProgressMonitor monitor, IContainer dest, ResourceContainer src)
			throws NotConnectedException {
		try {
			int size;
			// Each child is budgeted 1000 ticks. When contents are not yet loaded, 20 children are
			// assumed. The extra 50 cover the extension (25) and content retrieval (25).
			if (src.isSetContainerContents()) {
				size = 1000 * src.getContainerContents().size();
			} else { 
				size = 1000 * 20;
			}
			monitor.beginTask(src.getName(), size + 50);
			
			if(isExtensionsRequired()){
				// retrieve the RAM extension so we have the data
				retrieveExtension(new SubProgressMonitor(monitor, 25), src);
			}
			
			List contents = retrieveContainerContents(new SubProgressMonitor(monitor,
					25), src);
			
			// An empty container keeps the whole budget, which avoids dividing by zero. For
			// example, 4 children of 4000 ticks get 1000 each.
			int tickCount = contents.size() > 0 ? size / contents.size() : size; 
			
			for (Iterator iter=contents.iterator(); iter.hasNext();) {
				
				// Cancellation is checked before each child, so a cancel leaves any children
				// already copied in place.
				if(monitor.isCanceled()){
					return Status.CANCEL_STATUS;
				}
				
				
				Object obj = iter.next();
				if (obj instanceof ResourceContainer) {					
					
					ResourceContainer currentContainer = (ResourceContainer) obj;
					
					IFolder folder = dest.getFolder(new Path(currentContainer.getName()));
					if (Policy.DEBUG) {
						TraceUtil.trace(this, "about to create container " + folder.getName(), null); //$NON-NLS-1$
					}
					
					// A tenth of the child's share goes to creating the folder. The rest goes to
					// the recursive copy.
					int ticksToUse = tickCount / 10;
					tickCount -= ticksToUse;
					
					// just create a folder and we're done
					if (!folder.exists()){
						folder.create(true, true, new SubProgressMonitor(monitor, ticksToUse));
						
					}
					
					//now create the Mapping for the folders so we can find it later
					storeMapping(new SubProgressMonitor(monitor,5), currentContainer, folder);
				
					// recurse...
					IStatus status = internalCopy(new SubProgressMonitor(monitor,tickCount), folder, currentContainer);
					
					// The first failing subtree stops the copy of its remaining siblings.
					if (!status.isOK()) {
						return status;
					}
					
				} else if (obj instanceof CARMAMember) {
					CARMAMember m = (CARMAMember) obj;
					// make sure we have the file extension...
					int ticksToUse = tickCount/10;
					// Shares for a member: one tenth for the extension, four for the download,
					// four for the write and one for the charset.
					if (isExtensionsRequired() && !extensionsOnContainersOnly()) {
						retrieveExtension(new SubProgressMonitor(monitor, ticksToUse), m);
					}
					IFile file = dest.getFile(new Path(m.getFileName()));
					
					
					if (Policy.DEBUG) {
						TraceUtil.trace(this, "about to create member " + file.getName(), null); //$NON-NLS-1$
					}

					InputStream is;
				
					// retrieve the file contents
					try {
						is = m.getMemberContents(new SubProgressMonitor(monitor, ticksToUse*4),
								getCustomParametersForTask(m, "carma.member.contents.get")); //$NON-NLS-1$
						IProgressMonitor sub = new SubProgressMonitor(monitor, ticksToUse*4);
						if (!file.exists()) {
							file.create(is, true, sub);
						} else {
							// An existing file is overwritten with local history kept.
							file.setContents(is, true, true, sub);
						}
						
						// create synch mapping
						storeMapping(new SubProgressMonitor(monitor,5), (CARMAMember)m, file);
						
						// set charset to the codepage of the file, if it differs from the current one
						if (!file.getCharset(true).equalsIgnoreCase(m.getLocalCodepage())) {
							file.setCharset(m.getLocalCodepage(), new SubProgressMonitor(monitor, ticksToUse));
						} else {
							monitor.worked(ticksToUse);
						}
						
						BidiProperties.setSL4File(m, file);
						
					} catch (UnsupportedCARMAOperationException uco) {
						IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, //$NON-NLS-1$
								getUnsupportedMessage(m, "carma.member.contents.get"), uco); //$NON-NLS-1$
						LogUtil.log(errorStatus);
						return errorStatus;
					}					
				}
			}
		} catch (NotSynchronizedException nse) {
			IStatus status;

			status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, //$NON-NLS-1$
					CarmaUIPlugin.getResourceString("error.sync", 
							new String[] {src.getName()}), nse); //$NON-NLS-1$
			LogUtil.log(status);
			return status;
		} catch (CoreException ce) {
			return ce.getStatus();
		} finally {
			monitor.done();
		}
		return Status.OK_STATUS;
	}

	/**
	 * The sync mapping is stored before the repository version bytes are recorded for the same
	 * resource.
	 */
	private void storeMapping(IProgressMonitor monitor, CARMAResource cResource, IResource resource) throws CoreException, TeamException{
		// create synch mapping
		ResourceUtils.storeMapping(monitor, resource, cResource);
		
		// store off the repository version
		CARMASubscriber.getInstance().setVersionBytes(resource, cResource, monitor);
	}
	
}
