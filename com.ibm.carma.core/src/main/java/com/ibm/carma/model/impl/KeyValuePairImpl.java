/*
 * Holds one entry of an EMF map, with a String key and an untyped value. It keeps the generic
 * BasicEMap.Entry view (getKey, setValue, getHash) in step with the typed accessors, which raise
 * SET notifications for feature 0 (key) and feature 1 (value). The hash of the key is cached on
 * first use. getEMap finds the owning map by reading from the container the feature that holds
 * this entry.
 */
package com.ibm.carma.model.impl;

import com.ibm.carma.model.ModelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Key Value Pair</b></em>': one member information value.
 */
public class KeyValuePairImpl extends EObjectImpl implements BasicEMap.Entry {

	protected static final String KEY_EDEFAULT = null;

	protected String key = KEY_EDEFAULT;

	protected static final Object VALUE_EDEFAULT = null;

	protected Object value = VALUE_EDEFAULT;

	/**
	 * Cached hash of the key, where -1 means not computed yet. setTypedKey leaves it as it is;
	 * only getHash and setHash change it.
	 */
	protected int hash = -1;

	protected KeyValuePairImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.KEY_VALUE_PAIR;
	}

	public String getTypedKey() {
		return key;
	}

	public void setTypedKey(String newKey) {
		String oldKey = key;
		key = newKey;
		// A notification is built only when adapters are listening, so an entry nobody observes
		// allocates nothing.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldKey, key));
	}

	public Object getTypedValue() {
		return value;
	}

	public void setTypedValue(Object newValue) {
		Object oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldValue, value));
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

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setTypedKey((String) newValue);
				return;
			case 1:
				setTypedValue(newValue);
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
				setTypedValue(VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Because the default is null, the key counts as set whenever it is non-null.
				return KEY_EDEFAULT == null ? key != null : !KEY_EDEFAULT.equals(key);
			case 1:
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
		}
		return super.eIsSet(featureID);
	}

	public int getHash() {
		// A null key hashes to 0. A key whose hashCode is itself -1 is stored as -1 again, so it
		// is recomputed on each call.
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

	/**
	 * Returns the previous value, as Map.Entry requires. The change still raises its notification
	 * through setTypedValue.
	 */
	public Object setValue(Object value) {
		Object oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	public EMap getEMap() {
		EObject container = eContainer();
		// A detached entry has no container and so no map, and gets null.
		return container == null ? null : (EMap) container.eGet(eContainmentFeature());
	}

	public String toString() {
		// A proxy prints only the base description, without key and value.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (key: "); //$NON-NLS-1$
		result.append(key);
		result.append(", value: "); //$NON-NLS-1$
		result.append(value);
		result.append(')');
		return result.toString();
	}
} // KeyValuePairImpl
