/*
 * Widens the adapter types inherited from ReferenceAdapterFactory so that each logical-resource
 * factory built on it also answers for ResourceMapping. The shown subclasses add only
 * getResourceReference.
 */
package com.ibm.carma.ui.ftt.adapter;

import com.ibm.carma.ui.internal.adapter.ReferenceAdapterFactory;

import java.util.Collection;

import org.eclipse.core.resources.mapping.ResourceMapping;

/**
 * Base IAdapterFactory for all LZOS Resources.
 * 
 */
public abstract class BaseLogicalAdapterFactory extends ReferenceAdapterFactory
{
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";

    /**
     * Add ResourceMapping as an adaptable type
     */
    @Override
    public Collection<Class> getAdapterCollection()
    {
        Collection<Class> adapterList = super.getAdapterCollection();
        // This changes the collection the superclass returned, so that collection must accept add.
        adapterList.add(ResourceMapping.class);
        return adapterList;
    }

}
