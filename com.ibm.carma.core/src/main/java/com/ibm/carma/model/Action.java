package com.ibm.carma.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * An action of a repository manager, with its parameters and return values.
 * 
 * @model
 */
public interface Action extends EObject {

	/**
	 * @return the CARMA id of the action
	 * @model id="true"
	 */
	String getActionId();

	/**
	 * The action id is the model id returned by EcoreUtil.getID, so id-based merges match actions
	 * of the same class by it. An action whose id is null never matches and is replaced instead of
	 * merged.
	 */
	void setActionId(String value);

	String getName();

	void setName(String value);

	String getDescription();

	void setDescription(String value);

	/**
	 * @return <code>true</code> if the repository manager has disabled the action
	 */
	boolean isDisabled();

	void setDisabled(boolean value);

	/**
	 * @return <code>true</code> if the repository manager does not support the action
	 */
	boolean isUnsupported();

	void setUnsupported(boolean value);

	/**
	 * @return <code>true</code> for an action of the repository manager, <code>false</code> for one
	 *         of the CARMA operations
	 * @model transient="true" volatile="true" changeable="false"
	 */
	boolean isCustom();

	/**
	 * @return the parameters of the action
	 * @model type="CustomParameter" containment="true"
	 */
	EList getParameters();

	/**
	 * @return the return values of the action
	 * @model type="ReturnValue" containment="true"
	 */
	EList getReturnValues();

	/**
	 * @return <code>true</code> if this action is made of several actions
	 */
	boolean isMultiAction();

	/**
	 * @return the actions this action is made of
	 */
	EList getSubActions();
}
