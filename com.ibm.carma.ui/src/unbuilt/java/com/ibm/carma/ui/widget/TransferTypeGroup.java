package com.ibm.carma.ui.widget;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.bidi.BidiDataHandler;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

/**
 * Displays a group with 2 {@link RadioButtonLine}s. It either inherits the transfer type from
 * its parent or lets the user specify a transfer type.
 * Uses {@link TransferTypeCombo} for the specific transfer type.
 * 
 */
public class TransferTypeGroup extends Composite implements Listener, ITransferTypeProvider
{
    /**
     * Copyright notice
     */
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved"; //$NON-NLS-1$
	
	/**
	 * Fixed at construction from the containing resource, so a later change to the container's
	 * binary setting does not reach this group.
	 */
	private final TransferType inheritedType;
	
	private RadioButtonLine inherit;
	private RadioButtonLine specific;
	private TransferTypeCombo specificOption;
	private BidiDataHandler bidiHandler;
	
	/**
	 * Create the transfer type group.
	 * @param parent The parent composite
	 * @param span The number of columns to allot in parent
	 * @param resource The resource whose transfer type is displayed; its container supplies the inherited type.
	 */
	public TransferTypeGroup(Composite parent, int span, CARMAResource resource)
	{
		// Zero margins let the inner group line up with sibling controls in the parent's grid.
		super(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		
		GridData gd = new GridData(SWT.FILL,SWT.FILL,true,false);
		gd.horizontalSpan = span;
		setLayoutData(gd);	
		
		// The data handler is shared through the plugin so every widget reads and writes the same
		// entries. If none is registered yet, this group creates one and registers it.
		bidiHandler = (BidiDataHandler)CarmaUIPlugin.getDefault().getBidiDataHandler();
		if (bidiHandler == null)
        {
            bidiHandler = new BidiDataHandler();
            CarmaUIPlugin.getDefault().setBidiDataHandler(bidiHandler);
        }		
		
		// the inherited type comes from the containing resource
		inheritedType = TransferType.convertBooleanToTransferType( ((CARMAResource)resource.eContainer()).isBinary() );
		
		// Must run after inheritedType is assigned, because the inherit button's label is built
		// from it.
		createComposite(resource);
	}
	
	/**
	 * Internal method for creating the contents of the group. Adds a title, inherit button, specify
	 * button, and {@link TransferTypeCombo}. Defaults to the inherit button but uses resource information
	 * to determine if it should defer to the override/combo in the case of a already set type. 
	 * @param resource The {@link CARMAResource} used for initialization.  
	 */
	protected void createComposite(CARMAResource resource)
	{
		Group binaryGroup = new Group(this, SWT.NONE);
		binaryGroup.setText("Transfer type"); //$NON-NLS-1$
		binaryGroup.setLayoutData(new GridData(SWT.FILL,SWT.BEGINNING,true,false));
		binaryGroup.setLayout(new GridLayout(2, false));
		
		inherit = new RadioButtonLine(binaryGroup, this, getInheritText(inheritedType));
		specific = new RadioButtonLine(binaryGroup, this);
		
		// create the text/combo for the overridden global type
		specificOption = new TransferTypeCombo(binaryGroup, resource.isBinary());
		// Combo changes are routed through handleEvent so the shared data and this group's own
		// listeners see every new value.
		specificOption.addListener(SWT.Selection, this);
		specific.setControlItem(specificOption);
		
		// defer to the overridden entry if we have one in the resource
		inherit.setSelection(!resource.isSetBinary());
		specific.setSelection(resource.isSetBinary());
		
		// if someone is populating the bidi entry, don't overwrite it
		if (bidiHandler.get("binaryMode") == null) //$NON-NLS-1$
			bidiHandler.put(this, "binaryMode", String.valueOf(resource.isBinary())); //$NON-NLS-1$
	}

	@Override
	public void dispose()
	{
        // Clears the plugin-wide handler. The next group constructed then registers a fresh one.
        CarmaUIPlugin.getDefault().setBidiDataHandler(null);
		super.dispose();
	}
	
	/**
	 * Allows subclasses to use a different label for inheriting from parent project versus
	 * workspace preference default type. Default implementation always returns workspace 
	 * default display text.
	 * @param type Transfer type to use in string construction
	 * @return Formatted string of inherit button.
	 */
	protected String getInheritText(TransferType type)
	{
		return CarmaUIPlugin.getResourceString("property.extension.default.name", new Object[] { type.getDisplayText() }); //$NON-NLS-1$
	}
	
	/**
	 * {@inheritDoc}
	 * <p>Updates bidirection data handler if value of transfer changes. Notifies own listeners of change.</p>
	 */
	public void handleEvent(Event event)
	{
		// put new value into bidirectional data as soon as it appears
		bidiHandler.put(this, "binaryMode", String.valueOf(getSelectedTransfer().isBinary())); //$NON-NLS-1$
		
		// notify anyone listening for changes to this selection (validators)
		notifyListeners(SWT.Selection, event);		
	}
	
	/**
	 * Returns the transfer type that the user chose. If the inherit button is selected,
	 * the inherited type is returned.
	 * @return Transfer type chosen
	 */
	public TransferType getSelectedTransfer()
	{
		// While inherit is selected the combo's value is ignored, even if the user changed it
		// earlier.
		if (inherit.isSelected())
			return inheritedType;
		
		return specificOption.getSelectedTransfer();
	}
	
	/**
	 * Method used to update the given {@link CARMAResource}'s transfer type based on the user's selection.
	 * If the user selected inherit, the resource's type will be {@link CARMAResource#unsetBinary() unset}.
	 * Otherwise, the resource will have its transfer type set to the selected one.
	 * @param resource Updates the given {@link CARMAResource}.
	 */
	public void setResourceProperties(CARMAResource resource)
	{
		// Inherit unsets the value instead of writing the inherited one, so the resource keeps
		// following its container afterwards.
		if (inherit.isSelected())
			resource.unsetBinary();
		else
			resource.setBinary(getSelectedTransfer().isBinary());
	}
}
