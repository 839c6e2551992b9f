package com.ibm.carma.model.util.adapter;

import com.ibm.carma.model.util.CARMACommonObject;
import com.ibm.carma.model.CARMAResource;

import org.eclipse.core.runtime.IAdapterFactory;

/**
 * This class can be registered with the platform adapter manager for CARMA
 * objects. It handles adaptation to CARMACommonObject.
 */
public class CARMAResourceCommonAdapterFactory implements IAdapterFactory {
	@SuppressWarnings("unchecked")
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// A new wrapper is made on every call, so two adaptations of one resource are different
		// objects. adapterType is not checked, and anything that is not a resource gives null.
		if (adaptableObject instanceof CARMAResource) {
			return new CARMAResourceCommonObject(
					(CARMAResource) adaptableObject);
		} else {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public Class[] getAdapterList() {
		return new Class[] { CARMACommonObject.class };
	}
}
