package com.ibm.carma.ui.internal.widget;

import com.ibm.carma.model.CARMAResource;

/**
 * An interface for specifying the rules required for obtaining information about the
 * extension of the property that is being updated.
 */
public interface ICARMAExtensionProvider {
    /**
     * getSelectedExtension may return null, meaning the resource inherits its extension instead of
     * setting one.
     */
    public static final String COPYRIGHT =
        "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$


    /**
     * Updates the selection with the specified resource data.
     * @param resource The resource data to use.
     */
    public void updateSelection(CARMAResource resource);

    /**
     * Gets the selected extension.
     * @return The extension.
     */
    public String getSelectedExtension();
}
