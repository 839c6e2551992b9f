/*
 * Adapts LZOSSubProject objects to CARMA by wrapping each in a LogicalSubprojectReference.
 * ResourceMapping support is inherited from BaseLogicalAdapterFactory.
 */
package com.ibm.carma.ui.ftt.adapter;

import com.ibm.carma.ui.ftt.mapper.LogicalSubprojectReference;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.projects.zos.zoslogical.LZOSSubProject;

/**
 * IAdapterFactory for com.ibm.ftt.projects.zos.zoslogical.LZOSSubProject
 * 
 */
public class LogicalSubprojectAdapterFactory extends BaseLogicalAdapterFactory
{
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";
    /* (non-Javadoc)
     * @see com.ibm.carma.ui.internal.adapter.ReferenceAdapterFactory#getResourceReference(java.lang.Object)
     */
    public ICARMAResourceReference getResourceReference(Object adaptable)
    {
        // Builds a new reference on each call. The adaptable must be an LZOSSubProject, or the
        // cast fails.
        return new LogicalSubprojectReference((LZOSSubProject)adaptable);
    }
}
