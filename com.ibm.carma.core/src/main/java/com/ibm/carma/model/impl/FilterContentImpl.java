/*
 * One entry of a filterable's filter map: the key is the filter string (feature 0), and the value
 * is a lazily made list of unique strings (feature 1). Implementing BasicEMap.Entry lets an EMF
 * map hold these objects as its entries. getEMap finds the owning map by reading the container's
 * containment feature. getKey, getValue, setKey and setValue route through the typed accessors, so
 * they notify the same way.
 */
package com.ibm.carma.model.impl;

import com.ibm.carma.model.Filterable;
import com.ibm.carma.model.ModelPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * An implementation of the model object '<em><b>Filter Content</b></em>': one filter ("view") of a
 * <code>Filterable</code> and the member ids of the children it found.
 */
public class FilterContentImpl extends EObjectImpl implements BasicEMap.Entry {

	protected static final String KEY_EDEFAULT = null;

	protected String key = KEY_EDEFAULT;

	protected EList<String> value = null;

	/**
	 * -1 means no hash is cached yet; setTypedKey does not reset it, and the map can overwrite it
	 * through setHash.
	 */
	protected int hash = -1;

	protected FilterContentImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.FILTER_CONTENT;
	}

	/**
	 * @return the filter
	 */
	public String getTypedKey() {
		return key;
	}

	public void setTypedKey(String newKey) {
		String oldKey = key;
		key = newKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldKey, key));
	}

	/**
	 * @return the member ids of the children found by the filter
	 */
	public EList<String> getTypedValue() {
		if (value == null) {
			// The unique list refuses duplicate strings, and it is owned by this entry under
			// feature 1 so its changes notify.
			value = new EDataTypeUniqueEList<String>(String.class, this, 1);
		}
		return value;
	}

	public void setTypedValue(Collection<String> newValue) {
		// The existing list is refilled rather than replaced, so anyone holding it sees the new
		// strings.
		getTypedValue().clear();
		getTypedValue().addAll(newValue);
	}

	/**
	 * @return the <code>Filterable</code> that holds this filter
	 */
	public Filterable getFilterParent() {
		// The cast relies on the entry being held by a Filterable.
		return (Filterable) eContainer();
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getTypedKey();
			case 1:
				return getTypedValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setTypedKey((String) newValue);
				return;
			case 1:
				setTypedValue((Collection<String>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setTypedKey(KEY_EDEFAULT);
				return;
			case 1:
				getTypedValue().clear();
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return KEY_EDEFAULT == null ? key != null : !KEY_EDEFAULT.equals(key);
			case 1:
				// An empty list counts as unset; eUnset only clears the list and never sets it
				// back to null.
				return value != null && !value.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	public int getHash() {
		// Example: a null key caches 0, while a key whose hashCode is -1 is never cached and is
		// recomputed on every call.
		if (hash == -1) {
			Object theKey = getKey();
			hash = (theKey == null ? 0 : theKey.hashCode());
		}
		return hash;
	}

	public void setHash(int hash) {
		this.hash = hash;
	}

	public Object getKey() {
		return getTypedKey();
	}

	public void setKey(Object key) {
		setTypedKey((String) key);
	}

	public Object getValue() {
		return getTypedValue();
	}

	@SuppressWarnings("unchecked")
	public Object setValue(Object value) {
		// The old value is the same list object that setTypedValue then clears and refills, so
		// after return it holds the new strings, not the old ones.
		Object oldValue = getValue();
		setTypedValue((Collection<String>) value);
		return oldValue;
	}

	public EMap getEMap() {
		EObject container = eContainer();
		// Returns null for an entry not yet held by any object; otherwise it reads the containment
		// feature of the container reflectively.
		return container == null ? null : (EMap) container.eGet(eContainmentFeature());
	}

	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (key: "); //$NON-NLS-1$
		result.append(key);
		result.append(", value: "); //$NON-NLS-1$
		result.append(value);
		result.append(')');
		return result.toString();
	}
} // FilterContentImpl
