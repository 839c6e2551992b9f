/*
 * Gives the workbench a tree view of the CARMA model through children, labels and parents chosen
 * by element type. The children of a filter node are resolved by its Filterable container, using
 * the filter's typed key. A NotSynchronizedException is swallowed and answered with null children.
 * No image descriptors are supplied.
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

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class CarmaWorkbenchAdapter implements IWorkbenchAdapter {

    public final static String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All" + "Rights Reserved"; //$NON-NLS-1$ //$NON-NLS-2$

    public Object[] getChildren(Object o) {
        try {
            // Tree levels: a CARMA lists its repository managers, a manager its repository
            // instances, and a container its contents.
            if (o instanceof CARMA)
                return ((CARMA) o).getRepositoryManagers().toArray();
            else if (o instanceof RepositoryManager)
                return ((RepositoryManager) o).getRepositoryInstances().toArray();
            else if (o instanceof ResourceContainer)
                return ((ResourceContainer) o).getContainerContents().toArray();
            else if (o instanceof FilterContentImpl) {
                FilterContentImpl filter = (FilterContentImpl) o;
                // The filter's EMF container is cast to Filterable, which resolves the typed key
                // into the matching elements.
                return ((Filterable) filter.eContainer()).resolveFilter(filter.getTypedKey()).toArray();
            }

        } catch (NotSynchronizedException e) {
            // Traced only in debug mode; the method then falls through and returns null.
            if (Policy.DEBUG)
                TraceUtil.trace(this, "Caught NSE inside CarmaWorkbenchAdapter on " + o, e); //$NON-NLS-1$
        }

        // Null is returned both for types with no children here and after a
        // NotSynchronizedException.
        return null;
    }

    public ImageDescriptor getImageDescriptor(Object object) {
        return null;
    }

    /**
     * Plain names only, without the metadata file names or filter suffixes that CarmaLabelProvider
     * can add.
     */
    public String getLabel(Object o) {
        if (o instanceof CARMA)
            return ((CARMA) o).getIdentifier();
        if (o instanceof RepositoryManager)
            return ((RepositoryManager) o).getName();
        if (o instanceof CARMAResource)
            return ((CARMAResource) o).getName();
        if (o instanceof FilterContentImpl)
            return ((FilterContentImpl) o).getTypedKey();
        return null;
    }

    /**
     * Only these three types report a parent; any other type returns null.
     */
    public Object getParent(Object o) {
        if (o instanceof RepositoryManager)
            return ((RepositoryManager) o).getCARMA();
        if (o instanceof RepositoryInstance)
            return ((RepositoryInstance) o).getRepositoryManager();
        if (o instanceof FilterContentImpl)
            return ((FilterContentImpl) o).eContainer();
        return null;
    }
}
