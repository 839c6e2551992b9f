/*
 * An EMF map entry that pairs a ReturnValue key with a value of any type, so that an EMap in a
 * containing object can hold it. The typed setters store the new field and, when listeners need
 * it, send a SET notification whose feature id is 0 for the key and 1 for the value. The
 * reflective eGet, eSet, eUnset and eIsSet send those same two ids to the typed accessors and pass
 * every other id to the superclass. The Map.Entry methods and getEMap let the entry act as an
 * entry of the map that contains it.
 */
package com.ibm.carma.model.impl;

import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.ReturnValue;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Return Item</b></em>': one return value of an action.
 * <p>
 * The key is the <code>ReturnValue</code> of the action itself; it is only referred to, so that
 * the action keeps its return values.
 */
public class ReturnItemImpl extends EObjectImpl implements BasicEMap.Entry {

	protected ReturnValue key = null;

	protected static final Object VALUE_EDEFAULT = null;

	protected Object value = VALUE_EDEFAULT;

	/**
	 * -1 means not yet computed; getHash fills it from the key on its first call, so a null key
	 * caches 0.
	 */
	protected int hash = -1;

	protected ReturnItemImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.RETURN_ITEM;
	}

	public ReturnValue getTypedKey() {
		return key;
	}

	public void setTypedKey(ReturnValue newKey) {
		ReturnValue oldKey = key;
		key = newKey;
		// Skips building the notification when no listener would receive it.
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
				setTypedKey((ReturnValue) newValue);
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
				setTypedKey(null);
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
				return key != null;
			case 1:
				// Because the default is null, the value counts as set exactly when it is not
				// null.
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
		}
		return super.eIsSet(featureID);
	}

	public int getHash() {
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
		setTypedKey((ReturnValue) key);
	}

	public Object getValue() {
		return getTypedValue();
	}

	/**
	 * Returns the previous value, as Map.Entry.setValue requires, after the notification has been
	 * sent.
	 */
	public Object setValue(Object value) {
		Object oldValue = getValue();
		setTypedValue(value);
		return oldValue;
	}

	public EMap getEMap() {
		EObject container = eContainer();
		// The map is whatever the container holds through the feature that contains this entry; an
		// entry outside any container gives null.
		return container == null ? null : (EMap) container.eGet(eContainmentFeature());
	}

	public String toString() {
		// A proxy prints only the superclass form, without its value.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (value: "); //$NON-NLS-1$
		result.append(value);
		result.append(')');
		return result.toString();
	}
} // ReturnItemImpl
