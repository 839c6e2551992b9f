package com.ibm.carma.ui.internal.widget;

import com.ibm.carma.model.CARMAResource;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 *
 * Provides a combination of elements to handle the transfer type being received
 * for the resource that is being configured.
 *
 */
public class TransferTypeCombo extends Composite implements ITransferTypeProvider, Listener {
    public static final String COPYRIGHT =
        "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * The order sets the combo indices: 0 is TEXT and 1 is BINARY. select and getSelectedTransfer
     * depend on it.
     */
    private static final String TEXT_OPTIONS[] = {
        TransferType.TEXT.getDisplayText(),
        TransferType.BINARY.getDisplayText()
    };

    private Combo specificOption;
    private final TransferType defaultChoice;

    /**
     * Creates a transfer type combo element on the specified parent.
     * @param parent The parent to add to.
     */
    public TransferTypeCombo(Composite parent, TransferType defaultChoice) {
        this(parent, 1, defaultChoice);
    }

    /**
     * Creates a transfer type combo element on the specified parent.
     * @param parent The parent to add to.
     * @param binary The boolean defining whether or not the type is binary.
     */
    public TransferTypeCombo(Composite parent, boolean binary) {
        this(parent, TransferType.convertBooleanToTransferType(binary));
    }

    /**
     * Creates a transfer type combo element on the specified parent. This
     * can also be used to specify the span that the group should span.
     *
     * @param parent The parent to add to.
     * @param span The horizontal span to use.
     * @param binary The boolean defining whether or not the type is binary.
     */
    public TransferTypeCombo(Composite parent, int span, boolean binary) {
        this(parent, span, TransferType.convertBooleanToTransferType(binary));
    }

    /**
     * Creates a transfer type combo element on the specified parent. This
     * can also be used to specify the span that the group should span.
     *
     * @param parent The parent to add to.
     * @param span The horizontal span to use.
     */
    public TransferTypeCombo(Composite parent, int span, TransferType defaultChoice) {
        super(parent, SWT.NONE);
        this.defaultChoice = defaultChoice;

        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        this.setLayout(layout);
        // Unlike the extension group, this widget grabs extra horizontal space.
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
        data.horizontalSpan = span;
        this.setLayoutData(data);

        createContents();
    }

    /*
     * Creates the Contents
     */
    protected void createContents() {
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);

        specificOption = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
        specificOption.setItems(TEXT_OPTIONS);
        // Must follow setItems, because selecting by index needs the items in place.
        select(defaultChoice);
        specificOption.setLayoutData(gd);

        // Combo selections are passed on as Selection events of this composite, so listeners added
        // to the composite, such as TransferTypeGroup, hear them.
        specificOption.addListener(SWT.Selection, this);
    }

    @Override
    public void handleEvent(Event event) {
        notifyListeners(SWT.Selection, event);
    }

    /**
     * Sets the selection of the transfer type.
     *
     * @param choice The transfer type to select.
     */
    public void select(TransferType choice) {
        // Anything other than BINARY, null included, selects index 0, TEXT.
        specificOption.select(choice == TransferType.BINARY? 1: 0);
    }

    /**
     * Checks to see if the transfer type combo is enabled.
     * @return <code>true</code> if the control is enabled.
     */
    public boolean checkEnabled() {
        // setEnabled is overridden to change only the inner combo and leaves the composite
        // enabled, so the enabled state is read from the combo.
        return specificOption.isEnabled();
    }

    /**
     * Sets whether or not the transfer type combo is enabled.
     * @param enabled The new enabled value.
     */
    @Override
    public void setEnabled(boolean enabled) {
        specificOption.setEnabled(enabled);
    }

    /**
     * Gets the selected transfer type.
     *
     * @return The transfer type that is selected.
     */
    @Override
    public TransferType getSelectedTransfer() {
        // Only index 1 counts as binary; no selection (-1) is read as TEXT.
        return TransferType.convertBooleanToTransferType(specificOption.getSelectionIndex() == 1);
    }

    /**
     * Sets the properties on the resource.
     * @param resource The resource to set the data on.
     */
    @Override
    public void setResourceProperties(CARMAResource resource) {
        // Always writes an explicit value; this widget never unsets the flag.
        resource.setBinary(getSelectedTransfer().isBinary());
    }
}
