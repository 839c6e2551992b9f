package com.ibm.carma.ui.internal;

import org.eclipse.core.runtime.IAdaptable;

/**
 * A wrapper for an object or resource that can have adapters.
 * 
 */
public class AdaptableObject {
	public static final String COPYRIGHT = "Copyright Example Vendor 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	protected Object obj;

	public AdaptableObject(Object obj) {
		this.obj = obj;
	}

	/**
	 * Returns obj itself when it already has the requested type, otherwise obj's own adapter, else
	 * null.
	 */
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(obj)) {
			return adapter.cast(obj);
		}
		if (obj instanceof IAdaptable) {
			// Class.cast accepts null, so a missing adapter yields null. An adapter of the wrong
			// type throws ClassCastException.
			return adapter.cast(((IAdaptable)obj).getAdapter(adapter));
		}
		return null;
	}

}
