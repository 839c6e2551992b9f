/*
 * Watches workspace changes for content edits to files in the project that CacheManager reports,
 * and schedules one workspace job for each batch of such files. resourceChanged only collects the
 * changed files inside the delta visitor. Finding the remote model objects and touching the files
 * happen later, in ResourceToucher. For each file, the job first asks the file's properties for
 * its remote edit object, and if that fails rebuilds a z/OS identifier from the cache path. It
 * then follows the physical resource's subscriptions to the logical resources and touches the
 * workspace files they map to.
 */
package com.ibm.carma.ui.ftt;

import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.resources.core.IResourcePublisher;
import com.ibm.ftt.resources.core.IResourceSubscription;
import com.ibm.ftt.resources.core.impl.CacheManager;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.PBSystemIFileProperties;
import com.ibm.ftt.resources.zos.zosfactory.ZOSPhysicalResourceFinder;
import com.ibm.ftt.resources.zos.zosfactory.ZOSResourceIdentifier;
import com.ibm.ftt.resources.zos.zosfactory.ZosfactoryFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.team.internal.ui.Utils;

/**
 * Notifies when a resource is changed so that the remote model object can be
 * updated during a local save operation
 * 
 */
public class ZOSCacheListener implements IResourceChangeListener {

	public static final String COPYRIGHT = "Copyright Example Vendor 2005, 2010. All Rights Reserved";

	/**
	 * This is a bit mask tested against the delta flags. Only deltas whose flags include CONTENT
	 * are collected, so changes to markers alone are ignored.
	 */
	private static final int INTERESTING_CHANGES = IResourceDelta.CONTENT;

	public void resourceChanged(IResourceChangeEvent aEvent) {
		// The visitor fills this list and the list is handed to the job. A new list is made for
		// each event, so each job owns its batch.
		final List<IResource> resources = new ArrayList<IResource>();

		try {
			aEvent.getDelta().accept(new IResourceDeltaVisitor() {

				public boolean visit(IResourceDelta delta) throws CoreException {

					IProject project = delta.getResource().getProject();

					// The workspace root has no project. Returning true lets the visit go down
					// into the projects.
					if (project == null) {
						return true;
					}

					// Returning false prunes the whole subtree, so closed projects and their
					// children are never visited.
					if (!project.isAccessible()) {
						return false;
					}

					// Every project other than the cache project is pruned, so only files under
					// the cache project reach the checks below.
					if (!project.equals(
							CacheManager.getProject())) {

						return false;
					}

					IResource resource = delta.getResource();

					// Only CHANGED deltas on resources that still exist and carry the CONTENT flag
					// are kept. Additions and removals are ignored.
					if (delta.getKind() == IResourceDelta.CHANGED) {
						if (resource.exists()) {
							if ((delta.getFlags() & INTERESTING_CHANGES) != 0) {
								resources.add(resource);
							}
						}
					}

					return true;
				}
			});

			// No job is scheduled for an event that changed no cached file contents.
			if (!resources.isEmpty()) {
				new ResourceToucher(resources).schedule();
			}

		} catch (CoreException ce) {
			// If the visit fails, the stack trace is printed and nothing is scheduled. Any files
			// collected before the failure are dropped.
			ce.printStackTrace();
		}
	}

	class ResourceToucher extends WorkspaceJob {

		private List<IResource> _resources;

		public ResourceToucher(List<IResource> resources) {
			// The job runs with an empty task label.
			super(Policy.DEFAULT_TASK_LABEL);
			_resources = resources;
		}

		private void processModelObject(Object modelObject,
										IProgressMonitor monitor) {
			if (modelObject == null) {
				return;
			}

			// A logical resource is unwrapped to its physical resource, so both kinds follow the
			// subscription path below.
			if (modelObject instanceof ILogicalResource) {
				modelObject = ((ILogicalResource) modelObject).getPhysicalResource();
			}

			if (modelObject instanceof IPhysicalResource) {
				IPhysicalResource resource = (IPhysicalResource) modelObject;
				Policy.debug(this,
						"The physical resource " + resource.getFullPath()
								+ " has changed.", null);
				IResourcePublisher publisher = resource.getResourcePublisher();
				if (publisher != null) {
					// should find the logical file that fired the change
					List l = publisher.getSubscriptions();
					if (l != null) {
						// Only subscribers that are logical resources are processed. Other
						// subscriber types are skipped without a log entry.
						for (Iterator i = l.iterator(); i.hasNext();) {
							IResourceSubscription subscription = 
								(IResourceSubscription) i.next();

							Object subscriber = 
								subscription.getSubscriber();

							if (subscriber instanceof ILogicalResource) {
								processLogicalResource((ILogicalResource) subscriber,
												monitor);
							}
						}
					} else {
						// A new RuntimeException is passed so the log entry carries a stack trace,
						// since no real exception exists here. The two branches below do the same.
						Policy.logError("Missing subscriptions for " + resource.getFullPath(), new RuntimeException());
					}
				} else {
					Policy.logError("Missing publisher for " + resource.getFullPath(), new RuntimeException());
				}
			} else {
				Policy.logError("Could not locate Physical Resource during save", new RuntimeException());
			}
		}

		private void processLogicalResource(ILogicalResource resource,
				IProgressMonitor monitor) {
			try {
				// The logical resource is adapted to a ResourceMapping, and the existing workspace
				// resources it contributes are touched. This marks them changed so the workspace
				// records the save.
				ResourceMapping mapping = (ResourceMapping) resource
						.getAdapter(ResourceMapping.class);

				if (mapping != null) {
					IResource[] resources = Utils
							.getContributedResources(new Object[] { mapping });

					for (IResource mappedResource : resources) {
						if (mappedResource != null && mappedResource.exists()) {
							mappedResource.touch(monitor);
						}
					}
				}
			} catch (CoreException ce) {
				// A failure skips the remaining mapped files of this logical resource only. The
				// caller moves on to the next subscriber.
				Policy.logError(
						"Error updating tracking information for CARMA tracking information", ce);
			}
		}

		public IStatus runInWorkspace(IProgressMonitor monitor)
				throws CoreException {
			for (IResource resource : _resources) {
				Object modelObject = null;

				PBSystemIFileProperties properties = new PBSystemIFileProperties(
						resource);
				modelObject = properties.getRemoteEditObject();

				// If we can't find it, and the file is under the cache folder then
				// try to resolve the object model
				if (modelObject == null && resource.getType() == IResource.FILE) {
					
					// The path is only decoded for files under the cache folder. Other files keep
					// a null model object.
					if(CacheManager.getCacheFolder().getFullPath().isPrefixOf(resource.getFullPath())) {
					
						// Remove the first two segments of the cache path
						IPath physicalPath = resource.getFullPath()
								.removeFirstSegments(2).removeFileExtension();
	
						String systemName = physicalPath.segment(0);
						String dataSetName = physicalPath.segment(2);
	
						String memberName = null;
						// A stripped path of three segments names a data set with no member, so
						// memberName stays null.
						if (physicalPath.segmentCount() == 4) {
							memberName = physicalPath.segment(3);
						}
	
						ZOSResourceIdentifier identifier = ZosfactoryFactory.eINSTANCE
								.createZOSResourceIdentifier();
	
						// segment(0) is null only when the stripped path has no segments. In that
						// case no lookup is made.
						if (systemName != null) {
							identifier.setSystem(systemName);
							identifier.setDataSetName(dataSetName);
							identifier.setMemberName(memberName);
							modelObject = ZOSPhysicalResourceFinder.eINSTANCE
									.findPhysicalResource(identifier);
						}
					}
				}
				
				// A model object that is still null is returned early, without logging.
				processModelObject(modelObject, monitor);
			}

			// OK is always returned. Problems found during the run are logged rather than reported
			// in the job result.
			return Status.OK_STATUS;
		}
	}
}
