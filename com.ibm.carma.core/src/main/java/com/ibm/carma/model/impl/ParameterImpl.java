/*
 * Holds the descriptive fields of a parameter: id, name, description, variable type and length.
 * Each field has a setter that raises a SET notification under its feature id, 0 to 4 in that
 * order. The reflective eGet, eSet, eUnset and eIsSet switches route those same ids to the typed
 * accessors, and unsetting restores the declared default. Any other feature id falls through to
 * EObjectImpl.
 */
package com.ibm.carma.model.impl;

import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.Parameter;
import com.ibm.carma.model.VariableType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Parameter</b></em>'.
 */
public abstract class ParameterImpl extends EObjectImpl implements Parameter {

	protected static final String PARAMETER_ID_EDEFAULT = null;

	protected String parameterId = PARAMETER_ID_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	/**
	 * The type defaults to STRING_LITERAL, not null, and setType keeps it non-null.
	 */
	protected static final VariableType TYPE_EDEFAULT = VariableType.STRING_LITERAL;

	protected VariableType type = TYPE_EDEFAULT;

	protected static final int LENGTH_EDEFAULT = 0;

	protected int length = LENGTH_EDEFAULT;

	protected ParameterImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.PARAMETER;
	}

	public String getParameterId() {
		return parameterId;
	}

	public void setParameterId(String newParameterId) {
		String oldParameterId = parameterId;
		parameterId = newParameterId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldParameterId, parameterId));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldName, name));
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newDescription) {
		String oldDescription = description;
		description = newDescription;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldDescription, description));
	}

	public VariableType getType() {
		return type;
	}

	public void setType(VariableType newType) {
		VariableType oldType = type;
		// A null type is replaced by the default. setType(null) therefore leaves STRING_LITERAL,
		// and since type is assigned only here and in its initializer, getType never returns null.
		type = newType == null ? TYPE_EDEFAULT : newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldType, type));
	}

	public int getLength() {
		return length;
	}

	public void setLength(int newLength) {
		int oldLength = length;
		length = newLength;
		// The int old and new values go into the int form of ENotificationImpl, so no boxing is
		// needed.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldLength, length));
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getParameterId();
			case 1:
				return getName();
			case 2:
				return getDescription();
			case 3:
				return getType();
			case 4:
				// The length is boxed because reflective access returns Object. eSet unboxes it
				// again, so a null value for feature 4 there throws NullPointerException.
				return Integer.valueOf(getLength());
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setParameterId((String) newValue);
				return;
			case 1:
				setName((String) newValue);
				return;
			case 2:
				setDescription((String) newValue);
				return;
			case 3:
				setType((VariableType) newValue);
				return;
			case 4:
				setLength(((Integer) newValue).intValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setParameterId(PARAMETER_ID_EDEFAULT);
				return;
			case 1:
				setName(NAME_EDEFAULT);
				return;
			case 2:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case 3:
				setType(TYPE_EDEFAULT);
				return;
			case 4:
				setLength(LENGTH_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return PARAMETER_ID_EDEFAULT == null ? parameterId != null : !PARAMETER_ID_EDEFAULT.equals(parameterId);
			case 1:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 2:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case 3:
				// The type is compared by reference with the default. A type explicitly set to
				// STRING_LITERAL, or passed in as null, reads as not set.
				return type != TYPE_EDEFAULT;
			case 4:
				// A length of 0 reads as not set, even when it was set to 0 on purpose.
				return length != LENGTH_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		// The labels follow the field order of the features, 0 to 4.
		result.append(" (ParameterId: "); //$NON-NLS-1$
		result.append(parameterId);
		result.append(", name: "); //$NON-NLS-1$
		result.append(name);
		result.append(", description: "); //$NON-NLS-1$
		result.append(description);
		result.append(", type: "); //$NON-NLS-1$
		result.append(type);
		result.append(", length: "); //$NON-NLS-1$
		result.append(length);
		result.append(')');
		return result.toString();
	}
} // ParameterImpl
