package com.ibm.carma.model.util;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;

/**
 * Helpers to move through the CARMA tree.
 */
public class NavigationUtils {

	private NavigationUtils() {
	}

	/**
	 * @return the <code>CARMACommonObject</code> of an object, or <code>null</code>
	 */
	public static CARMACommonObject getCommonObject(Object object) {
		// An object that is already a CARMACommonObject is returned as it is. An IAdaptable is
		// asked itself. Any other object goes through the platform adapter manager, where the
		// factories in the adapter package can be registered. Null gives null without touching the
		// platform.
		if (object instanceof CARMACommonObject) {
			return (CARMACommonObject) object;
		} else if (object instanceof IAdaptable) {
			return ((IAdaptable) object).getAdapter(CARMACommonObject.class);
		} else if (object != null) {
			return Platform.getAdapterManager().getAdapter(object, CARMACommonObject.class);
		}
		return null;
	}

	/**
	 * @return the name of a resource or repository manager
	 */
	public static String getDisplayName(CustomActionAccepter accepter) {
		if (accepter instanceof CARMAResource) {
			return ((CARMAResource) accepter).getName();
		} else if (accepter instanceof RepositoryManager) {
			return ((RepositoryManager) accepter).getName();
		}
		// Any other accepter gives its toString, and null gives "null".
		return String.valueOf(accepter);
	}

	/**
	 * @return the unique id of the repository manager of an object (a repository manager, a
	 *         resource, or an object adapting to <code>CARMACommonObject</code>), or <code>null</code>
	 */
	public static String getRepositoryManagerUniqueId(Object object) {
		RepositoryManager manager = null;
		if (object instanceof RepositoryManager) {
			manager = (RepositoryManager) object;
		} else if (object instanceof CARMAResource) {
			// A resource is asked directly. Other objects go through adaptation, which may fail
			// and give null. A null manager gives a null id.
			manager = ((CARMAResource) object).getRepositoryManager();
		} else {
			CARMACommonObject common = getCommonObject(object);
			if (common != null) {
				manager = common.getRepositoryManager();
			}
		}
		return manager == null ? null : manager.getUniqueId();
	}

	/**
	 * @return <code>true</code> if the resource holds other resources
	 */
	public static boolean isContainer(CARMAResource resource) {
		return resource instanceof ResourceContainer;
	}
}
