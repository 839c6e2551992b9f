package com.ibm.carma.ui.rse.view;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;

/**
 * Gives the Remote Systems view the adapter of the CARMA subsystem and of the CARMA objects below it.
 */
public class CarmaSystemsViewAdapterFactory implements IAdapterFactory {

	public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType) {
		// A new adapter is made for each request and bound to the object as its property source.
		// The requested type is not checked; only the one type listed below is offered.
		ISystemViewElementAdapter adapter = new CarmaSystemsViewAdapter();
		adapter.setPropertySourceInput(adaptableObject);
		return adapter;
	}

	@SuppressWarnings("rawtypes")
	public Class[] getAdapterList() {
		return new Class[] { ISystemViewElementAdapter.class };
	}
}
