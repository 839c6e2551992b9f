/*
 * Callback pair fired just before a resource reference is removed and just after one is created.
 */
package com.ibm.carma.ui.ftt.internal;

import com.ibm.carma.ui.mapper.ICARMAResourceReference;

public interface CARMAResourceReferenceListener
{
        public void preRemove(ICARMAResourceReference lrr);
        public void postCreate(ICARMAResourceReference lrr);
}
