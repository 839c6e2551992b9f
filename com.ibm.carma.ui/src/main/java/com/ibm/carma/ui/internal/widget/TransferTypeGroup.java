package com.ibm.carma.ui.internal.widget;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.bidi.BidiDataHandler;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

/**
 *
 * Provides a combination of elements to handle the transfer type being received
 * for the resource that is being configured.
 *
 */
public class TransferTypeGroup extends Composite implements Listener, ITransferTypeProvider  {
    public static final String COPYRIGHT =
        "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$


    private final TransferType inheritedType;
    private RadioButtonLine inherit;
    private RadioButtonLine specific;
    private TransferTypeCombo specificOption;
    /** The bidi data handler to use for this instance */
    private BidiDataHandler bidiHandler;


    /**
     * Creates a transfer type group on the specified parent.
     * @param parent The parent to add to.
     * @param span The horizontal span to use.
     * @param resource The resource to use for this group.
     */
    public TransferTypeGroup(Composite parent, int span, CARMAResource resource) {
        super(parent, SWT.NONE);

        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        this.setLayout(layout);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        gd.horizontalSpan = span;
        this.setLayoutData(gd);

        // The BidiDataHandler is shared across the plugin; if none is registered, one is created
        // and registered for others to reuse.
        bidiHandler = (BidiDataHandler)CarmaUIPlugin.getDefault().getBidiDataHandler();
        if ( bidiHandler == null ) {
            bidiHandler = new BidiDataHandler();
            CarmaUIPlugin.getDefault().setBidiDataHandler(bidiHandler);
        }

        // Taken from the container's binary flag; the container must be a CARMAResource or the
        // cast throws.
        inheritedType = TransferType.convertBooleanToTransferType(
                        ((CARMAResource)resource.eContainer()).isBinary());

        createComposite(resource);
    }

    /**
     * Creates this composite's contents.
     * @param resource The resource being displayed.
     */
    protected void createComposite(CARMAResource resource) {
        Group binaryGroup = new Group(this, SWT.NONE);
        binaryGroup.setText("Transfer type");
        binaryGroup.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
        binaryGroup.setLayout(new GridLayout(2, false));

        // The labeled inherit line uses the derived span; the unlabeled specific line takes one
        // column, so the combo created next sits beside it.
        inherit = new RadioButtonLine(binaryGroup, this, getInheritText(inheritedType));
        specific = new RadioButtonLine(binaryGroup, this);
        // The combo starts from the resource's binary value even when the inherit line is
        // selected.
        specificOption = new TransferTypeCombo(binaryGroup, resource.isBinary());

        // The group listens to its combo as well as its radios, so any change refreshes the bidi
        // state and is passed on.
        specificOption.addListener(SWT.Selection, this);
        // Must come before setSelection so the combo's enabled state matches the chosen line.
        specific.setControlItem(specificOption);
        inherit.setSelection(!resource.isSetBinary());
        specific.setSelection(resource.isSetBinary());

        // Add default bidi transfer type to bidi handler
        if ( bidiHandler.get("binaryMode") == null) { //$NON-NLS-1$
            // The value is seeded only if nothing has stored "binaryMode" yet, so an existing
            // value is kept.
            bidiHandler.put(this, "binaryMode", String.valueOf(resource.isBinary())); //$NON-NLS-1$
        }
    }

    @Override
    public void dispose() {
        // Clear the bidi handler for use by other classes
        CarmaUIPlugin.getDefault().setBidiDataHandler(null);

        super.dispose();
    }

    protected String getInheritText(TransferType type) {
        return CarmaUIPlugin.getResourceString("property.extension.default.name", new Object[] {type.getDisplayText()}); //$NON-NLS-1$
    }

    @Override
    public void handleEvent(Event event) {
        // Update the bidi handler
        bidiHandler.put(this, "binaryMode", String.valueOf(getSelectedTransfer().isBinary() )); //$NON-NLS-1$

        // Called for both radio toggles and combo changes; after a radio click it may run once for
        // each radio.
        notifyListeners(SWT.Selection, event);
    }


    @Override
    public TransferType getSelectedTransfer() {
        // When inheriting, the container's type is returned and the combo is ignored.
        if (inherit.isSelected()) return inheritedType;
        return specificOption.getSelectedTransfer();
    }


    @Override
    public void setResourceProperties(CARMAResource resource) {
        // Inheriting unsets the flag so the resource falls back to its container; otherwise the
        // explicit value is stored.
        if (inherit.isSelected()) resource.unsetBinary();
        else resource.setBinary(getSelectedTransfer().isBinary());
    }
}
