package com.ibm.carma.ui.widget;

import com.ibm.carma.model.CARMAResource;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This is a combobox for transfer types.
 * 
 *
 */
public class TransferTypeCombo extends Composite implements ITransferTypeProvider, Listener
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved";
	
	/**
	 * The options for transfer types available in the combo box.
	 *
	 */
	private static final String[] TEXT_OPTIONS = {
			TransferType.TEXT.getDisplayText(),
			TransferType.BINARY.getDisplayText()};
	
	/*
	 * The combobox holding the transfer type options available.
	 */
	private Combo specificOption;
	
	/**
	 * The default choice associated with this combobox.
	 */
	private final TransferType defaultChoice;
	
	/**
	 * Constructs a transferTypeCombo.
	 * @param parent the parent composite for this combo box
	 * @param defaultChoice the default selection of the combo box
	 */
	public TransferTypeCombo(Composite parent, TransferType defaultChoice) {
		this(parent, 1, defaultChoice);
	}
	
	/**
	 * Constructs a transferTypeCombo based on a boolean value.
	 * 
	 * @param parent
	 * @param binary Whether or not this combo box will be representing a binary transfer or not.
	 */
	public TransferTypeCombo(Composite parent, boolean binary)
	{
		this(parent, TransferType.convertBooleanToTransferType(binary));
	}
	
	/**
	 * Constructs a transferTypeCombo based on a boolean value.
	 * 
	 * @param parent
	 * @param span
	 * @param binary Whether or not this combo box will be representing a binary transfer or not.
	 */
	public TransferTypeCombo(Composite parent, int span, boolean binary)
	{
		this(parent, span, TransferType.convertBooleanToTransferType(binary));
	}
	
	/**
	 * Constructs a transferTypeCombo widget.
	 * @param parent the parent composite for this combobox
	 * @param span
	 * @param defaultChoice the default selection of the combo box
	 */
	public TransferTypeCombo(Composite parent, int span, TransferType defaultChoice) {
		super(parent, SWT.NONE);
		
		this.defaultChoice = defaultChoice;
		
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
		data.horizontalSpan = span;
		setLayoutData(data);
		
		createContents();
	}

	/**
	 * Creates the contents of this combo box.
	 *
	 */
	protected void createContents()
	{
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		
		// READ_ONLY keeps the text limited to the two listed options.
		specificOption = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		specificOption.setItems(TEXT_OPTIONS);
		select(defaultChoice);
		
		specificOption.setLayoutData(gd);
		// Inner combo selections are re-sent as Selection on this composite, so listeners
		// registered on TransferTypeCombo hear about changes.
		specificOption.addListener(SWT.Selection, this);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event)
	{
		notifyListeners(SWT.Selection, event);
	}
	
	/**
	 * Selects the specified transfer type
	 * @param choice
	 */
	public void select(TransferType choice)
	{
		// Any value other than BINARY, including null, selects TEXT.
		specificOption.select(choice == TransferType.BINARY ? 1 : 0);
	}

	/**
	 * @return True if this transfer type combo is enabled, false otherwise.
	 */
	public boolean checkEnabled()
	{
		return specificOption.isEnabled();
	}
	
	/**
	 * Sets whether the transfer type combo is enabled or disabled.
	 * @param value
	 */
	public void setEnabled(boolean value)
	{
		specificOption.setEnabled(value);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.carma.ui.widget.ITransferTypeProvider#getSelectedTransfer()
	 */
	public TransferType getSelectedTransfer()
	{
		// Only index 1 counts as binary. An index of -1, meaning nothing is selected, counts as
		// TEXT.
		return TransferType.convertBooleanToTransferType(specificOption.getSelectionIndex() == 1);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.carma.ui.widget.ITransferTypeProvider#setResourceProperties(com.ibm.carma.model.CARMAResource)
	 */
	public void setResourceProperties(CARMAResource resource)
	{
		// Only the binary flag is written; nothing else on the resource changes.
		resource.setBinary(getSelectedTransfer().isBinary());
	}
}
