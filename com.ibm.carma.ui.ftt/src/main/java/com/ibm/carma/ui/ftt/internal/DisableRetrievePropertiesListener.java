package com.ibm.carma.ui.ftt.internal;

import com.ibm.carma.model.CARMAResource;

/**
 * A single registered listener returning true is enough to disable retrieval for that resource.
 */
public interface DisableRetrievePropertiesListener
{
    /**
     * Return true if retrieve properties should be disabled for the given CARMAResource.
     * 
     * @param cr
     * @return true if retrieve properties should be disabled
     */
    public boolean disableRetrieveProperties(CARMAResource cr);
}
