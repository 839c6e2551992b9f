/*
 * Fills the persistable-element hook of ModelAdapterFactory for CARMA objects; every other adapter
 * request follows the superclass rules.
 */
package com.ibm.carma.ui.internal;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.internal.persist.CarmaFactory;

import org.eclipse.ui.IPersistableElement;

/**
 * Adapter factory that retrieves persistable elements for CARMA objects.
 * 
 */
public class CarmaAdapterFactory extends ModelAdapterFactory {

	public static final String COPYRIGHT = "Copyright Example Vendor 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	
	/**
	 * Each call wraps the object in a new CarmaFactory, and the cast throws ClassCastException for
	 * anything that is not a CARMA.
	 */
	protected IPersistableElement getPersistableElement(Object persistable) {
		return new CarmaFactory((CARMA)persistable);
	}
	
}
