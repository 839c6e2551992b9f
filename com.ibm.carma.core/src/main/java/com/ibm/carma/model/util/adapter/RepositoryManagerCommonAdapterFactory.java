package com.ibm.carma.model.util.adapter;

import com.ibm.carma.model.util.CARMACommonObject;
import com.ibm.carma.model.RepositoryManager;

import org.eclipse.core.runtime.IAdapterFactory;

/**
 * This class can be registered with the platform adapter manager for
 * RepositoryManager objects. It handles adaptation to CARMACommonObject.
 */
public class RepositoryManagerCommonAdapterFactory implements IAdapterFactory {
	@SuppressWarnings("unchecked")
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// A new wrapper is made on every call. adapterType is not checked, and anything that is
		// not a repository manager gives null.
		if (adaptableObject instanceof RepositoryManager) {
			return new RepositoryManagerCommonObject(
					(RepositoryManager) adaptableObject);
		} else {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public Class[] getAdapterList() {
		return new Class[] { CARMACommonObject.class };
	}
}
