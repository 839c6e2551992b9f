/*
 * Writes a CARMA to an IMemento as its identifier under CARMA_ID and later finds it again by that
 * identifier. The no-argument constructor lets the workbench use the class as an element factory.
 * restoreCarma is package static so that the other factories here can read the same key from their
 * own mementos.
 */
package com.ibm.carma.ui.internal.persist;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.CarmaRegistry;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

/**
 * Saves a CARMA connection in a memento by its identifier, and restores it from
 * the CARMA registry.
 */
public class CarmaFactory implements IPersistableElement, IElementFactory {

	public static final String ID = "com.ibm.carma.ui.persist.CarmaFactory"; //$NON-NLS-1$

	static final String CARMA_ID = "carmaId"; //$NON-NLS-1$

	private CARMA carma;

	public CarmaFactory() {
	}

	public CarmaFactory(CARMA carma) {
		this.carma = carma;
	}

	public String getFactoryId() {
		return ID;
	}

	public void saveState(IMemento memento) {
		memento.putString(CARMA_ID, carma.getIdentifier());
	}

	public IAdaptable createElement(IMemento memento) {
		return restoreCarma(memento);
	}

	/**
	 * A memento without the key restores nothing: null is returned and the registry is not asked.
	 */
	static CARMA restoreCarma(IMemento memento) {
		String id = memento.getString(CARMA_ID);
		return id == null ? null : CarmaRegistry.getRegistry().getCarma(id);
	}
}
