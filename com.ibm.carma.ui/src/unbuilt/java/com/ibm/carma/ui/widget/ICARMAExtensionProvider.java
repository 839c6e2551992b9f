package com.ibm.carma.ui.widget;

import com.ibm.carma.model.CARMAResource;

/**
 * CARMAExtensionCombo returns "<No Extension>" when no extension is chosen.
 */
public interface ICARMAExtensionProvider
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved";
	
	/**
	 * @return the selected extension
	 */
	public String getSelectedExtension();
	
	/**
	 * Updates all of the selections in this extension provider.
	 * @param resource
	 */
	public void updateSelection(CARMAResource resource);
}
