/*
 * Persists a repository manager as the id of its CARMA plus its name. It restores the manager by
 * first restoring the CARMA through CarmaFactory and then picking the manager with the saved name.
 * saveManager and restoreManager are package static, so CarmaResourceFactory writes and reads the
 * same two keys in its own memento.
 */
package com.ibm.carma.ui.internal.persist;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotSynchronizedException;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

/**
 * Saves a repository manager in a memento by its CARMA and name, and restores
 * it from the CARMA registry.
 */
public class RepositoryManagerFactory implements IPersistableElement, IElementFactory {

	public static final String ID = "com.ibm.carma.ui.persist.RepositoryManagerFactory"; //$NON-NLS-1$

	static final String RAM_NAME = "ramName"; //$NON-NLS-1$

	private RepositoryManager manager;

	public RepositoryManagerFactory() {
	}

	public RepositoryManagerFactory(RepositoryManager manager) {
		this.manager = manager;
	}

	public String getFactoryId() {
		return ID;
	}

	public void saveState(IMemento memento) {
		saveManager(memento, manager);
	}

	/**
	 * The key is CarmaFactory.CARMA_ID so that CarmaFactory.restoreCarma can read the CARMA back
	 * from this same memento.
	 */
	static void saveManager(IMemento memento, RepositoryManager manager) {
		memento.putString(CarmaFactory.CARMA_ID, manager.getCARMA().getIdentifier());
		memento.putString(RAM_NAME, manager.getName());
	}

	public IAdaptable createElement(IMemento memento) {
		return restoreManager(memento);
	}

	static RepositoryManager restoreManager(IMemento memento) {
		CARMA carma = CarmaFactory.restoreCarma(memento);
		String name = memento.getString(RAM_NAME);
		if (carma == null || name == null) {
			return null;
		}
		try {
			// The first manager whose name equals the saved one wins. If the CARMA cannot list its
			// managers yet, the NotSynchronizedException is swallowed and null is returned.
			for (Object manager : carma.getRepositoryManagers()) {
				if (name.equals(((RepositoryManager) manager).getName())) {
					return (RepositoryManager) manager;
				}
			}
		} catch (NotSynchronizedException e) {
			// the repository managers are not known yet
		}
		return null;
	}
}
