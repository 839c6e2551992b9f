package com.ibm.carma.ui.widget;

import com.ibm.carma.ui.CarmaUIPlugin;

/**
 * This class represents the transfer types available to a resource.
 * 
 *
 */
public enum TransferType
{
	/**
	 * The display texts are read once, when the enum initializes. TransferTypeCombo depends on
	 * TEXT and BINARY each having a distinct text.
	 */
	TEXT(CarmaUIPlugin.getResourceString("transferType_text")),
	BINARY(CarmaUIPlugin.getResourceString("transferType_binary"));
	
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved";
	
	private final String displayText;
	
	/**
	 * Constructor that sets the underlying display string.
	 * @param display
	 */
	TransferType(String display)
	{
		displayText = display;
	}
	
	/**
	 * @return the display text associated with this transfer type.
	 */
	public String getDisplayText()
	{
		return displayText;
	}
	
	/**
	 * Returns the appropriate transfer type for the given flag.
	 * @param isBinary the boolean flag for whether or not a TransferType is binary
	 * @return the corresponding TransferType
	 */
	public static TransferType convertBooleanToTransferType(boolean isBinary)
	{
		// true maps to BINARY and false to TEXT. Combos map the selection index the same way.
		return (isBinary ? BINARY : TEXT);
	}
	
	/**
	 * @return true if this transfer type is binary, otherwise false
	 */
	public boolean isBinary()
	{
		if (this == BINARY)
		{
			return true;
		}
		return false;
	}
}
