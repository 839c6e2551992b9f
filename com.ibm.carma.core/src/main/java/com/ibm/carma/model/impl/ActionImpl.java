package com.ibm.carma.model.impl;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CustomParameter;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.ReturnValue;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Action</b></em>'.
 */
public class ActionImpl extends EObjectImpl implements Action {

	/**
	 * The ids below this number are those of the CARMA operations; the actions of the repository
	 * managers (custom actions) have the others.
	 */
	protected static final int FIRST_CUSTOM_ACTION_ID = 100;

	protected static final String ACTION_ID_EDEFAULT = null;

	protected String actionId = ACTION_ID_EDEFAULT;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String DESCRIPTION_EDEFAULT = null;

	protected String description = DESCRIPTION_EDEFAULT;

	protected static final boolean DISABLED_EDEFAULT = false;

	protected boolean disabled = DISABLED_EDEFAULT;

	protected static final boolean UNSUPPORTED_EDEFAULT = false;

	protected boolean unsupported = UNSUPPORTED_EDEFAULT;

	protected static final boolean CUSTOM_EDEFAULT = false;

	protected EList parameters = null;

	protected EList returnValues = null;

	protected ActionImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.ACTION;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String newActionId) {
		String oldActionId = actionId;
		actionId = newActionId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldActionId, actionId));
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

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean newDisabled) {
		boolean oldDisabled = disabled;
		disabled = newDisabled;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDisabled, disabled));
	}

	public boolean isUnsupported() {
		return unsupported;
	}

	public void setUnsupported(boolean newUnsupported) {
		boolean oldUnsupported = unsupported;
		unsupported = newUnsupported;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldUnsupported, unsupported));
	}

	/**
	 * An action is custom unless its id is the number of a CARMA operation.
	 * 
	 * @generated NOT
	 */
	public boolean isCustom() {
		try {
			return Integer.parseInt(getActionId()) >= FIRST_CUSTOM_ACTION_ID;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	public EList getParameters() {
		return ECollections.unmodifiableEList(getParametersInternal());
	}

	/**
	 * @return the modifiable list of the parameters
	 */
	protected EList getParametersInternal() {
		if (parameters == null) {
			parameters = new EObjectContainmentEList(CustomParameter.class, this, 6);
		}
		return parameters;
	}

	public EList getReturnValues() {
		return ECollections.unmodifiableEList(getReturnValuesInternal());
	}

	/**
	 * @return the modifiable list of the return values
	 */
	protected EList getReturnValuesInternal() {
		if (returnValues == null) {
			returnValues = new EObjectContainmentEList(ReturnValue.class, this, 7);
		}
		return returnValues;
	}

	public boolean isMultiAction() {
		return false;
	}

	public EList getSubActions() {
		return ECollections.EMPTY_ELIST;
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 6:
				return ((InternalEList) getParametersInternal()).basicRemove(otherEnd, msgs);
			case 7:
				return ((InternalEList) getReturnValuesInternal()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getActionId();
			case 1:
				return getName();
			case 2:
				return getDescription();
			case 3:
				return isDisabled() ? Boolean.TRUE : Boolean.FALSE;
			case 4:
				return isUnsupported() ? Boolean.TRUE : Boolean.FALSE;
			case 5:
				return isCustom() ? Boolean.TRUE : Boolean.FALSE;
			case 6:
				return getParametersInternal();
			case 7:
				return getReturnValuesInternal();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setActionId((String) newValue);
				return;
			case 1:
				setName((String) newValue);
				return;
			case 2:
				setDescription((String) newValue);
				return;
			case 3:
				setDisabled(((Boolean) newValue).booleanValue());
				return;
			case 4:
				setUnsupported(((Boolean) newValue).booleanValue());
				return;
			case 6:
				getParametersInternal().clear();
				getParametersInternal().addAll((Collection) newValue);
				return;
			case 7:
				getReturnValuesInternal().clear();
				getReturnValuesInternal().addAll((Collection) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setActionId(ACTION_ID_EDEFAULT);
				return;
			case 1:
				setName(NAME_EDEFAULT);
				return;
			case 2:
				setDescription(DESCRIPTION_EDEFAULT);
				return;
			case 3:
				setDisabled(DISABLED_EDEFAULT);
				return;
			case 4:
				setUnsupported(UNSUPPORTED_EDEFAULT);
				return;
			case 6:
				getParametersInternal().clear();
				return;
			case 7:
				getReturnValuesInternal().clear();
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return ACTION_ID_EDEFAULT == null ? actionId != null : !ACTION_ID_EDEFAULT.equals(actionId);
			case 1:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 2:
				return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
			case 3:
				return disabled != DISABLED_EDEFAULT;
			case 4:
				return unsupported != UNSUPPORTED_EDEFAULT;
			case 5:
				return isCustom() != CUSTOM_EDEFAULT;
			case 6:
				return parameters != null && !parameters.isEmpty();
			case 7:
				return returnValues != null && !returnValues.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (actionId: "); //$NON-NLS-1$
		result.append(actionId);
		result.append(", name: "); //$NON-NLS-1$
		result.append(name);
		result.append(", description: "); //$NON-NLS-1$
		result.append(description);
		result.append(", disabled: "); //$NON-NLS-1$
		result.append(disabled);
		result.append(", unsupported: "); //$NON-NLS-1$
		result.append(unsupported);
		result.append(')');
		return result.toString();
	}
} // ActionImpl
