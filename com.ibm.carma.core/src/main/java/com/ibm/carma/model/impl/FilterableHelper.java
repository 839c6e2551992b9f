package com.ibm.carma.model.impl;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.internal.Messages;
import com.ibm.carma.internal.model.util.MergeUtil;
import com.ibm.carma.internal.model.util.ReferenceCountingEList;
import com.ibm.carma.internal.util.CommandNameHelper;
import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.util.ResourceConvertingEMap;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.transport.internal.ContentsReturn;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.InternalEObject;

/**
 * The filter ("view") handling shared by the <code>Filterable</code> implementations
 * (<code>RepositoryManagerImpl</code>, <code>RepositoryInstanceImpl</code>, <code>CARMAContainerImpl</code>),
 * and the container operations shared by the last two.
 */
class FilterableHelper {

	/**
	 * The filter loaded by a refresh when no filter has been loaded yet.
	 */
	static final String DEFAULT_FILTER = "*"; //$NON-NLS-1$

	/**
	 * The CARMA action that lists the contents of a container.
	 */
	static final String CONTENTS_ACTION = "008"; //$NON-NLS-1$

	/**
	 * The CARMA action that creates a member or a container.
	 */
	static final String CREATE_ACTION = "018"; //$NON-NLS-1$

	/**
	 * The Filterable this helper serves. The container operations cast it to CARMAResourceImpl and
	 * ContainerImpl, so they may only be called when the owner is one of those.
	 */
	private final FilterableImplInternal owner;

	/**
	 * The feature id under which the filter map reports changes for the owner. FilterableImpl
	 * passes 1. Where the Filterable features follow the nine of CARMAResource, FilterContent is
	 * feature 10.
	 */
	private final int filterContentFeatureID;

	/**
	 * Maps each loaded filter to the list of children it returned. It stays null until first asked
	 * for, and isSetFilterContent treats that as unset.
	 */
	private EMap filterContent;

	/**
	 * @param owner the <code>Filterable</code>
	 * @param filterContentFeatureID the id of its FilterContent feature
	 */
	FilterableHelper(FilterableImplInternal owner, int filterContentFeatureID) {
		this.owner = owner;
		this.filterContentFeatureID = filterContentFeatureID;
	}

	/**
	 * @return the helper of a <code>Filterable</code> of this model, or <code>null</code>
	 */
	static FilterableHelper getHelper(Object filterable) {
		// Returns null for members and for any other object, so the recursive walks below skip
		// children that cannot hold filters.
		if (filterable instanceof FilterableImpl) {
			return ((FilterableImpl) filterable).helper;
		} else if (filterable instanceof RepositoryInstanceImpl) {
			return ((RepositoryInstanceImpl) filterable).getHelper();
		} else if (filterable instanceof CARMAContainerImpl) {
			return ((CARMAContainerImpl) filterable).getHelper();
		}
		return null;
	}

	/**
	 * Translates the model ids of the container actions to CARMA action ids.
	 * 
	 * @return the CARMA action id, or <code>null</code> if the id is not one of a container action
	 */
	static String findContainerActionId(String modelActionId) {
		// Three listing variants share one CARMA action and three creation variants share another.
		// A failure of any of them is marked unsupported under that one CARMA id.
		if ("carma.container.contents".equals(modelActionId) //$NON-NLS-1$
				|| "carma.container.contents.key".equals(modelActionId) //$NON-NLS-1$
				|| "carma.container.contents.key.all".equals(modelActionId)) { //$NON-NLS-1$
			return CONTENTS_ACTION;
		} else if ("carma.container.create.member".equals(modelActionId) //$NON-NLS-1$
				|| "carma.container.create.member.contents".equals(modelActionId) //$NON-NLS-1$
				|| "carma.container.create.container".equals(modelActionId)) { //$NON-NLS-1$
			return CREATE_ACTION;
		}
		return null;
	}

	EMap getFilterContent() {
		// Created lazily, so an object that never loads a filter carries no map.
		if (filterContent == null) {
			filterContent = new ResourceConvertingEMap(ModelPackage.Literals.FILTER_CONTENT, FilterContentImpl.class,
					(InternalEObject) owner, filterContentFeatureID);
		}
		return filterContent;
	}

	boolean isSetFilterContent() {
		// A map that exists but is empty, for example after every filter was removed, also counts
		// as unset.
		return filterContent != null && !filterContent.isEmpty();
	}

	@SuppressWarnings("unchecked")
	EList<String> getFilters() {
		// Copies the keys, so the list is a snapshot. refreshAll can iterate it while refresh puts
		// new filters into the map, and callers cannot change the map through it.
		return ECollections.unmodifiableEList(new BasicEList<String>(getFilterContent().keySet()));
	}

	EList resolveFilter(String filter) throws NotSynchronizedException {
		// A filter that was never loaded throws rather than returning null. A loaded filter with
		// no children returns an empty list.
		if (!isFilterReady(filter)) {
			// Any owner that is not a CARMAResource is taken to be a RepositoryManager; any other
			// Filterable would fail this cast.
			String name = owner instanceof CARMAResource ? ((CARMAResource) owner).getName() : ((RepositoryManager) owner).getName();
			throw new NotSynchronizedException(Messages.getString("error.filter.notsynchronized") + filter, owner.getIdentifier(), name); //$NON-NLS-1$
		}
		return (EList) getFilterContent().get(filter);
	}

	boolean isFilterReady(String filter) {
		// True once a listing has been stored for the filter, even an empty one.
		return getFilterContent().containsKey(filter);
	}

	void removeFilter(String filter) {
		ReferenceCountingEList contents = owner.getFilterableContents();
		// The counts are built from the map while it still holds this filter, so the removals
		// below have a reference to take away.
		if (!contents.isCountInitialized()) {
			contents.init(getFilterContent());
		}
		List removed = (List) getFilterContent().removeKey(filter);
		// removeKey returns null when the filter was never loaded; nothing changes then.
		if (removed != null) {
			for (Object resource : removed) {
				// Each resource of the removed filter loses the one reference this filter held. A
				// resource also found by another filter keeps that filter's reference.
				contents.removeReference((CARMAResource) resource);
			}
		}
	}

	/**
	 * Searches all direct children first, across every filter, and descends only after that.
	 * Children without a memberId never match.
	 */
	CARMAResource findResource(String memberId, int depth) throws NotSynchronizedException, CoreException {
		ReferenceCountingEList contents = owner.getFilterableContents();
		for (Object child : contents) {
			CARMAResource resource = (CARMAResource) child;
			if (resource.getMemberId() != null && resource.getMemberId().equals(memberId)) {
				return resource;
			}
		}
		// depth 0 searches only the direct children. A negative depth such as -1 never reaches 0
		// as it is decremented, so the whole tree is searched.
		if (depth != 0) {
			for (Object child : contents) {
				FilterableHelper childHelper = getHelper(child);
				if (childHelper != null) {
					CARMAResource resource = childHelper.findResource(memberId, depth - 1);
					if (resource != null) {
						return resource;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Reloads every filter loaded so far, or the default filter when none is.
	 */
	CARMAReturn refreshAll(IProgressMonitor pm, int depth, boolean sendNotification, boolean getKeys, String[] keys, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		List<String> filters = getFilters();
		// Nothing is loaded yet, so the default filter is loaded and a first refresh still lists
		// something.
		if (filters.isEmpty()) {
			filters = Collections.singletonList(DEFAULT_FILTER);
		}
		// One tick per filter.
		pm.beginTask("", filters.size()); //$NON-NLS-1$
		try {
			// Only the result of the last filter is returned; the results of the earlier filters
			// are dropped.
			CARMAReturn result = null;
			for (String filter : filters) {
				result = refresh(new SubProgressMonitor(pm, 1), filter, depth, sendNotification, getKeys, keys, parameters);
			}
			return result;
		} finally {
			pm.done();
		}
	}

	/**
	 * Loads a filter, then reloads the children that are <code>Filterable</code> down to the given depth.
	 */
	CARMAReturn refresh(IProgressMonitor pm, String filter, int depth, boolean sendNotification, boolean getKeys, String[] keys, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		// The delivery setting is saved here and put back in the finally block, even when loading
		// fails.
		boolean notificationSetting = owner.eDeliver();
		// 200 ticks: 100 for loading this filter and up to 100 shared among the children.
		pm.beginTask("", 200); //$NON-NLS-1$
		try {
			owner.eSetDeliver(sendNotification);
			CARMAReturn result = owner.loadContents(new SubProgressMonitor(pm, 100), filter, getKeys, keys, parameters);
			// Read after loading, so these are the children of this listing. It is null if
			// loadContents stored nothing for the filter.
			List children = (List) getFilterContent().get(filter);
			if (depth != 0 && children != null && !children.isEmpty()) {
				// For example, 4 children get 25 ticks each. With 150 children, 100/150 is 0, so
				// each child still gets 1 and the total passes the 100 reserved.
				int ticks = Math.max(1, 100 / children.size());
				for (Object child : children) {
					// Members have no helper and are not refreshed further.
					FilterableHelper childHelper = getHelper(child);
					if (childHelper != null) {
						// the parameters belong to the listing action of this object; a child that lists
						// with another action gets none
						Object[] childParameters = owner.getRefreshActionIdentifier().equals(childHelper.owner.getRefreshActionIdentifier()) ? parameters : null;
						// Each child reloads all of its own loaded filters, or the default one,
						// one level less deep.
						childHelper.refreshAll(new SubProgressMonitor(pm, ticks), depth - 1, sendNotification, getKeys, keys, childParameters);
					}
				}
			}
			return result;
		} finally {
			owner.eSetDeliver(notificationSetting);
			pm.done();
		}
	}

	/**
	 * Lists the contents of a container for a filter and merges them into the model.
	 * 
	 * @see FilterableImplInternal#loadContents(IProgressMonitor, String, boolean, String[], Object[])
	 */
	@SuppressWarnings("unchecked")
	CARMAReturn loadContainerContents(IProgressMonitor pm, String filter, boolean getKeys, String[] keys, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		// Only a CARMAResourceImpl owner can list contents; a RepositoryManagerImpl owner fails
		// this cast.
		CARMAResourceImpl container = (CARMAResourceImpl) owner;
		// 100 ticks: 5 for the connection check, 5 for parameters, 80 for the listing and 10 for
		// return values.
		pm.beginTask(CommandNameHelper.getCommandName(CONTENTS_ACTION), 100);
		try {
			// Fails before any counting or host call when the repository is not connected.
			container.checkRepositoryConnected();
			pm.worked(5);

			ReferenceCountingEList contents = owner.getFilterableContents();
			// The counts must exist before the merge, which updates them.
			if (!contents.isCountInitialized()) {
				contents.init(getFilterContent());
			}

			Map<String, ?> actionParameters = container.processCustomActionArray(new SubProgressMonitor(pm, 5), CONTENTS_ACTION, parameters);
			ContentsReturn<CARMAContent> returned;
			if (getKeys) {
				returned = container.getTransportService().findContainerContentsWithInfo(new SubProgressMonitor(pm, 80), filter,
						(ContainerImpl) owner, keys, actionParameters);
			} else {
				// Without member information the merge receives an empty key array, never null.
				keys = new String[0];
				returned = container.getTransportService().findContainerContents(new SubProgressMonitor(pm, 80), filter,
						(ContainerImpl) owner, actionParameters);
			}

			EMap filterMap = getFilterContent();
			// The merge and the store happen under the map's lock, so threads that also lock the
			// map see both or neither.
			synchronized (filterMap) {
				// Merges against this filter's previous list, which is null on the first load.
				MergeUtil.merge(contents, (List<CARMAContent>) filterMap.get(filter), returned.getContents(), keys);
				if (!contents.isSet()) {
					// an empty listing leaves the list untouched: mark the contents as loaded
					contents.clear();
				}
				// The new list replaces the old one. An empty listing is stored too, so
				// isFilterReady becomes true.
				filterMap.put(filter, returned.getContents());
			}
			// Return values are processed after the lock is released.
			return container.processReturnValues(new SubProgressMonitor(pm, 10), CONTENTS_ACTION, returned.getReturnValues());
		} catch (UnsupportedCARMAOperationException ucoe) {
			// Only an unsupported-operation failure marks the listing action; other exceptions
			// pass through unmarked.
			container.markActionUnsupported(CONTENTS_ACTION);
			throw ucoe;
		} finally {
			pm.done();
		}
	}

	/**
	 * Creates a member in a container on the host.
	 * 
	 * @param actionId the model id of the action, for its parameters
	 */
	CARMAMember createMember(IProgressMonitor pm, String name, String actionId, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		CARMAResourceImpl container = (CARMAResourceImpl) owner;
		pm.beginTask(CommandNameHelper.getCommandName(CREATE_ACTION), 100);
		try {
			container.checkRepositoryConnected();
			pm.worked(5);
			ReferenceCountingEList contents = owner.getFilterableContents();
			// The counts are initialised before the host call, which is given this container.
			if (!contents.isCountInitialized()) {
				contents.init(getFilterContent());
			}
			// processCustomActionArray runs first, as an argument, so its 10 ticks are reported
			// before the 85 of the creation.
			return container.getTransportService().createMember(new SubProgressMonitor(pm, 85), name, (ContainerImpl) owner,
					container.processCustomActionArray(new SubProgressMonitor(pm, 10), actionId, parameters));
		} catch (UnsupportedCARMAOperationException ucoe) {
			// Marked under the CARMA create action, whichever model action id was passed.
			container.markActionUnsupported(CREATE_ACTION);
			throw ucoe;
		} finally {
			pm.done();
		}
	}

	/**
	 * Creates a container in a container on the host.
	 */
	CARMAContainer createContainer(IProgressMonitor pm, String name, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		CARMAResourceImpl container = (CARMAResourceImpl) owner;
		pm.beginTask(CommandNameHelper.getCommandName(CREATE_ACTION), 100);
		try {
			container.checkRepositoryConnected();
			pm.worked(5);
			ReferenceCountingEList contents = owner.getFilterableContents();
			if (!contents.isCountInitialized()) {
				contents.init(getFilterContent());
			}
			// The parameters come from the container-creation model action.
			return container.getTransportService().createContainer(new SubProgressMonitor(pm, 85), name, (ContainerImpl) owner,
					container.processCustomActionArray(new SubProgressMonitor(pm, 10), "carma.container.create.container", parameters)); //$NON-NLS-1$
		} catch (UnsupportedCARMAOperationException ucoe) {
			container.markActionUnsupported(CREATE_ACTION);
			throw ucoe;
		} finally {
			pm.done();
		}
	}

	/**
	 * Creates a member in a container on the host and stores its contents.
	 */
	CARMAMember createMemberWithContents(IProgressMonitor pm, String name, InputStream contents, String encoding, Boolean binary,
			Object[] parameters) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		// 200 ticks: 100 for creation and 100 for storing contents. With no contents, the second
		// half is closed by done().
		pm.beginTask(CommandNameHelper.getCommandName(CREATE_ACTION), 200);
		try {
			// This model action id selects the parameters of creation with contents.
			CARMAMember member = createMember(new SubProgressMonitor(pm, 100), name, "carma.container.create.member.contents", parameters); //$NON-NLS-1$
			// binary and codepage are set before the contents are stored. A null argument leaves
			// that setting as it was.
			if (binary != null) {
				member.setBinary(binary.booleanValue());
			}
			if (encoding != null) {
				member.setLocalCodepage(encoding);
			}
			if (contents != null) {
				// The store action is given no parameters of its own.
				member.setMemberContents(new SubProgressMonitor(pm, 100), null, contents);
			}
			return member;
		} finally {
			pm.done();
		}
	}
}
