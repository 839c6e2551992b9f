/*
 * Holds an operation's result as a map of return items, stored as contained ReturnItemImpl entries
 * under feature ID 0. The map is created on first access, and the reflective eGet, eSet, eUnset,
 * eIsSet and eInverseRemove methods all go through that same lazily built map, so there is no
 * separate state to keep in step.
 */
package com.ibm.carma.model.impl;

import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.ModelPackage;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * 
 * The implementation of the <code>CARMAReturn</code> interface.
 *  
 */
public class CARMAReturnImpl extends EObjectImpl implements CARMAReturn
{
	public static final String copyright = "5724-T07 Copyright Sample Vendor 2005, 2010. "; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getReturnValues() <em>Return Values</em>}' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getReturnValues()
	 */
	protected EMap returnValues = null;

	protected CARMAReturnImpl()
	{
		super();
	}

	protected EClass eStaticClass()
	{
		return ModelPackage.Literals.CARMA_RETURN;
	}

	/**
	 * <!-- begin-user-doc -->
	 * {@inheritDoc}
	 * <!-- end-user-doc -->
	 */
	public EMap getReturnValues()
	{
		// Built on first request, so a result with no return values never allocates a map; every
		// reflective accessor below calls this getter, which keeps that true.
		if (returnValues == null)
		{
			returnValues = new EcoreEMap(ModelPackage.Literals.RETURN_ITEM, ReturnItemImpl.class, this, 0);
		}
		return returnValues;
	}

	/**
	 * <!-- begin-user-doc -->
	 * {@inheritDoc}
	 * <!-- end-user-doc -->
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
		case 0:
			// Runs when a contained entry is detached, taking it out of the map without raising a
			// second inverse notification.
			return ((InternalEList)getReturnValues()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * {@inheritDoc}
	 * <!-- end-user-doc -->
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
		case 0:
			// Callers asking for the core type get the EMap of entries; others get its plain
			// java.util.Map view.
			if (coreType) return getReturnValues();
			else return getReturnValues().map();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * {@inheritDoc}
	 * <!-- end-user-doc -->
	 */
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
		// Replaces the map's whole contents with the given value through the map's own setting
		// support.
		case 0:
			((EStructuralFeature.Setting)getReturnValues()).set(newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}
	/**
	 * <!-- begin-user-doc -->
	 * {@inheritDoc}
	 * <!-- end-user-doc -->
	 */
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
		case 0:
			// Unsetting empties the map but keeps it allocated, which leaves eIsSet false.
			getReturnValues().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * {@inheritDoc}
	 * <!-- end-user-doc -->
	 */
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
		case 0:
			// An empty map counts as unset, so a cleared map and one never created look the same.
			return returnValues != null && !returnValues.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
