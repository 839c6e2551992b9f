package com.ibm.carma.ui.internal.widget;

import com.ibm.carma.model.CARMAResource;

/**
 *
 * An interface for specifying the rules required for obtaining information about the
 * transfer type context of the property that is being updated.
 */
public interface ITransferTypeProvider {
    /**
     * getSelectedTransfer yields TEXT or BINARY; setResourceProperties may either set the binary
     * flag or unset it to inherit.
     */
    public static final String COPYRIGHT =
        "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * Retrieves the transfer type for the property.
     * @return The transfer type (Binary, Text)
     */
    public TransferType getSelectedTransfer();

    /**
     * Sets the properties on the resource.
     * @param resource The resource to set the data on.
     */
    public void setResourceProperties(CARMAResource resource);
}
