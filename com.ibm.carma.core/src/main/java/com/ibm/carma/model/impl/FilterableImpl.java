/*
 * Gives a model object filter handling by passing each filter call to one FilterableHelper made
 * for this object, and maps the reflective EMF feature ids 0 (filters) and 1 (filter content) onto
 * that helper. The refresh variants differ only in the getKeys flag and the key array they pass
 * on. The plain refreshes pass false and null. The member information refreshes pass true with the
 * given keys, or null keys to mean all. Feature ids not handled in a switch fall through to
 * CustomActionAccepterImpl.
 */
package com.ibm.carma.model.impl;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Filterable</b></em>' for the objects whose first
 * super type it is (<code>RepositoryManagerImpl</code>): features 0 (filters) and 1 (FilterContent).
 */
public abstract class FilterableImpl extends CustomActionAccepterImpl implements FilterableImplInternal {

	/**
	 * The filter handling of this object.
	 */
	protected final FilterableHelper helper = new FilterableHelper(this, 1);

	protected FilterableImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.FILTERABLE;
	}

	public EList<String> getFilters() {
		return helper.getFilters();
	}

	public EMap getFilterContent() {
		return helper.getFilterContent();
	}

	/**
	 * Refreshes every filter through refreshAll. No member information is asked for, so getKeys is
	 * false and keys is null.
	 */
	public CARMAReturn refresh(IProgressMonitor pm, int depth, boolean sendNotification, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		return helper.refreshAll(pm, depth, sendNotification, false, null, parameters);
	}

	public CARMAReturn refresh(IProgressMonitor pm, String filter, int depth, boolean sendNotification, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		return helper.refresh(pm, filter, depth, sendNotification, false, null, parameters);
	}

	/**
	 * Same listing as the plain filter refresh, but getKeys is true, so the given member
	 * information keys are listed with the children.
	 */
	public CARMAReturn refreshWithMemberInfo(IProgressMonitor pm, String filter, int depth, boolean sendNotification, String[] keys,
			Object[] parameters) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		return helper.refresh(pm, filter, depth, sendNotification, true, keys, parameters);
	}

	/**
	 * Passes getKeys true with null keys, which per the loadContents contract asks for all member
	 * information keys.
	 */
	public CARMAReturn refreshWithAllMemberInfo(IProgressMonitor pm, String filter, int depth, boolean sendNotification,
			Object[] parameters) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		return helper.refresh(pm, filter, depth, sendNotification, true, null, parameters);
	}

	public EList resolveFilter(String filter) throws NotSynchronizedException {
		return helper.resolveFilter(filter);
	}

	public boolean isFilterReady(String filter) {
		return helper.isFilterReady(filter);
	}

	public void removeFilter(String filter) {
		helper.removeFilter(filter);
	}

	/**
	 * Feature 1 is the filter content map. An inverse removal from it goes through the map's
	 * InternalEList basicRemove, so the notification is added to msgs instead of being sent at
	 * once. Any other id goes to the super type.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return ((InternalEList) getFilterContent()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getFilters();
			case 1:
				// With coreType true the EMap itself is returned, as EMF reflective access
				// expects. Otherwise the caller gets the plain java.util.Map view of the same
				// entries.
				if (coreType)
					return getFilterContent();
				else
					return getFilterContent().map();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		// Only feature 1 can be set here. Filters (feature 0) have no case, so a reflective set of
		// them goes to the super type.
		switch (featureID) {
			// The EMap is written through its EStructuralFeature.Setting view, which takes its new
			// entries from newValue.
			case 1:
				((EStructuralFeature.Setting) getFilterContent()).set(newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				// Unsetting clears the entries but keeps the map object that the helper hands out.
				getFilterContent().clear();
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// The filter list counts as set only while it has at least one entry, so an empty
				// list reads as unset.
				return !getFilters().isEmpty();
			case 1:
				return helper.isSetFilterContent();
		}
		return super.eIsSet(featureID);
	}
} // FilterableImpl
