package com.ibm.carma.ui.widget;

import com.ibm.carma.model.CARMAResource;

/**
 * This is the interface implemented by widgets for importing files which can modify
 * the transfer type of a resource.
 * 
 *
 */
public interface ITransferTypeProvider
{
	/**
	 * In TransferTypeCombo, setResourceProperties writes only the binary flag taken from the
	 * current selection.
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved";
	
	/**
	 * @return the selected TransferType
	 */
	public TransferType getSelectedTransfer();
	
	/**
	 * Updates the properties of the given resource 
	 * 
	 * @param resource
	 */
	public void setResourceProperties(CARMAResource resource);
}
