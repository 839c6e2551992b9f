/*
 * Callback contract through which a CarmaRegistry reports each CARMA added to or removed from it.
 */
package com.ibm.carma.ui;

import com.ibm.carma.model.CARMA;

public interface CarmaRegistryListener {

    /**
     * Copyright notice
     */
    static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

    void carmaAdded(CarmaRegistry registry, CARMA carma);

    void carmaRemoved(CarmaRegistry registry, CARMA carma);

}
