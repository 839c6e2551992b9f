/*
 * Copies a remote ResourceContainer tree into an Eclipse workspace project. If the project does
 * not exist it is created, optionally at projectLocation. Otherwise the project must already be
 * CARMA-mapped to the same repository, and a subfolder named after the container is created in it.
 * The job then opens the project, adds a navigator nature to new projects, and recursively copies
 * containers as folders and members as files through startInternalCopy and internalCopy.
 * storeMapping records a mapping and version bytes for every copied resource. The projectCreated
 * flag is shared with handleError, which deletes a project this job created whenever a later step
 * fails.
 */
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
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;
import com.ibm.ftt.common.logging.LogUtil;

import java.io.InputStream;
import java.net.URI;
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

public class ExtractJob extends RefreshJob {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	protected ResourceContainer container = null;

	protected IProject project = null;

	/**
	 * When true, retrieveContainerContents refreshes every container from the repository even if
	 * its contents are already loaded.
	 */
	protected boolean refreshContent = false;

	/**
	 * Null means the project is created at the default workspace location.
	 */
	protected URI projectLocation = null;

	/**
	 * Set just before project creation, so a failure at any later step, including the create call
	 * itself, makes handleError delete the project.
	 */
	protected boolean projectCreated = false;

	/**
	 * Defaults to refreshing container contents on every extract.
	 */
	public ExtractJob(String name, ResourceContainer target, IProject project) {
		this(name, target, project, true);
	}

	public ExtractJob(String name, ResourceContainer target, IProject project, boolean refresh) {
		// The parent RefreshJob is given no elements; this job supplies its own container to
		// refresh.
		super(name, null, true);
		container = target;
		this.project = project;
		refreshContent = refresh;
		setUser(true);
	}


	public ExtractJob(String name, ResourceContainer target, IProject project, boolean refresh, URI projectLocation) {
		this(name, target, project, refresh);
		this.projectLocation = projectLocation;
	}
	/**
	 * Budget of 10000 ticks. A new project charges 500 create + 500 open + 500 nature + 8000 copy.
	 * An existing project charges 200 + 200 folder + 100 + 500 + 500 + 8000. Both paths total
	 * 9500.
	 */
	public IStatus run(IProgressMonitor monitor) {

		// calculated total work
		// 500 for creating/opening project
		// 8000 for copying files/folders
		 

		monitor.beginTask(CarmaUIPlugin.getResourceString(
				"extract.task.name", new Object[] { container.getName(), project.getName() }), 10000); //$NON-NLS-1$
	
		// Starts as the project root and is replaced by the new subfolder when extracting into an
		// existing project.
		IResource target = project;

		//created a target if the project doesn't exist
		if (!project.exists()) {
			try {
				if (Policy.DEBUG) {
					TraceUtil.trace(this, "creating project " + project.getName(), null); //$NON-NLS-1$
				}
				projectCreated = true;
				
				// create project, could be local or default location
				if (projectLocation != null) {
					IProjectDescription pd = project.getWorkspace().newProjectDescription(project.getName());
					pd.setLocationURI(projectLocation);
					project.create(pd, new SubProgressMonitor(monitor, 500));
				} else {
					project.create(new SubProgressMonitor(monitor, 500));
				}
			} catch (CoreException ce) {
				if (Policy.DEBUG) {
					TraceUtil.trace(this, "error reating project " + project.getName(), ce); //$NON-NLS-1$
				}
				handleError(monitor);
				return ce.getStatus();
			}
		} else {
			/*
			 * 1)Ensure that if the project is not new it is mapped to carma 2)Ensure that the project belongs to the same repository as the container being added 3)If project already is the container being added report an error 4)Otherwise add the container as a new folder
			 */
			//check that project is mapped carma
			if (RepositoryProvider.getProvider(project, "com.ibm.carma") == null) { //$NON-NLS-1$
				// handleError does nothing on this path because projectCreated is still false; the
				// new Throwable only supplies a stack trace for the log entry.
				IStatus status = new Status(IStatus.ERROR, "com.ibm.carma", 0, CarmaUIPlugin //$NON-NLS-1$
						.getResourceString("error.project.notcarma", new Object[] { project.getName() }), new Throwable()); //$NON-NLS-1$
				LogUtil.log(status);
				handleError(monitor);
				return status;
			}

			//is mapping to an actual repository
			monitor.worked(200);		
			RepositoryInstance repos = null;
			CARMAResource carmaResource = ResourceUtils.getCarmaResource(project);
			if (carmaResource != null) {
				repos = carmaResource.getRepository();
			}
			if (repos == null) {
				IStatus status = new Status(IStatus.ERROR, "com.ibm.carma", 0, CarmaUIPlugin //$NON-NLS-1$
						.getResourceString("error.project.norepos", new Object[] { project.getName() }), new Throwable()); //$NON-NLS-1$
				LogUtil.log(status);
				handleError(monitor);
				return status;
			}
			
			// is it the same repository
			if (!repos.equals(container.getRepository())) {
				IStatus status = new Status(IStatus.ERROR, "com.ibm.carma", 0, CarmaUIPlugin //$NON-NLS-1$
						.getResourceString("error.project.wrongrepos", new Object[] { project.getName(), repos.getName() }), new Throwable()); //$NON-NLS-1$
				LogUtil.log(status);
				handleError(monitor);
				return status;
			}
			

			// does it contain that container already
			ResourceContainer rcontainer = (ResourceContainer) carmaResource;
			if (rcontainer.equals(container)) {
				IStatus status = new Status(IStatus.ERROR, "com.ibm.carma", 0, CarmaUIPlugin //$NON-NLS-1$
						.getResourceString("error.project.adddup", new Object[] { project.getName(), container.getName() }), new Throwable()); //$NON-NLS-1$
				LogUtil.log(status);
				handleError(monitor);
				return status;
			} else {
				// create a subfolder to the container to add
				
				//make sure folder created with that name is unique
				IFolder newTarget = project.getFolder(container.getName());
				try {
					newTarget.create(false, true, new SubProgressMonitor(monitor, 200));
					target = newTarget;
				} catch (CoreException ce) {
					handleError(monitor);
					return ce.getStatus();
				}
				monitor.worked(100);

			}
		}

		//open project
		if (!project.isOpen()) {
			try {
				if (Policy.DEBUG) {
					TraceUtil.trace(this, "opening project " + project.getName(), null); //$NON-NLS-1$
				}
				project.open(new SubProgressMonitor(monitor, 500));
			} catch (CoreException ce) {
				if (Policy.DEBUG) {
					TraceUtil.trace(this, "error opening project " + project.getName(), ce); //$NON-NLS-1$
				}
				handleError(monitor);
				return ce.getStatus();
			}
		} else {
			// Charges the 500 ticks that opening would have used, keeping the total the same on
			// both paths.
			monitor.worked(500);
		}
		
        // If we're creating a new project add the nature
        if (projectCreated){
        	try {
                IProjectDescription desc = project.getDescription();              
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
            	// keep on going without the nature
            }
        } else {
        	monitor.worked(500);
        }

		// Cancel and error statuses are handled alike: any created project is removed and the
		// status is returned unchanged.
		IStatus status = startInternalCopy(new SubProgressMonitor(monitor, 8000), (IContainer) target, container);
		if (status.matches(IStatus.CANCEL)) {
			handleError(monitor);
			return status;
		} else if (!status.isOK()){
		  handleError(monitor);
		  return status;
		}
		
		//mapping to local container
		try {
			storeMapping(monitor, container, target);
		} catch (CoreException ce) {
			handleError(monitor);
			return ce.getStatus();
		}

		//map the project if it hasn't been already
		if (RepositoryProvider.getProvider(project, "com.ibm.carma") == null) { //$NON-NLS-1$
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
	
	/**
	 * Deletes both the project and its contents, with force, and only when this job created the
	 * project. Delete failures are ignored, so the original error status is what the caller sees.
	 */
	private void handleError(IProgressMonitor monitor) {
        if (projectCreated){
            try {
                project.delete(true, true, monitor);
            }
            catch (CoreException ce){
            	// Give up
            }
        }
    }

	/**
	 * Refreshes the container with filter "*" when its contents are unset or refreshContent is
	 * true, using 90 of 100 ticks. A non-OK refresh becomes a CoreException. A
	 * NotSynchronizedException is logged and wrapped the same way. Otherwise the loaded contents
	 * are returned.
	 */
	private List retrieveContainerContents(IProgressMonitor monitor, ResourceContainer container) throws NotConnectedException, CoreException {
		monitor.beginTask(container.getName(), 100);
		try {
			if (!container.isSetContainerContents() || refreshContent) {
				if (Policy.DEBUG) {
					TraceUtil.trace(this, "Extract: refreshing " + container.getName() + " b/c of not set", null); //$NON-NLS-1$ //$NON-NLS-2$
				}
				IStatus status = super.refreshContainer(new SubProgressMonitor(monitor,90),container,  "*", -1);
				if (!status.isOK()) {
					throw new CoreException(status);
				}
			}
			return container.getContainerContents();
		} catch (NotSynchronizedException nse) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIPlugin.getResourceString("error.sync", new String[] { container.getName()}), nse); //$NON-NLS-1$ //$NON-NLS-2$
			LogUtil.log(status);
			throw new CoreException(status);
		} finally {
			monitor.done();
		}
	}

	/**
	 * Uses 1000 ticks. When the repository manager is disconnected, 250 go to ensureConnected and
	 * 750 to the copy; a refused connection returns CANCEL. Every exception is logged and returned
	 * as a connection error with code 1.
	 */
	protected IStatus startInternalCopy(IProgressMonitor monitor, IContainer target, ResourceContainer src) {

		int work = 1000;
		monitor.beginTask(src.getName(), work);

		try {

			// ensure connectedness
			if (!src.getRepositoryManager().isConnected()) {
				int unit = work / 4;
				work -= unit;
				if (!ensureConnected(src.getRepositoryManager(), new SubProgressMonitor(monitor, unit))) {
					return Status.CANCEL_STATUS;
				}
			}  			
			
			
			return internalCopy(new SubProgressMonitor(monitor, work), target, src);

		} catch (NotConnectedException nce) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", 1, CarmaUIPlugin.getResourceString("error.carma.conn"), nce); //$NON-NLS-1$ //$NON-NLS-2$
			LogUtil.log(status);
			return status;
		} catch (Exception e) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", 1, CarmaUIPlugin.getResourceString("error.carma.conn"), e); //$NON-NLS-1$ //$NON-NLS-2$
			LogUtil.log(status);
			return status;
		}

		finally {
			monitor.done();
		}
	}

	
	/**
	 * Copies one container level and recurses into child containers. The first non-OK child status
	 * stops the whole copy and is returned.
	 */
	protected IStatus internalCopy(IProgressMonitor monitor, IContainer target, ResourceContainer src) throws NotConnectedException {

		try {

			// Allots 1000 ticks per known child, or 20000 when the contents are not loaded yet.
			// The extra 50 covers 25 for extensions and 25 for listing. With 4 known children,
			// beginTask gets 4050 and each child 1000.
			int work = src.isSetContainerContents()?(1000 * src.getContainerContents().size()):20000;
			monitor.beginTask(src.getName(), work + 50);

			if (isExtensionsRequired()) {
				retrieveExtension(new SubProgressMonitor(monitor, 25), src);
			}
			List list = retrieveContainerContents(new SubProgressMonitor(monitor, 25), src);
			int ulistwork = list.size() > 0 ? work / list.size() : work;
			for (Object element : list) {
			
				// Cancellation is checked before each child, so a cancel takes effect between
				// children, not in the middle of a file.
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
				if (element instanceof ResourceContainer) {
					ResourceContainer container = (ResourceContainer) element;
					IFolder cfolder = target.getFolder(new Path(container.getName()));
					if (Policy.DEBUG) {
						TraceUtil.trace(this, "about to create container " + cfolder.getName(), null); //$NON-NLS-1$
					}

					// The folder-creation share, a tenth of ulistwork, is taken out of ulistwork
					// before the recursive call is given what remains.
					int cwork = ulistwork / 10;
					ulistwork -= cwork;
					if (!cfolder.exists()) {
						cfolder.create(true, true, new SubProgressMonitor(monitor, cwork));
					}
					// The mapping is stored before the recursion, so the folder is mapped even if
					// copying its children fails.
					storeMapping(new SubProgressMonitor(monitor, 5), container, cfolder);
			
					IStatus status = internalCopy(new SubProgressMonitor(monitor, ulistwork), cfolder, (ResourceContainer) container);
					if (!status.isOK()) {
						return status;
					}

				} else if (element instanceof CARMAMember) {

					CARMAMember member = (CARMAMember) element;
					// A member's share splits into tenths: 1 for the extension, 4 for fetching
					// contents, 4 for writing the file and 1 for the charset. With ulistwork 1000,
					// pwork is 100.
					int pwork = ulistwork / 10;

					if (isExtensionsRequired() && !extensionsOnContainersOnly()) {
						retrieveExtension(new SubProgressMonitor(monitor, pwork), member);
					}

					IFile mfile = target.getFile(new Path(member.getFileName()));

					if (Policy.DEBUG) {
						TraceUtil.trace(this, "about to create member " + mfile.getName(), null); //$NON-NLS-1$
					}
					try {

						// Fetches the contents with the custom parameters configured for the
						// "carma.member.contents.get" action.
						InputStream in = member.getMemberContents(new SubProgressMonitor(monitor, pwork * 4), getCustomParametersForTask(member, "carma.member.contents.get")); //$NON-NLS-1$
						IProgressMonitor progress = new SubProgressMonitor(monitor, pwork * 4);
						// New files are created; existing files are overwritten with force set and
						// local history kept.
						if (!mfile.exists()) {
							mfile.create(in, true, progress);
						} else {
							mfile.setContents(in, true, true, progress);
						}
						storeMapping(new SubProgressMonitor(monitor, 5), member, mfile);

						//check if charset is non-default else set it
						if (!mfile.getCharset(true).equalsIgnoreCase(member.getLocalCodepage())) {
							mfile.setCharset(member.getLocalCodepage(), new SubProgressMonitor(monitor, pwork));
						} else {
							monitor.worked(pwork);
						}
						// Smart BIDI options
						Activator.getDefault();
						IBIDIHandler handler = Activator.getBIDIHandler();
						// When a BIDI handler is available, the file's smart-logical flag is set
						// or cleared according to the member's BIDI options.
						if (handler != null) {
							if (handler.isSmartLogicalCondition(member.getBidiOptions())) {
								handler.setSmartLogical(mfile);
							} else {
								handler.removeSmartLogical(mfile);
							}
						}
						

					} catch (UnsupportedCARMAOperationException uco) {
						// A member that cannot supply contents ends the whole copy with a logged
						// error.
						IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, this.getUnsupportedMessage(member, "carma.member.contents.get"), uco); //$NON-NLS-1$ //$NON-NLS-2$
						LogUtil.log(status);
						return status;
					}

				}
			}
		} catch (NotSynchronizedException nse) {

			IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIPlugin.getResourceString("error.sync", new String[] { src.getName()}), nse); //$NON-NLS-1$ //$NON-NLS-2$
			LogUtil.log(status);
			return status;

		} catch (CoreException ce) {
			// CoreExceptions from folder or file creation and from retrieveContainerContents are
			// returned as their own status.
			return ce.getStatus();
		}

		finally {
			monitor.done();
		}

		return Status.OK_STATUS;
	}

	/**
	 * Records the link between the local resource and its CARMA resource, then stores the
	 * resource's version bytes in the CARMASubscriber singleton; both steps report to the same
	 * monitor.
	 */
	private void storeMapping(IProgressMonitor monitor, CARMAResource cResource, IResource resource) throws CoreException, TeamException {

		ResourceUtils.storeMapping(monitor, resource, cResource);
		CARMASubscriber.getInstance().setVersionBytes(resource, cResource, monitor);

	}
	
}
