/*
 * Subclasses map an adaptable object to a resource reference, and getAdapter derives the requested
 * adapter from it: the CARMA resource, the reference itself, or the resource's common object.
 * getAdapterList exposes the types from getAdapterCollection as an array for the adapter
 * framework.
 */
package com.ibm.carma.ui.internal.adapter;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.util.CARMACommonObject;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterFactory;

/**
 * A factory for creating common model objects from resources and creating links
 * to those
 * 
 */
public abstract class ReferenceAdapterFactory implements IAdapterFactory {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	public ReferenceAdapterFactory() {
		super();
	}

	/**
	 * Get a resource reference from the given adaptable
	 * 
	 * @param adaptableObject
	 * @return the resource reference, or null
	 */
	public abstract ICARMAResourceReference getResourceReference(Object adaptableObject);

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object,
	 * java.lang.Class)
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// Without a reference no adapter type can be produced, so null is returned for every
		// request.
		ICARMAResourceReference reference = getResourceReference(adaptableObject);
		if (reference == null) {
			return null;
		}

		try {
			// Each check matches the named type or any subtype of it, and the checks are tested in
			// this order.
			if (CARMAResource.class.isAssignableFrom(adapterType)) {
				return reference.getCarmaResource();
			} else if (ICARMAResourceReference.class.isAssignableFrom(adapterType)) {
				return reference;
			} else if (CARMACommonObject.class.isAssignableFrom(adapterType)) {
				CARMAResource resource = reference.getCarmaResource();
				// The resource may be absent, so the common object is only requested from an
				// existing resource.
				if (resource == null) {
					return null;
				}
				return resource.getAdapter(CARMACommonObject.class);
			}
		} catch (CoreException e) {
			return null;
		} catch (NotSynchronizedException nse) {
			nse.printStackTrace();
			return null;
		}

		// Any other requested type gets no adapter.
		return null;
	}

	/**
	 * The adapter types supported by this factory.
	 */
	public Collection<Class> getAdapterCollection() {
		Collection<Class> adapterList = new ArrayList<Class>();
		adapterList.add(CARMAResource.class);
		adapterList.add(ICARMAResourceReference.class);
		adapterList.add(CARMACommonObject.class);
		return adapterList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
	 */
	public final Class[] getAdapterList() {
		// Because this method is final, the array always mirrors getAdapterCollection; subclasses
		// extend the advertised types by overriding that method instead.
		Collection<Class> adapterList = getAdapterCollection();
		return adapterList.toArray(new Class[adapterList.size()]);
	}
}
