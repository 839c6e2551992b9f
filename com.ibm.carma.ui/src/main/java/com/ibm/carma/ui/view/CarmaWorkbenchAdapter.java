/*
 * Exposes the CARMA model tree through the Eclipse IWorkbenchAdapter interface, giving children,
 * labels and parents for CARMA, repository manager, container and filter-content nodes. The
 * children of a filter node come from asking the owning Filterable to resolve the filter's typed
 * key. Each method returns null for unsupported objects, and no image descriptors are provided.
 */
package com.ibm.carma.ui.view;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.Filterable;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.impl.FilterContentImpl;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 *    Adapter which converts CARMA model elements into Eclipse model elements.
 */
public class CarmaWorkbenchAdapter implements IWorkbenchAdapter {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. AllRights Reserved";
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object o) {
		// A NotSynchronizedException from any model lookup is swallowed and traced only when debug
		// is on, and the method then returns null just as it does for unknown types.
		try {
			if (o instanceof CARMA) {
				CARMA carma = (CARMA)o;
				List<?> repoManagers = carma.getRepositoryManagers();
	            return repoManagers.toArray();
			}

	        if (o instanceof RepositoryManager) {
	        	RepositoryManager repoManager = (RepositoryManager)o;
	        	List<?> repos = repoManager.getRepositoryInstances();
	            return repos.toArray();
	        }

	        if (o instanceof ResourceContainer) {
	        	ResourceContainer container = (ResourceContainer)o;
	        	List<?> resources = container.getContainerContents();
	            return resources.toArray();
	        }

	        if (o instanceof FilterContentImpl) {
	        	FilterContentImpl filterContent = (FilterContentImpl)o;
	        	// The filter content's EMF container is cast to the Filterable that owns it, and
	        	// its typed key is resolved there to list the matching resources.
	        	Filterable filterable = (Filterable)filterContent.eContainer();
	        	List<?> contentResources = filterable.resolveFilter(filterContent.getTypedKey());
				return contentResources.toArray();
	        }
		} catch (NotSynchronizedException e) {
			if (Policy.DEBUG) {
				String s = "Caught NSE inside CarmaWorkbenchAdapter on " + o;
				TraceUtil.trace(this, s, e);
			}
		}

        return null;
	}
	
	public String getLabel(Object o) {
		if (o instanceof CARMA) {
			return ((CARMA)o).getIdentifier();
		}

		if (o instanceof RepositoryManager) {
			RepositoryManager mgr = (RepositoryManager)o;
			return mgr.getName();
		}

		if (o instanceof CARMAResource) {
			CARMAResource resource = (CARMAResource)o;
			return resource.getName();
		}

		if (o instanceof FilterContentImpl) {
			return ((FilterContentImpl)o).getTypedKey();
		}
		
		return null;
	}
	
	/**
	 * Only repository managers, repository instances and filter contents report a parent; every
	 * other object returns null.
	 */
	public Object getParent(Object o) {
		if (o instanceof RepositoryManager) {
			return ((RepositoryManager)o).getCARMA();
		}

		if (o instanceof RepositoryInstance) {
			return ((RepositoryInstance)o).getRepositoryManager();
		}
		
		if (o instanceof FilterContentImpl) {
			return ((FilterContentImpl)o).eContainer();
		}
        
		return null;
	}
	
	public ImageDescriptor getImageDescriptor(Object object) {
        return null;
    }
}
