/*
 * Adapts a LogicalResourceMapping to CARMA by unwrapping the logical resource it maps and wrapping
 * that in a LogicalResourceReference. This is the same reference type the LZOSResource factory
 * builds.
 */
package com.ibm.carma.ui.ftt.adapter;

import com.ibm.carma.ui.ftt.mapper.LogicalResourceReference;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.projects.zos.zoslogical.LZOSResource;
import com.ibm.ftt.ui.projects.core.mapper.LogicalResourceMapping;

/**
 * IAdapterFactory for adapting com.ibm.ftt.ui.projects.core.mapper.LogicalResourceMapping objects to ICARMAResourceReference
 */
public class LogicalResourceMappingAdapterFactory extends BaseLogicalAdapterFactory {
    public static final String COPYRIGHT = "Copyright IBM Corporation 2010. All Rights Reserved";
    
    /* (non-Javadoc)
     * @see com.ibm.carma.ui.internal.adapter.ReferenceAdapterFactory#getResourceReference(java.lang.Object)
     */
	@Override
	public ICARMAResourceReference getResourceReference(Object adaptable) {
		// The mapping's model object must be an LZOSResource, or the cast throws.
		return new LogicalResourceReference((LZOSResource) ((LogicalResourceMapping)adaptable).getModelObject());
	}

}
