package com.ibm.carma.ui.internal.adapter;

import com.ibm.carma.ui.internal.mapper.ResourceReference;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import org.eclipse.core.resources.IResource;

/**
 * A factory for creating common model objects from resources and creating links
 * to those
 * 
 */
public class ResourceAdapterFactory extends ReferenceAdapterFactory {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.carma.ui.internal.adapter.ReferenceAdapterFactory#getResourceReference
	 * (java.lang.Object)
	 */
	@Override
	public ICARMAResourceReference getResourceReference(Object adaptable) {
		// The cast is unchecked, so this factory must only be registered for IResource adaptables.
		// Anything else throws ClassCastException.
		return new ResourceReference((IResource) adaptable);
	}
}
