/*
 * Extends the inherited adapter lookup for CARMA resources. Requests for an
 * ICARMAResourceReference or an IPropertySource are answered here with new wrapper objects, and
 * every other request, including persistable elements, goes to ModelAdapterFactory. getAdapterList
 * reports the two extra types after the inherited ones, so the platform can send those requests
 * here.
 */
package com.ibm.carma.ui.internal;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.internal.mapper.IdentityReference;
import com.ibm.carma.ui.internal.persist.CarmaResourceFactory;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.carma.ui.property.CARMAResourcePropertySource;

import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Adapter factory that retrieves resource references, property sources and
 * persistable elements for CARMA resources.
 * 
 */
public class CarmaResourceAdapterFactory extends ModelAdapterFactory {
	
	public static final String COPYRIGHT = "Copyright Example Vendor 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Both checks run before the superclass's instance check, so a resource that already
	 * implements either interface still gets a new wrapper rather than itself. Each check uses
	 * equals on the exact class, so asking for a subtype or supertype falls through to the
	 * superclass.
	 */
	public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType) {					 //$NON-NLS-1$
		if (ICARMAResourceReference.class.equals(adapterType)) {
			return getCarmaResourceReference(adaptableObject);
		}
		if (IPropertySource.class.equals(adapterType)) {
			return getCarmaResourcePropertySource(adaptableObject);
		}
		return super.getAdapter(adaptableObject, adapterType);
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"}) //$NON-NLS-1$
	public Class[] getAdapterList() {
		Class[] clazzes = super.getAdapterList();
		// The inherited list is copied into an array two slots longer; with the one inherited
		// entry it becomes IPersistableElement, ICARMAResourceReference, IPropertySource.
		Class[] newClazzes = new Class[clazzes.length + 2];
		System.arraycopy(clazzes, 0, newClazzes, 0, clazzes.length);
		newClazzes[clazzes.length] = ICARMAResourceReference.class;
		newClazzes[clazzes.length + 1] = IPropertySource.class;
		return newClazzes;
	}
	
	protected IPersistableElement getPersistableElement(Object persistable) {
		return new CarmaResourceFactory((CARMAResource)persistable);
	}
	
	/**
	 * Each call returns a new IdentityReference, and the cast throws for any argument that is not
	 * a CARMAResource.
	 */
	protected ICARMAResourceReference getCarmaResourceReference(Object referenceable) {
		return new IdentityReference((CARMAResource)referenceable);
	}
	
	/**
	 * Returns a new CARMAResourcePropertySource on each call, with the same cast rule as the
	 * reference above.
	 */
	protected Object getCarmaResourcePropertySource(Object carmaResource) {
		return new CARMAResourcePropertySource((CARMAResource)carmaResource);
	}
	
}
