package com.ibm.carma.model.impl;

import com.ibm.carma.model.CustomParameter;
import com.ibm.carma.model.ModelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Custom Parameter</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.carma.model.impl.CustomParameterImpl#getPrompt <em>Prompt</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.CustomParameterImpl#isConstant <em>Constant</em>}</li>
 * </ul>
 */
public class CustomParameterImpl extends DefaultParameterImpl implements CustomParameter {
	public static final String copyright = "5724-T07 Copyright IBM Corporation 2005, 2010. ";

	
	/**
	 * The default value of the '{@link #getPrompt() <em>Prompt</em>}' attribute.
	 */
	protected static final String PROMPT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPrompt() <em>Prompt</em>}' attribute.
	 */
	protected String prompt = PROMPT_EDEFAULT;

	/**
	 * The default value of the '{@link #isConstant() <em>Constant</em>}' attribute.
	 * @see #isConstant()
	 */
	protected static final boolean CONSTANT_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isConstant() <em>Constant</em>}' attribute.
	 * @see #isConstant()
	 */
	protected boolean constant = CONSTANT_EDEFAULT;

	
	protected CustomParameterImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.CUSTOM_PARAMETER;
	}
	
	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String newPrompt) {
		String oldPrompt = prompt;
		prompt = newPrompt;
		// Plain attribute: the notification carries no was-set flag. Ids 6 and 7 must match the
		// ones used in the switches below.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldPrompt, prompt));
	}

	public boolean isConstant() {
		return constant;
	}

	public void setConstant(boolean newConstant) {
		boolean oldConstant = constant;
		constant = newConstant;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldConstant, constant));
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 6:
				return getPrompt();
			case 7:
				// Boxed, because reflective callers receive an Object.
				return isConstant() ? Boolean.TRUE : Boolean.FALSE;
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 6:
				setPrompt((String)newValue);
				return;
			case 7:
				setConstant(((Boolean)newValue).booleanValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 6:
				// Unset only restores the default; there is no separate set flag.
				setPrompt(PROMPT_EDEFAULT);
				return;
			case 7:
				setConstant(CONSTANT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 6:
				// Set means differing from the default: a non-null prompt, or constant being true.
				return PROMPT_EDEFAULT == null ? prompt != null : !PROMPT_EDEFAULT.equals(prompt);
			case 7:
				return constant != CONSTANT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();
	
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (prompt: ");
		result.append(prompt);
		result.append(", constant: ");
		result.append(constant);
		result.append(')');
		return result.toString();
	}

} // CustomParameterImpl
