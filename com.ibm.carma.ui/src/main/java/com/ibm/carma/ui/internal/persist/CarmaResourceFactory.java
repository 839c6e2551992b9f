/*
 * Persists a CARMA resource as four strings in one memento: the CARMA id and manager name, written
 * through RepositoryManagerFactory, plus the member ids of the resource's repository instance and
 * of the resource itself. Restoring runs the same path backwards: it finds the manager, scans its
 * repository instances for the saved instance id, then looks the resource up inside that instance.
 * A missing key or an id that matches nothing gives null.
 */
package com.ibm.carma.ui.internal.persist;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotSynchronizedException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

/**
 * Saves a CARMA resource in a memento by its CARMA, repository manager,
 * repository instance and member id, and restores it from the CARMA registry.
 */
public class CarmaResourceFactory implements IPersistableElement, IElementFactory {

	public static final String ID = "com.ibm.carma.ui.persist.CarmaResourceFactory"; //$NON-NLS-1$

	private static final String INSTANCE_ID = "instanceId"; //$NON-NLS-1$

	private static final String RESOURCE_ID = "resourceId"; //$NON-NLS-1$

	private CARMAResource resource;

	public CarmaResourceFactory() {
	}

	public CarmaResourceFactory(CARMAResource resource) {
		this.resource = resource;
	}

	public String getFactoryId() {
		return ID;
	}

	/**
	 * These keys must match the ones createElement reads; the manager keys share this memento, so
	 * their names must not clash with INSTANCE_ID or RESOURCE_ID.
	 */
	public void saveState(IMemento memento) {
		RepositoryManagerFactory.saveManager(memento, resource.getRepositoryManager());
		memento.putString(INSTANCE_ID, resource.getRepository().getMemberId());
		memento.putString(RESOURCE_ID, resource.getMemberId());
	}

	public IAdaptable createElement(IMemento memento) {
		RepositoryManager manager = RepositoryManagerFactory.restoreManager(memento);
		String instanceId = memento.getString(INSTANCE_ID);
		String resourceId = memento.getString(RESOURCE_ID);
		if (manager == null || instanceId == null || resourceId == null) {
			return null;
		}
		try {
			for (Object element : manager.getRepositoryInstances()) {
				RepositoryInstance instance = (RepositoryInstance) element;
				if (instanceId.equals(instance.getMemberId())) {
					// Equal ids mean the saved resource was the repository instance itself, so the
					// instance is returned without a search.
					return resourceId.equals(instanceId) ? instance : instance.findResource(resourceId, -1);
				}
			}
		} catch (NotSynchronizedException e) {
			// the repository instances are not known yet
		} catch (CoreException e) {
			// the resource cannot be found
		}
		// Also reached when no instance matches, or when one of the two caught exceptions ended
		// the lookup.
		return null;
	}
}
