package com.ibm.carma.model.util;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Used to override EcoreEMap to support the Unsettable interface
 * methods.
 * 
 * @deprecated
 *
 */
@Deprecated
public class UnsettableCARMAEMap extends EcoreEMap implements InternalEList.Unsettable {
	public final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$
	
	private static final long serialVersionUID = 1L;

	/**
	 * All four arguments go unchanged to the EcoreEMap constructor, so entries, owner and feature
	 * id are handled there.
	 */
	public UnsettableCARMAEMap(EClass entryEClass, Class entryClass, InternalEObject owner, int featureID)
	{
		super(entryEClass, entryClass, owner, featureID);		
	}
}
