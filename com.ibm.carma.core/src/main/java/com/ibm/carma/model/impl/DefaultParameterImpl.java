/*
 * Adds to ParameterImpl one untyped default value, feature 5, with its setter notifying listeners
 * and reflective access; every other feature id is passed to the superclass.
 */
package com.ibm.carma.model.impl;

import com.ibm.carma.model.DefaultParameter;
import com.ibm.carma.model.ModelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Default Parameter</b></em>'.
 */
public abstract class DefaultParameterImpl extends ParameterImpl implements DefaultParameter {

	/**
	 * The default is null, so an unset value and a null value look the same.
	 */
	protected static final Object DEFAULT_VALUE_EDEFAULT = null;

	protected Object defaultValue = DEFAULT_VALUE_EDEFAULT;

	protected DefaultParameterImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.DEFAULT_PARAMETER;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * A SET notification for feature 5 with old and new values goes out only when listeners
	 * require it.
	 */
	public void setDefaultValue(Object newDefaultValue) {
		Object oldDefaultValue = defaultValue;
		defaultValue = newDefaultValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldDefaultValue, defaultValue));
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getDefaultValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				setDefaultValue(newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				// Unsetting goes through the setter, so it notifies like any other change back to
				// null.
				setDefaultValue(DEFAULT_VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				// With a null default this reduces to defaultValue != null.
				return DEFAULT_VALUE_EDEFAULT == null ? defaultValue != null : !DEFAULT_VALUE_EDEFAULT.equals(defaultValue);
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy prints only the superclass form, without the value.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (defaultValue: "); //$NON-NLS-1$
		result.append(defaultValue);
		result.append(')');
		return result.toString();
	}
} // DefaultParameterImpl
