package com.ibm.carma.model.impl;

import com.ibm.carma.model.Field;
import com.ibm.carma.model.ModelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Field</b></em>'.
 */
public class FieldImpl extends DefaultParameterImpl implements Field {

	protected static final String FIELD_ID_EDEFAULT = null;

	protected static final String MEMBER_INFO_KEY_EDEFAULT = null;

	protected String memberInfoKey = MEMBER_INFO_KEY_EDEFAULT;

	protected FieldImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.FIELD;
	}

	/**
	 * The id of a field is the id of its parameter.
	 * 
	 * @generated NOT
	 */
	public String getFieldId() {
		return getParameterId();
	}

	public String getMemberInfoKey() {
		return memberInfoKey;
	}

	public void setMemberInfoKey(String newMemberInfoKey) {
		String oldMemberInfoKey = memberInfoKey;
		memberInfoKey = newMemberInfoKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldMemberInfoKey, memberInfoKey));
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 6:
				return getFieldId();
			case 7:
				return getMemberInfoKey();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 7:
				setMemberInfoKey((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 7:
				setMemberInfoKey(MEMBER_INFO_KEY_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 6:
				return FIELD_ID_EDEFAULT == null ? getFieldId() != null : !FIELD_ID_EDEFAULT.equals(getFieldId());
			case 7:
				return MEMBER_INFO_KEY_EDEFAULT == null ? memberInfoKey != null : !MEMBER_INFO_KEY_EDEFAULT.equals(memberInfoKey);
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (memberInfoKey: "); //$NON-NLS-1$
		result.append(memberInfoKey);
		result.append(')');
		return result.toString();
	}
} // FieldImpl
