package com.ibm.carma.ui.ftt.job;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.ftt.Policy;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.util.FTTUtils;
import com.ibm.carma.ui.internal.mapper.PropertyReference;
import com.ibm.carma.ui.mapper.ICARMANavigable;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.carma.ui.mapper.IReferenceVisitor;
import com.ibm.ftt.projects.core.impl.logical.LogicalPropertyManager;
import com.ibm.ftt.projects.core.logical.ILogicalPropertyManager;
import com.ibm.ftt.projects.zos.zoslogical.LZOSProject;
import com.ibm.ftt.projects.zos.zoslogical.LZOSResource;
import com.ibm.ftt.projects.zos.zoslogical.LZOSSubProject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;

/**
 * Migrates CaRMA subprojects from 7.0 and 7.5.
 */

public class ProjectMigrationJob extends Job {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Passed to Thread.sleep, so the unit is milliseconds.
	 */
	private static final int DELAY = 300; // time between polling for completion of 
											// 75 migration requirement

	// Names used by RDz for its project structure
	private static final String RDZ_PROJECT_HEADING = "wdz_proj_"; //$NON-NLS-1$
	/**
	 * c_resources is scanned for old copies, and remote_files, its sibling, for their
	 * counterparts.
	 */
	private static final String RDZ_CARMA_PROJECT_FOLDER = "c_resources"; //$NON-NLS-1$
	private static final String RDZ_76_PROJECT_FOLDER = "remote_files"; //$NON-NLS-1$

	protected boolean onlyMigrateFrom75 = false;

	/**
	 * 
	 * Default constructor
	 * 
	 */
	public ProjectMigrationJob() {
		this(false);
	}

	/**
	 * Constructor to provide specific migration, [7.0--> omd] or [7.5 --> omd]
	 * 
	 * @param onlyMigrateFrom75
	 *            set to true to skip 7.0 migration
	 */
	public ProjectMigrationJob(boolean onlyMigrateFrom75) {
		super("Project Migration"); //$NON-NLS-1$
		setUser(false);
		setPriority(Job.SHORT);
		this.onlyMigrateFrom75 = onlyMigrateFrom75;
	}

	/**
	 * Performs the migration logic
	 */
	protected IStatus run(IProgressMonitor monitor) {
		// Progress is split 50 for the 7.0 phase and 50 for the 7.5 phase. The first half is still
		// consumed when the 7.0 phase is skipped.
		monitor.beginTask("", 100); //$NON-NLS-1$

		// Run the linkage migration only if we are not skipping 7.0 migration

		if (!onlyMigrateFrom75) {

			IProgressMonitor imonitor70 = new SubProgressMonitor(monitor, 50);

			// Retrieve all 7.0 subprojects
			LinkedList<LZOSSubProject> migrating = findMigratingSubprojects();
			Collection<ICARMAResourceReference> references = new LinkedList<ICARMAResourceReference>();

			// Find the CARMAResourceReference and create a list of the 7.0
			// remote resources
			for (LZOSSubProject subProject : migrating) {

				ICARMAResourceReference reference = ResourceUtils
						.getCarmaResourceReference(subProject);

				try {
					// The visitor returns true, so the whole tree under each subproject reference
					// is collected.
					reference.accept(new IReferenceVisitor() {
						public boolean visit(ICARMANavigable reference) {
							//This is somewhat ugly but there seems to be no
							// nice way to cast the type parameters
							references.add((ICARMAResourceReference) reference);
							return true;
						}
					});
				} catch (CoreException e) {
					// The reference could not be visited, so its resources
					// are not linked up
				}
			}

			ILogicalPropertyManager manager = LogicalPropertyManager
					.getManager();

			// Each reference is budgeted 100 ticks, 50 of which go to resolving its CARMA
			// resource.
			imonitor70.beginTask("", references.size() * 100); //$NON-NLS-1$
			// Iterate through each of the remote resources and try to migrate
			// them to 7.5
			try {
				for (ICARMAResourceReference reference : references) {
					try {

						// Recreate the CaRMA references for each resource
						CARMAResource resource = findCARMAResource(
								new SubProgressMonitor(imonitor70, 50),
								manager, reference.getLocalResource());
						// Only a resource rebuilt from its persisted properties is linked back;
						// when none is found, the reference is left untouched.
						if (resource != null) {
							ResourceUtils.manageReference(imonitor70,
									reference, resource);
						}
					} catch (Exception e) {
						Policy.debug(
								this,
								"Could not find resource for: " + reference.getLocalResourceName(), e); //$NON-NLS-1$
					}
				}
			} finally {
				imonitor70.done();
			}

		} else {
			// we should just process the 7.5 migration work
			monitor.worked(50);
		}

		// This gets progress monitored used by the retried loop below
		IProgressMonitor imonitor75 = new SubProgressMonitor(monitor, 50);

		// Retrieve all 7.5 subprojects
		LinkedList<LZOSSubProject> migrating = find75MigratingSubprojects();

		// 100 ticks per subproject: 25 once its folder is resolved, and the remaining 75 shared
		// over the per-resource steps through tickAmt.
		imonitor75.beginTask("", migrating.size() * 100); //$NON-NLS-1$

		HashMap<IResource, ICARMAResourceReference> references = new HashMap<IResource, ICARMAResourceReference>();

		// Iterate through the files in this 7.5 project and tie each one to a
		// CaRMA resource based on their name
		for (LZOSSubProject subProj : migrating) {

			try {
				IFolder folder = getSubprojectFolder(subProj);
				imonitor75.worked(25);

				if (folder.exists()) {
					IResource res;

					// Only direct children of c_resources are visited, plus the children of those
					// that are folders; deeper levels are not.
					for (IResource element : folder.members()) {
						res = element;
						ICARMAResourceReference crr = ResourceUtils
								.getCarmaResourceReference(res);
						CARMAResource cr = null;

						// A child without a CARMA reference is left in place.
						if (crr != null) {

							IResource efsResource = get76EFSResource(res,
									folder);

							try {

								cr = crr.getCarmaResource();
								// make sure that both resources are present
								// if not, delete the local one
								if ((efsResource != null) && (cr != null)) {
									// Keyed by the 7.6 resource so that later loops can find its
									// new reference while still reaching the old one through the
									// value.
									references.put(efsResource, crr);
								} else {
									helpfulCARMAEFSRemove(res);
								}

							} catch (Exception e) {
								// The resource is not known to CaRMA
								helpfulCARMAEFSRemove(res);
							}

						}

						// Now, if we find a folder, then we need to iterate
						// through this folder looking for pds or pdse members

						if (res instanceof IFolder) {

							// A folder here stands for a PDS, and its children are its members.
							IFolder folder1 = (IFolder) res;

							if (folder1.exists()) {
								IResource cRes;

								for (IResource element2 : folder1.members()) {
									cRes = element2;
									crr = ResourceUtils
											.getCarmaResourceReference(cRes);
									if (crr != null) {
										// Passing the c_resources folder makes the member's parent
										// differ from it, so the PDS name is taken from the parent
										// folder.
										IResource efsResource = get76EFSResource(
												cRes, folder);
										try {

											cr = crr.getCarmaResource();

											// again, make sure that both sides
											// are present
											// if not, delete the local one
											if ((efsResource != null)
													&& (cr != null)) {
												references
														.put(efsResource, crr);
											} else {
												helpfulCARMAEFSRemove(cRes);
											}

										} catch (Exception e) {
											// The resource is not known to
											// CaRMA
											helpfulCARMAEFSRemove(cRes);
										}

									}
								}
							}

						}

					}
				}
			} catch (CoreException e) {
				// skip this subproject
			}
		}

		// compute how much each resource advances the CaRMA migration bar

		int tickAmt = (migrating.size() * 75 / (references.size() * 2 + 1));
		// The tick amount above gives each entry two steps, one when it is relinked and one when
		// its old copy is removed; the +1 keeps the divisor non-zero. For 2 subprojects and 5
		// entries: 150 / 11 = 13 ticks per step, using integer division.
		List<IResource> failed = new ArrayList<IResource>();

		for (IResource efsRes : references.keySet()) {

			try {

				// Moves the CARMA resource from the old reference onto the reference of the 7.6
				// resource.
				ResourceUtils.getCarmaResourceReference(efsRes).setCarmaResource(
						references.get(efsRes).getCarmaResource());
				imonitor75.worked(tickAmt);

			} catch (Exception e) {
				// skip this resource
				failed.add(efsRes);
			}

		}
		// Failed entries are dropped so that the wait loop below does not poll for them.
		references.keySet().removeAll(failed);

		// Now, we have to wait until the CaRMA resource has some reference to
		// the local resource before we can safely delete the 7.5 entries.

		while (!references.isEmpty() && !monitor.isCanceled()) {

			List<IResource> remove = new ArrayList<IResource>();

			for (IResource efsRes : references.keySet()) {

				if (ResourceUtils.getCarmaResource(efsRes) != null) {
					remove.add(efsRes);
				}

			}

			for (IResource efsRes : remove) {
				// remove returns the old reference. Its local copy in c_resources is then deleted,
				// along with any parent folders left empty.
				helpfulCARMAEFSRemove(references.remove(efsRes)
						.getLocalResource());

				references.remove(efsRes);
				imonitor75.worked(tickAmt);
			}

			if (!references.isEmpty()) {
				try {
					// An interrupt is ignored and polling continues.
					Thread.sleep(DELAY);
				} catch (InterruptedException e) {
				}
			} else {
				break;
			}

		}

		imonitor75.done();

		return org.eclipse.core.runtime.Status.OK_STATUS;
	}

	/**
	 * Deletes a file, then walks up deleting each parent folder that is left empty. It stops at
	 * the first non-empty folder or at the project, and delete failures are ignored. This can
	 * remove c_resources itself once it is empty.
	 */
	private void helpfulCARMAEFSRemove(Object remove) {

		// if the object is a folder, make sure it's empty before deleting it
		IContainer parent;

		if (remove instanceof IFile) {
			parent = ((IFile) remove).getParent();
			try {
				((IFile) remove).delete(true, new NullProgressMonitor());
			} catch (CoreException e) {
			}
			helpfulCARMAEFSRemove(parent);
		}

		else if (remove instanceof IFolder) {
			parent = ((IFolder) remove).getParent();
			try {
				if (((IFolder) remove).members().length == 0) {
					((IFolder) remove).delete(true, new NullProgressMonitor());
					helpfulCARMAEFSRemove(parent);
				}

			} catch (CoreException e) {
			}

		}

		// projects and other containers are left alone

	}

	/*
	 * Returns the CaRMA resources folder of the workspace project backing the
	 * given subproject.
	 */
	private static IFolder getSubprojectFolder(LZOSSubProject subproject) {
		IProject project = getProject(subproject);
		if (project == null) {
			return null;
		} else {
			return project.getFolder(RDZ_CARMA_PROJECT_FOLDER);
		}
	}

	/*
	 * Returns the 7.6 remote files folder next to the given CaRMA subproject
	 * folder.
	 */
	private static IFolder get76EFSFolder(IFolder carmaSubProjFolder) {
		// remote_files is looked up as a sibling of the given folder. A folder directly under the
		// workspace root gets null.
		IContainer parent = carmaSubProjFolder.getParent();

		if (parent instanceof IProject) {
			return ((IProject) carmaSubProjFolder.getParent())
					.getFolder(RDZ_76_PROJECT_FOLDER);
		} else if (parent instanceof IFolder) {
			return ((IFolder) carmaSubProjFolder.getParent())
					.getFolder(RDZ_76_PROJECT_FOLDER);
		} else {
			return null;
		}
	}

	private static IProject getProject(LZOSSubProject subproject) {
		// Example: project PROJ and subproject SUB give wdz_proj_PROJ_SUB.
		StringBuffer projectName = new StringBuffer(RDZ_PROJECT_HEADING);
		projectName.append(subproject.getProject().getName()).append('_');
		projectName.append(subproject.getName());

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(
				projectName.toString());

		if (project == null) {
			Policy
					.logError(
							NLS
									.bind(
											RemoteProjectResources.remoteSync_projectLocate,
											subproject.getName()),
							new RuntimeException());
		}
		return project;
	}

	private static IResource get76EFSResource(IResource carmaEFSResource,
			IFolder subProjFolder) throws CoreException {
		/*
		 * NOTE: assumption is that carmaEFSResource is in the resource tree of
		 * the given subproject
		 */

		IFolder efs76Folder = get76EFSFolder(subProjFolder);

		if (efs76Folder == null) {
			return null;
		}

		// Direct children of the subproject folder either have plain names, carried across
		// unchanged, or names of the form pds(member)ext.
		if (carmaEFSResource.getParent().equals(subProjFolder)) {

			if (carmaEFSResource.getName().indexOf('(') == -1) {
				if (carmaEFSResource instanceof IFile) {
					return efs76Folder.getFile(carmaEFSResource.getName());
				} else if (carmaEFSResource instanceof IFolder) {
					return efs76Folder.getFolder(carmaEFSResource.getName());
				} else {
					return null;
				}
			} else {

				// name has the form pds(member)ext
				String[] split = carmaEFSResource.getName().split("[\\(\\)]"); //$NON-NLS-1$

				// Example: A.B(MEM).cbl splits into A.B, MEM and .cbl, and maps to
				// remote_files/A.B/MEM.cbl. A.B(MEM) has no third part, so its extension is empty.
				// A name with fewer than two parts cannot name a member.
				if (split.length < 2) {
					return null;
				}

				String pds;
				String member = split[1];

				// members may have no extension, so assume none by default

				String ext = ""; //$NON-NLS-1$

				if (split.length > 2) {
					ext = split[2];
				}
				// moving through the folders

				pds = split[0];
				IFolder folder = efs76Folder.getFolder(pds);
				if (folder == null) {
					return null;
				}

				return folder.getFile(member + ext);

			}

		} else {

			// File is a member of a pdse based on the container it lies in
			String pds = carmaEFSResource.getParent().getName();

			// Deeper resources take their parent folder's name as the PDS; for example,
			// c_resources/A.B/MEM maps to remote_files/A.B/MEM.
			IFolder folder = efs76Folder.getFolder(pds);
			if (folder == null) {
				return null;
			}
			return folder.getFile(carmaEFSResource.getName());
		}

	}

	/**
	 * A 7.0 candidate needs both the CARMA nature and a persisted CARMA_ID. The 7.5 search below
	 * requires only the nature, so these subprojects are processed by both phases.
	 */
	private LinkedList<LZOSSubProject> findMigratingSubprojects() {
		// Only need to find subprojects that are setup for CaRMA and that 
		// still refer to CaRMA 
		
		LinkedList<LZOSSubProject> migrating = new LinkedList<LZOSSubProject>();
		ILogicalPropertyManager manager = LogicalPropertyManager.getManager();
		Collection<LZOSProject> projects = FTTUtils.getMVSProjects();

		for (LZOSProject project : projects) {

			Collection<LZOSSubProject> subprojects = FTTUtils.getMVSSubProjects(project.getName(), null);
			
			for (LZOSSubProject subProject : subprojects) {
				
				try {

					if (subProject.hasNature("com.ibm.carma.ui.ftt.carmaNature")) { //$NON-NLS-1$

						// Need to ensure the subproject is still set up to use CaRMA 
						String id = manager
								.getPersistentProperty(subProject,
										PropertyReference.CARMA_ID);
						if (id != null) {
							migrating.add(subProject);
						}
					}
				} catch (CoreException ce) {
					Policy.debug(this, "Could not migrate subproject: " + subProject.getName(), ce); //$NON-NLS-1$
					// Nothing else to do
				}

			}

		}

		return migrating;

	}

	private LinkedList<LZOSSubProject> find75MigratingSubprojects() {
		// Only need to find subprojects that are setup for CaRMA
		
		LinkedList<LZOSSubProject> migrating = new LinkedList<LZOSSubProject>();
		LogicalPropertyManager.getManager();
		Collection<LZOSProject> projects = FTTUtils.getMVSProjects();

		for (LZOSProject project : projects) {

			Collection<LZOSSubProject> subprojects = FTTUtils.getMVSSubProjects(project.getName(), null);
			
			for (LZOSSubProject subProject : subprojects) {
				
				try {

					if (subProject.hasNature("com.ibm.carma.ui.ftt.carmaNature")) { //$NON-NLS-1$

						migrating.add(subProject);
					}
				} catch (CoreException ce) {
					Policy.debug(this, "Could not migrate subproject: " + subProject.getName(), ce); //$NON-NLS-1$
				}

			}

		}

		return migrating;

	}

	/**
	 * Properties for a logical resource are read from its subproject; anything else is read
	 * directly.
	 */
	private String getProjectProperty(ILogicalPropertyManager manager,
			Object resource, QualifiedName key) {
		// Need the SubProject if it a LZOSResource
		if (resource instanceof LZOSResource)
			return manager.getPersistentProperty(((LZOSResource) resource)
					.getSubProject(), key);
		else
			return manager.getPersistentProperty(resource, key);
	}

	/**
	 * Rebuilds the CARMA resource from persisted properties in this order: CARMA id, repository
	 * manager name, repository instance id, then remote resource id. Each missing step throws a
	 * CoreException with an INFO status, and each resolved step reports 25 ticks.
	 */
	private CARMAResource findCARMAResource(IProgressMonitor monitor,
			ILogicalPropertyManager manager, Object item) throws CoreException,
			NotSynchronizedException {

		monitor.beginTask("", 100); //$NON-NLS-1$
		try {

			String carmaId = getProjectProperty(manager, item,
					PropertyReference.CARMA_ID);

			// Get the CARMA instance
			CARMA carma = CarmaRegistry.getRegistry().getCarma(carmaId);

			if (carma == null) {
				IStatus status = new Status(IStatus.INFO, "com.ibm.carma", IStatus.OK, CarmaUIPlugin.getResourceString( //$NON-NLS-1$
						"error.unpersist.carma.notfound", new Object[] { carmaId }), new RuntimeException()); //$NON-NLS-1$

				throw new CoreException(status);
			}

			monitor.worked(25);

			// Resolve the repository manager
			String rmName = getProjectProperty(manager, item,
					PropertyReference.REPOSITORY_MANAGER_TYPE);

			Iterator it = carma.getRepositoryManagers().iterator();
			RepositoryManager rm = null;
			while (it.hasNext()) {
				rm = (RepositoryManager) it.next();
				if (rm.getName().equals(rmName)) {
					break;
				}
				// rm is reset after each miss, so it is null when no manager matches; a null name
				// never matches.
				rm = null;
			}
			if (rm == null) {
				IStatus status = new Status(IStatus.INFO, "com.ibm.carma", IStatus.OK, CarmaUIPlugin.getResourceString( //$NON-NLS-1$
						"error.unpersist.reposman.notfound", new Object[] { rmName }), new RuntimeException()); //$NON-NLS-1$
				throw new CoreException(status);
			}

			monitor.worked(25);

			// Resolve the repository instance we expect to find
			// the remote resource on.
			String riId = getProjectProperty(manager, item,
					PropertyReference.REPOSITORY_INSTANCE_ID);

			it = rm.getRepositoryInstances().iterator();
			RepositoryInstance ri = null;
			while (it.hasNext()) {
				ri = (RepositoryInstance) it.next();
				if (ri.getMemberId().equals(riId)) {
					break;
				}
				ri = null;
			}
			if (ri == null) {
				IStatus status = new Status(IStatus.INFO, "com.ibm.carma", IStatus.OK, CarmaUIPlugin.getResourceString( //$NON-NLS-1$
						"error.unpersist.repos.notfound", new Object[] { riId }), new RuntimeException()); //$NON-NLS-1$
				throw new CoreException(status);
			}

			monitor.worked(25);

			// Resolve the remote resource we expect to find.
			String resourceId = manager.getPersistentProperty(item,
					PropertyReference.REMOTE_RESOURCE_ID);

			// The resource id is read from the item itself, unlike the three values above, which
			// come from the subproject for logical resources.
			if (resourceId == null) {
				IStatus status = new Status(IStatus.INFO, "com.ibm.carma", IStatus.OK, CarmaUIPlugin.getResourceString( //$NON-NLS-1$
						"error.unpersist.resource.null", new Object[] {}), new RuntimeException()); //$NON-NLS-1$
				throw new CoreException(status);
			}

			CARMAResource cResource = null;
			// When the resource id equals the instance's own member id, the instance itself is the
			// resource.
			if (ri.getMemberId().equals(resourceId)) {
				cResource = (CARMAResource) ri;
			} else {
				cResource = (CARMAResource) ri.findResource(resourceId, -1);
			}
			return cResource;
		} finally {
			monitor.done();
		}
	}

}
