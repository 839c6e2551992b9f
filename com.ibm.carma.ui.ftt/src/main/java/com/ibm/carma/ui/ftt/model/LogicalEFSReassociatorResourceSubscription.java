/*
 * Keeps CARMA mappings alive when logical z/OS resources are removed and later recreated, running
 * as a singleton system job. Subscribed subprojects publish events to notifySubscriber. A removed
 * member's CARMA resource is parked in resourcesMap under its physical member. An added data set
 * is queued in pdsToAdd and the job is scheduled. run moves parked entries for the queued data
 * set's members into efsMap, keyed by their workspace resource. It then stores the mapping and
 * version bytes for each workspace resource that exists, and reschedules itself while either queue
 * still holds work. Renames go through logicalMap instead.
 */
package com.ibm.carma.ui.ftt.model;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.IResourceStateChangeListener;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.projects.core.impl.filesystem.LogicalFSUtils;
import com.ibm.ftt.projects.core.impl.logical.AbstractLogicalResource;
import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSDataSetMember;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSPartitionedDataSet;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSResource;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSSubProject;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSDataSetMember;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSSubProject;
import com.ibm.ftt.resources.core.IResourceSubscription;
import com.ibm.ftt.resources.core.events.IResourceSubscriptionEvent;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Listens to resource events from the logical model
 * 
 * This class needs to re-synchronize resources that are created on the local computer
 * with CARMA resources from the server.
 */
public class LogicalEFSReassociatorResourceSubscription extends Job implements IResourceSubscription, IResourceStateChangeListener {
	/**
	 * Milliseconds to wait before the job runs after work is queued; also used when run
	 * reschedules itself and when stopListening wakes the job.
	 */
	protected static final long DELAY = 300;
	/**
	 * Created on first use by getInstance and shared by every caller.
	 */
	private static LogicalEFSReassociatorResourceSubscription instance = null;

	/**
	 * Maps a subProject to <datasetMember, CARMAResource> map
	 */
	protected final HashMap<ILZOSSubProject, HashMap<IZOSDataSetMember, CARMAResource>> resourcesMap = new HashMap<ILZOSSubProject, HashMap<IZOSDataSetMember, CARMAResource>>();

	/**
	 * Map of <LFS Resource, CARMA Resource> pairs -- used after delete and then after
	 * the subsequent create
	 */
	protected final Hashtable<IResource, CARMAResource> efsMap = new Hashtable<IResource, CARMAResource>();

	/**
	 * Data sets whose members wait to be matched with parked CARMA resources; run drains it, and
	 * entries that throw stay queued for the next run.
	 */
	protected final ArrayList<ILZOSPartitionedDataSet> pdsToAdd = new ArrayList<ILZOSPartitionedDataSet>();

	/**
	 * Carries a CARMA resource across a rename: filled when the workspace name equals the event's
	 * old value, and consumed when it equals the new value.
	 */
	protected final HashMap<AbstractLogicalResource, CARMAResource> logicalMap = new HashMap<AbstractLogicalResource, CARMAResource>();

	protected LogicalEFSReassociatorResourceSubscription() {
		// As a system job it has no name to show, and setSystem(true) keeps it out of the user's
		// progress views by default.
		super(""); //$NON-NLS-1$
		setSystem(true);
	}

	/**
	 * Synchronized so that two threads calling this together still create only one instance.
	 */
	public static synchronized LogicalEFSReassociatorResourceSubscription getInstance() {
		if (instance == null) {
			instance = new LogicalEFSReassociatorResourceSubscription();
		}
		return instance;
	}

	/**
	 * Each event type takes its own branch; unlisted types are ignored.
	 */
	public void notifySubscriber(IResourceSubscriptionEvent event) {
		switch (event.getEventType()) {
		case 1:
			if (event.getPublisher() instanceof ILogicalResource)
				((ILogicalResource) event.getPublisher()).getResourcePublisher().unsubscribe(this);
			break;
		case 2: {
			if (event.getPublisher() instanceof AbstractLogicalResource) {
				CARMAResource resource = getCarmaResource(event.getPublisher());
				final IResource efsResource = ((AbstractLogicalResource) event.getPublisher()).getEFSResource();
				// Names are compared without case, so a publisher whose workspace name still
				// equals the old value is treated as the start of a rename.
				if (resource != null && efsResource != null && efsResource.getName().equalsIgnoreCase((String) event.getOldValue())) {
					// The CARMA resource is cached before handleRemove clears the reference;
					// without this the mapping could not be restored once the new name appears.
					synchronized (logicalMap) {
						logicalMap.put((AbstractLogicalResource) event.getPublisher(), resource);
					}
					handleRemove(efsResource);
				} else if (resource == null && efsResource != null && efsResource.getName().equalsIgnoreCase((String) event.getNewValue())) {
					synchronized (logicalMap) {
						final CARMAResource res = logicalMap.remove(event.getPublisher());
						if (res != null) {
							// The mapping is stored in a separate job, so this listener returns
							// before it is written; a CoreException becomes an ERROR status of
							// that job.
							new Job(CarmaUIMessages.updateSyncOperation_jobName) {
								protected IStatus run(IProgressMonitor monitor) {
									try {
										ResourceUtils.storeMapping(monitor, efsResource, res);
									} catch (CoreException e) {
										return new Status(IStatus.ERROR, "com.ibm.carma.ui.ftt", e.getLocalizedMessage(), e); //$NON-NLS-1$
									}
									if (monitor.isCanceled()) {
										return Status.CANCEL_STATUS;
									}
									return Status.OK_STATUS;
								}
							}.schedule();
						}
					}
				}
			}
			break;
		}
		case 3:
			handleRemove(event.getOldValue());
			break;
		// Subscribes to the added logical resource so its own events reach this listener; data
		// sets are also queued and the job is scheduled after DELAY.
		case 20:
			if (event.getNewValue() instanceof ILogicalResource)
				((ILogicalResource) event.getNewValue()).getResourcePublisher().subscribe(this);
			if (event.getNewValue() instanceof ILZOSPartitionedDataSet) {
				synchronized (pdsToAdd) {
					pdsToAdd.add((ILZOSPartitionedDataSet) event.getNewValue());
				}
				schedule(DELAY);
			}
			break;
		case 21: {
			// Finds the removed object's CARMA resource, falling back to its workspace resource
			// while that still exists; if neither yields one, nothing is parked.
			CARMAResource resource = getCarmaResource(event.getOldValue());
			if (event.getOldValue() instanceof AbstractLogicalResource) {
				IResource efsResource = ((AbstractLogicalResource) event.getOldValue()).getEFSResource();
				if (resource == null && efsResource.exists()) {
					resource = getCarmaResource(efsResource);
				}
			}
			if (resource != null) {
				handleRemoveMember(resource, event.getOldValue());
			}
			break;
		}
		case 30:
			// The publisher is unsubscribed first, then it and any children lose their CARMA
			// reference through handleRemove.
			if (event.getPublisher() instanceof ILogicalResource)
				((ILogicalResource) event.getPublisher()).getResourcePublisher().unsubscribe(this);
			handleRemove(event.getPublisher());
			break;
		default:
			break;
		}
	}

	/**
	 * Starts listening for resource events of the given subproject.
	 * 
	 * @param subProject
	 *            - a LZOSSubProject
	 */
	public void listen(ILZOSSubProject subProject) {
		synchronized (resourcesMap) {
			// The member map is created only once, so calling listen again keeps already parked
			// entries.
			if (!resourcesMap.containsKey(subProject)) {
				resourcesMap.put(subProject, new HashMap<IZOSDataSetMember, CARMAResource>());
			}
			subProject.getResourcePublisher().subscribe(this);
		}
	}

	public void stopListening(ILZOSSubProject subProject) {
		// Pause so that no jobs run while we are modifying the resourcesMap
		sleep();
		// Under the same lock, the subproject's parked members are dropped. Every efsMap entry
		// whose path lies under the subproject's path is removed too, e.g. /P/S is a prefix of
		// /P/S/A/M.
		synchronized (resourcesMap) {
			resourcesMap.remove(subProject);
			subProject.getResourcePublisher().unsubscribe(this);

			IPath subProjPath = ((LZOSSubProject) subProject).getEFSResource().getFullPath();
			// Keys are copied to an array so entries can be removed while looping.
			IResource[] efsResources = efsMap.keySet().toArray(new IResource[0]);
			for (int i = 0; i < efsResources.length; i++) {
				if (subProjPath.isPrefixOf(efsResources[i].getFullPath())) {
					efsMap.remove(efsResources[i]);
				}
			}
		}
		// Remove the queued data sets that belong to the subProject
		synchronized (pdsToAdd) {
			// Matches are collected first and removed afterwards, so the index loop is not
			// disturbed.
			Set<ILZOSPartitionedDataSet> pdsToRemove = new HashSet<ILZOSPartitionedDataSet>();
			for (int i = 0; i < pdsToAdd.size(); i++) {
				if (subProject.equals(pdsToAdd.get(i).getSubProject()))
					pdsToRemove.add(pdsToAdd.get(i));
			}
			if (!pdsToRemove.isEmpty())
				pdsToAdd.removeAll(pdsToRemove);
		}
		// Resumes the job paused by sleep at the start, after DELAY.
		wakeUp(DELAY);
	}

	/**
	 * The object is tried directly as a CARMA resource, then through its CARMA reference; a
	 * CoreException or NotSynchronizedException from the reference leaves the result null.
	 */
	protected CARMAResource getCarmaResource(Object obj) {
		CARMAResource resource = ResourceUtils.getCarmaResource(obj);
		if (resource == null) {
			ICARMAResourceReference resRef = ResourceUtils.getCarmaResourceReference(obj);

			try {
				resource = resRef == null ? null : resRef.getCarmaResource();
			} catch (CoreException e) {
			} catch (NotSynchronizedException e) {
			}
		}
		return resource;
	}

	/**
	 * For each member child whose physical member is parked, the entry moves from resourcesMap to
	 * efsMap under the member's workspace resource. remove ensures it moves once. useCached picks
	 * getCachedChildren over getChildren. This expects listen to have made the subproject's map.
	 */
	public void handleAddMember(ILZOSPartitionedDataSet pds, boolean useCached) {
		ILZOSSubProject subProject = pds.getSubProject();
		Iterator children = useCached ? pds.getCachedChildren().iterator() : pds.getChildren().iterator();

		synchronized (resourcesMap) {
			while (children.hasNext()) {
				Object obj = children.next();
				if (obj instanceof LZOSDataSetMember) {
					IZOSDataSetMember member = ((IZOSDataSetMember) ((LZOSDataSetMember) obj).getPhysicalResource());
					if (resourcesMap.get(subProject).containsKey(member)) {
						efsMap.put(((LZOSDataSetMember) obj).getEFSResource(), resourcesMap.get(subProject).remove(member));
					}
				}
			}
		}
	}

	public void handleRemoveMember(CARMAResource resource, Object obj) {
		// Only data set members that still carry a CARMA reference are handled. Their reference is
		// cleared, then the CARMA resource is parked under the physical member for handleAddMember
		// to find.
		if (obj instanceof LZOSDataSetMember) {
			ILZOSSubProject subProject = ((ILZOSResource) obj).getSubProject();
			IZOSDataSetMember member = (IZOSDataSetMember) ((ILZOSDataSetMember) obj).getPhysicalResource();

			//Retrieve and store the current CARMA ref on obj.
			ICARMAResourceReference reference = ResourceUtils.getCarmaResourceReference(obj);
			if (reference != null) {
				handleRemove(obj);
				synchronized (resourcesMap) {
					resourcesMap.get(subProject).put(member, resource);
				}
			}
		}
	}

	public void handleRemove(Object obj) {
		// A subproject stops being listened to, and other containers recurse into their children.
		// In both cases the object's own reference is then set to null.
		if (obj instanceof LZOSSubProject) {
			stopListening((LZOSSubProject) obj);
		} else if (obj instanceof ILogicalContainer) {
			for (Object child : ((ILogicalContainer) obj).getChildren()) {
				handleRemove(child);
			}
		}

		ICARMAResourceReference reference = ResourceUtils.getCarmaResourceReference(obj);
		if (reference != null) {
			try {
				reference.setCarmaResource((CARMAResource) null);
			} catch (CoreException e) {
			}
		}
	}

	@Override
	public Object getSubscriber() {
		return null;
	}

	public void setSubscriber(Object subscriber) {
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		// Process the data sets queued for reassociation of their members
		synchronized (pdsToAdd) {
			for (int i = 0; i < pdsToAdd.size(); i++) {
				try {
					// Cached children are used when the data set is online but its system is
					// missing or not connected. i-- offsets the removal so the next element is not
					// skipped.
					handleAddMember(pdsToAdd.get(i), (pdsToAdd.get(i).getState().isOnline() && (pdsToAdd.get(i).getSystem() == null || !pdsToAdd.get(i).getSystem().isConnected())));
					pdsToAdd.remove(i--);
				} catch (Exception e) {
				}
			}
		}
		try {
			IResource[] efsResources = efsMap.keySet().toArray(new IResource[0]);
			monitor.beginTask("", efsResources.length); //$NON-NLS-1$
			for (int i = 0; i < efsResources.length; i++) {
				// Entries whose workspace resource does not exist yet are kept, so they are tried
				// again on a later run.
				if (efsResources[i].exists()) {
					try {

						CARMAResource cResource = efsMap.remove(efsResources[i]);
						if (cResource != null) {
							// The mapping is stored on the logical resource when one is found,
							// otherwise on the workspace resource itself.
							ILogicalResource lResource = LogicalFSUtils.getLogicalResource(efsResources[i]);
							if (lResource != null) {
								ResourceUtils.storeMapping(new SubProgressMonitor(monitor, 1), lResource, cResource);
							} else {
								ResourceUtils.storeMapping(new SubProgressMonitor(monitor, 1), efsResources[i], cResource);
							}
							CARMASubscriber.getInstance().setVersionBytes(efsResources[i], cResource, monitor);
						}
					} catch (CoreException e) {
						// Returning here still passes through finally, so the remaining entries
						// cause a reschedule.
						return e.getStatus();
					}
				}
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
			}
		} finally {
			// Runs again after DELAY while any entry or queued data set is left.
			if (!efsMap.isEmpty() || !pdsToAdd.isEmpty()) {
				schedule(DELAY);
			}
		}
		return Status.OK_STATUS;
	}

	public void projectConfigured(ICARMAResourceReference project) {
		// Only subproject references start or stop listening; other local resources are ignored.
		Object obj = project.getLocalResource();
		if (obj instanceof LZOSSubProject) {
			listen((LZOSSubProject) obj);
		}
	}

	public void projectDeconfigured(ICARMAResourceReference project) {
		Object obj = project.getLocalResource();
		if (obj instanceof LZOSSubProject) {
			stopListening((LZOSSubProject) obj);
		}

	}

	/**
	 * Need this method because we sometimes want mappings to persist
	 * when the resource is deleted and then recreated.
	 * 
	 * @param efsResource
	 *            - an IResource
	 * @param cResource
	 *            - a CARMAResource
	 */
	public void addEfsToAdd(IResource efsResource, CARMAResource cResource) {
		// Lets callers park a mapping directly by workspace resource, to be written once that
		// resource exists.
		efsMap.put(efsResource, cResource);
		schedule(DELAY);
	}

	public void resourceModified(ICARMAResourceReference[] references) {
	}
}
