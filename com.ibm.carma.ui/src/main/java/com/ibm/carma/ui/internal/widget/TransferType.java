package com.ibm.carma.ui.internal.widget;

import com.ibm.carma.ui.CarmaUIPlugin;

/**
 * A basic enumeration for the transfer types handled by CARMAResource objects.
 *
 */
public enum TransferType {
    /**
     * Display strings are read once, when the enum is first loaded, so plugin resources must be
     * available then and later changes are not picked up.
     */
    TEXT(CarmaUIPlugin.getResourceString("transferType_text")), //$NON-NLS-1$
    BINARY(CarmaUIPlugin.getResourceString("transferType_binary")); //$NON-NLS-1$

    public static final String COPYRIGHT =
        "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

    private final String displayText;

    TransferType(String display) {
        this.displayText = display;
    }


    /**
     * Converts a boolean to a transfer type.
     *
     * @param isBinary boolean - true if the type is binary
     * @return the transfer type.
     */
    public static TransferType convertBooleanToTransferType(boolean isBinary) {
        // true gives BINARY and false gives TEXT.
        return isBinary ? BINARY : TEXT;
    }

    /**
     * Retrieves the display text for this option.
     *
     * @return The display text to use.
     */
    public String getDisplayText() {
        return displayText;
    }

    /**
     * Retrieves whether or not this is a binary transfer.
     * @return <code>true</code> if this is a binary transfer type, <code>false</code> otherwise.
     */
    public boolean isBinary() {
        return this == TransferType.BINARY ;
    }
}
