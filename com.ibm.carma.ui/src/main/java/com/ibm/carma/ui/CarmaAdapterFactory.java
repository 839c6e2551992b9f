/*
 * Supplies action-filter and workbench adapters for CARMA model objects through the Eclipse
 * adapter mechanism. getAdapter returns a new adapter on every call, chosen by the object's type
 * and the requested adapter type. getAdapterList declares the adapter types this factory can be
 * asked for.
 */
package com.ibm.carma.ui;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.FilterContentImpl;
import com.ibm.carma.ui.view.CarmaActionFilter;
import com.ibm.carma.ui.view.CarmaWorkbenchAdapter;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class CarmaAdapterFactory implements IAdapterFactory {
	public static final String COPYRIGHT = 
		"(C) Copyright IBM Corp. 2005, 2009 AllRights Reserved"; //$NON-NLS-1$

	@SuppressWarnings("unchecked")
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// The filter branch is tested first, and CARMA objects are left out of it, so they only
		// ever get a workbench adapter. Because isAssignableFrom is used, a request for any
		// supertype of CarmaActionFilter also matches.
		if (((adaptableObject instanceof CARMAResource) ||
			(adaptableObject instanceof RepositoryManager) ||
            (adaptableObject instanceof FilterContentImpl)) && 
			adapterType.isAssignableFrom(CarmaActionFilter.class))
		 {
			return new CarmaActionFilter();
		} else if (((adaptableObject instanceof CARMAResource) ||
            (adaptableObject instanceof CARMA) ||
            (adaptableObject instanceof RepositoryManager) ||
            (adaptableObject instanceof FilterContentImpl)) && 
            adapterType.isAssignableFrom(CarmaWorkbenchAdapter.class))
        {
            return new CarmaWorkbenchAdapter();
        }
		// Any other combination of object and adapter type gives null, meaning no adapter.
		return null;
	}
	public Class[] getAdapterList() {
		return new Class[] { 
				IActionFilter.class, 
				CarmaActionFilter.class,
                CarmaWorkbenchAdapter.class,
                IWorkbenchAdapter.class
				};
	}
}
