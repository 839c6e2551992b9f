/*
 * Hands out a fresh CarmaDragDropAdapter on every request, whatever the object or requested type,
 * and advertises only ISystemDragDropAdapter.
 */
package com.ibm.carma.ui.ftt.adapter;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.core.subsystems.ISystemDragDropAdapter;

public class DragDropAdapterFactory implements IAdapterFactory {

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		return new CarmaDragDropAdapter();
	}

	public Class[] getAdapterList() {
		return new Class[]{ISystemDragDropAdapter.class};
	}

}
