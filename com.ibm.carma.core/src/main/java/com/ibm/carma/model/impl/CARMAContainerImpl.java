/*
 * A model container keeps two reference-counted child lists: the contents listed by the host
 * (feature 12) and the members made only on the workstation. It hands filter handling, refresh,
 * lookup and creation on the host to a FilterableHelper, made lazily and bound to the
 * filter-content feature 11. Reading the contents needs a prior load: getContainerContents throws
 * NotSynchronizedException until the internal list reports set, then returns a read-only view. The
 * reflective EMF methods map ids 10, 11 and 12 to the filters, the filter map and the contents.
 * The two id-mapping methods translate these ids to and from those of the Filterable and
 * ResourceContainer super types.
 */
package com.ibm.carma.model.impl;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.internal.Messages;
import com.ibm.carma.internal.model.util.ReferenceCountingEList;
import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.Filterable;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;

import java.io.InputStream;
import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.DelegatingEcoreEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>CARMA Container</b></em>': a container below a
 * repository instance.
 * <p>
 * Fields read by <code>eIsSet</code> are created lazily and have no initializer: the constructor of
 * <code>CARMAResourceImpl</code> reads them before the initializers of this class run.
 */
public class CARMAContainerImpl extends CARMAContentImpl implements CARMAContainer, ContainerImpl {

	/**
	 * Children listed by the host; stays null until first needed, and eIsSet reads null as unset
	 * without creating it.
	 */
	protected ReferenceCountingEList containerContents;

	/**
	 * Built with the same arguments as containerContents but held apart, so merges done for a
	 * filter never touch these workstation-only members.
	 */
	protected ReferenceCountingEList tempContents;

	/**
	 * Made once by getContainerContents and reused; it delegates to the live list, so later merges
	 * show through it.
	 */
	protected DelegatingEcoreEList.UnmodifiableEList contentsWrapper;

	/**
	 * Left null until getHelper needs it, so eIsSet can test features 10 and 11 without creating
	 * one.
	 */
	private FilterableHelper helper;

	protected CARMAContainerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.CARMA_CONTAINER;
	}

	/**
	 * Also reached through FilterableHelper.getHelper when a parent walks its child containers
	 * during refresh or findResource; 11 is the feature id the helper's filter map is bound to.
	 */
	FilterableHelper getHelper() {
		if (helper == null) {
			helper = new FilterableHelper(this, 11);
		}
		return helper;
	}

	////////////////////////////////////////////
	// Container Contents (feature 12)
	////////////////////////////////////////////

	public EList getContainerContents() throws NotSynchronizedException {
		// The check runs before the cached wrapper is returned, so after unsetContainerContents
		// the wrapper still exists but this throws again until the next load.
		if (!isSetContainerContents()) {
			throw new NotSynchronizedException(Messages.getString("error.container.contents.notsynchronized"), getMemberId(), getName()); //$NON-NLS-1$
		}
		if (contentsWrapper == null) {
			ReferenceCountingEList contents = getContainerContentsInternal();
			contentsWrapper = new DelegatingEcoreEList.UnmodifiableEList(this, contents.getEStructuralFeature(), contents);
		}
		return contentsWrapper;
	}

	/**
	 * Unlike getContainerContents this never throws, which lets the helper, the reflective methods
	 * and the inverse handlers fill or read the list before it is marked set.
	 */
	protected ReferenceCountingEList getContainerContentsInternal() {
		if (containerContents == null) {
			containerContents = new ReferenceCountingEList(CARMAContent.class, this, 12, 9);
		}
		return containerContents;
	}

	/**
	 * A list never created is left null, which isSetContainerContents already reads as unset; the
	 * wrapper is kept either way.
	 */
	public void unsetContainerContents() {
		if (containerContents != null) {
			containerContents.unset();
		}
	}

	public boolean isSetContainerContents() {
		return containerContents != null && containerContents.isSet();
	}

	/**
	 * @return the resources of this container that are not listed by the host (yet)
	 */
	public ReferenceCountingEList getTempContents() {
		if (tempContents == null) {
			tempContents = new ReferenceCountingEList(CARMAContent.class, this, 12, 9);
		}
		return tempContents;
	}

	/**
	 * The helper merges listings into this list and removes references from it, so filters act on
	 * containerContents and never on tempContents.
	 */
	public ReferenceCountingEList getFilterableContents() {
		return getContainerContentsInternal();
	}

	public boolean isSetFilterableContents() {
		return isSetContainerContents();
	}

	/**
	 * The helper compares this id between parent and child to decide whether the parent's
	 * parameters are passed on to the child's refresh.
	 */
	public String getRefreshActionIdentifier() {
		return "carma.container.contents"; //$NON-NLS-1$
	}

	public String getIdentifier() {
		return getMemberId();
	}

	////////////////////////////////////////////
	// Filterable
	////////////////////////////////////////////

	public EList<String> getFilters() {
		return getHelper().getFilters();
	}

	public EMap getFilterContent() {
		return getHelper().getFilterContent();
	}

	public CARMAReturn refresh(IProgressMonitor pm, int depth, boolean sendNotification, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		// Reloads every filter loaded so far, or only "*" when none is, without member info.
		return getHelper().refreshAll(pm, depth, sendNotification, false, null, parameters);
	}

	public CARMAReturn refresh(IProgressMonitor pm, String filter, int depth, boolean sendNotification, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		return getHelper().refresh(pm, filter, depth, sendNotification, false, null, parameters);
	}

	public CARMAReturn refreshWithMemberInfo(IProgressMonitor pm, String filter, int depth, boolean sendNotification, String[] keys,
			Object[] parameters) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		// Unlike refreshWithAllMemberInfo, which passes null keys, only the given keys of member
		// info are asked for.
		return getHelper().refresh(pm, filter, depth, sendNotification, true, keys, parameters);
	}

	public CARMAReturn refreshWithAllMemberInfo(IProgressMonitor pm, String filter, int depth, boolean sendNotification,
			Object[] parameters) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		return getHelper().refresh(pm, filter, depth, sendNotification, true, null, parameters);
	}

	public EList resolveFilter(String filter) throws NotSynchronizedException {
		return getHelper().resolveFilter(filter);
	}

	public boolean isFilterReady(String filter) {
		return getHelper().isFilterReady(filter);
	}

	public void removeFilter(String filter) {
		getHelper().removeFilter(filter);
	}

	/**
	 * The helper's refresh calls this through its owner for each filter it loads, before it walks
	 * the children.
	 */
	public CARMAReturn loadContents(IProgressMonitor pm, String filter, boolean getKeys, String[] keys, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		return getHelper().loadContainerContents(pm, filter, getKeys, keys, parameters);
	}

	public CARMAContent findResource(String memberId, int depth) throws NotSynchronizedException, CoreException {
		// Depth 0 searches only direct children, and each level down subtracts one; with depth 1
		// the children of child containers are searched too, while a negative depth never reaches
		// zero and searches every level.
		return (CARMAContent) getHelper().findResource(memberId, depth);
	}

	////////////////////////////////////////////
	// Container operations
	////////////////////////////////////////////

	public CARMAMember createMember(IProgressMonitor pm, String name, Object[] parameters)
			throws CoreException, UnsupportedCARMAOperationException, NotConnectedException {
		// The model action id picks the parameters; findCARMAActionId maps it to the create action
		// "018".
		return getHelper().createMember(pm, name, "carma.container.create.member", parameters); //$NON-NLS-1$
	}

	/**
	 * Creates a member in this container on the workstation only; it is kept apart from the
	 * contents listed by the host.
	 */
	public CARMAMember createTempMember(IProgressMonitor pm, String name, Object[] parameters)
			throws CoreException, UnsupportedCARMAOperationException, NotConnectedException {
		// Makes no host call: the member gets the name as both id and name and goes only into
		// tempContents.
		CARMAMember member = ModelFactory.eINSTANCE.createCARMAMember();
		member.setMemberId(name);
		member.setName(name);
		getTempContents().add(member);
		return member;
	}

	public CARMAMember createMemberWithContents(IProgressMonitor pm, String name, InputStream contents, String encoding, Boolean binary,
			Object[] parameters) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		return getHelper().createMemberWithContents(pm, name, contents, encoding, binary, parameters);
	}

	public CARMAContainer createContainer(IProgressMonitor pm, String name, Object[] parameters)
			throws CoreException, UnsupportedCARMAOperationException, NotConnectedException {
		return getHelper().createContainer(pm, name, parameters);
	}

	@Override
	protected String findCARMAActionId(String modelActionId) {
		// Container action ids are tried first, and any other id falls back to the superclass
		// mapping.
		String actionId = FilterableHelper.findContainerActionId(modelActionId);
		return actionId != null ? actionId : super.findCARMAActionId(modelActionId);
	}

	////////////////////////////////////////////
	// EObject
	////////////////////////////////////////////

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 12:
				// Adds the child through the internal list without calling back to the child,
				// whose side of the reference is already being set.
				return ((InternalEList) getContainerContentsInternal()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 11:
				// Removing from the filter map goes through the helper, so this creates the helper
				// if there was none.
				return ((InternalEList) getFilterContent()).basicRemove(otherEnd, msgs);
			case 12:
				return ((InternalEList) getContainerContentsInternal()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 10:
				return getFilters();
			case 11:
				// With coreType the EMap itself is returned, otherwise its plain java.util.Map
				// view.
				if (coreType)
					return getFilterContent();
				else
					return getFilterContent().map();
			case 12:
				return getContainerContentsInternal();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			// The filter map, taken as an EMF setting, replaces its entries with the new value.
			case 11:
				((EStructuralFeature.Setting) getFilterContent()).set(newValue);
				return;
			case 12:
				// Goes through the internal list, since the read-only wrapper would reject clear
				// and addAll.
				getContainerContentsInternal().clear();
				getContainerContentsInternal().addAll((Collection) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 11:
				// Unlike eIsSet, this goes through getFilterContent and so creates the helper if
				// needed.
				getFilterContent().clear();
				return;
			case 12:
				unsetContainerContents();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 10:
				// Filters count as set only once at least one filter has been loaded into the
				// helper's map.
				return helper != null && !helper.getFilters().isEmpty();
			case 11:
				return helper != null && helper.isSetFilterContent();
			case 12:
				return isSetContainerContents();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps the features of <code>Filterable</code> and <code>ResourceContainer</code>, the second super
	 * type, to those of this class.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		// Example: Filterable feature 0 is id 10 here, and ResourceContainer features 9, 10 and 11
		// are ids 10, 11 and 12. Derived id 9 has no ResourceContainer counterpart and gives -1.
		if (baseClass == Filterable.class) {
			switch (derivedFeatureID) {
				case 10:
					return 0;
				case 11:
					return 1;
				default:
					return -1;
			}
		}
		if (baseClass == ResourceContainer.class) {
			switch (derivedFeatureID) {
				case 9:
					return -1;
				case 10:
					return 9;
				case 11:
					return 10;
				case 12:
					return 11;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		// Reverses eBaseStructuralFeatureID. Filterable ids other than 0 and 1 give -1, and
		// ResourceContainer ids outside 9 to 11 fall through to the superclass.
		if (baseClass == Filterable.class) {
			switch (baseFeatureID) {
				case 0:
					return 10;
				case 1:
					return 11;
				default:
					return -1;
			}
		}
		if (baseClass == ResourceContainer.class) {
			switch (baseFeatureID) {
				case 9:
					return 10;
				case 10:
					return 11;
				case 11:
					return 12;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
} // CARMAContainerImpl
