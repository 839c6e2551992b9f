/*
 * Base adapter factory for model objects; subclasses supply only the persistable element, and
 * getAdapterList advertises IPersistableElement alone unless extended.
 */
package com.ibm.carma.ui.internal;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.IPersistableElement;

/**
 * A superclass for adaptable adapter factories
 * 
 */
public abstract class ModelAdapterFactory implements IAdapterFactory {
	public static final String COPYRIGHT = "Copyright Example Vendor 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType) {					 //$NON-NLS-1$
		// The identity check runs first, so an object that already implements IPersistableElement
		// is returned unchanged and the subclass hook is never called; unmatched types yield null.
		if (adapterType.isInstance(adaptableObject)) {
			return adaptableObject;
		}
		if (IPersistableElement.class.equals(adapterType)) {
			return getPersistableElement(adaptableObject);
		}
		return null;

	}
	
	@SuppressWarnings({"unchecked", "rawtypes"}) //$NON-NLS-1$
	public Class[] getAdapterList() {
		return new Class[] { IPersistableElement.class };
	}
	
	protected abstract IPersistableElement getPersistableElement(Object persistable);
	
}
