package com.ibm.carma.ui.internal.widget;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.CarmaUIPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Provides a simple API for making a group of radio buttons and comboboxes
 * to choose a CARMAResource's extension and/or an "inherit" style
 * selection.</br>
 * <b>Radio 1:</b> "Use extension inherited from File Set / RAM / Local default" [if inherit]</br>
 * <b>Radio 2:</b> "Use extension:"</br>
 * <b>Combo A:</b> [listed extensions]
 *
 */
public class CARMAExtensionGroup extends Composite implements ICARMAExtensionProvider {
    /**
     * Implementations return null from getSelectedExtension when the extension is inherited rather
     * than set on the resource.
     */
    public static final String COPYRIGHT =
        "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * After construction exactly one of the two lines is selected; the combo is the control item
     * of specificExtension and is enabled only while that line is selected.
     */
    private RadioButtonLine defaultExtension = null;
    private RadioButtonLine specificExtension = null;
    private CARMAExtensionCombo extensionsCombo = null;

    /**
     *
     * @param parent The parent control to add this widget to.
     * @param span The horizontal span to use.
     * @param resource The resource being configured.
     */
    public CARMAExtensionGroup(Composite parent, int span, CARMAResource resource) {
        super(parent, SWT.NONE);

        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        this.setLayout(layout);
        // The widget takes span columns of the parent's GridLayout and does not grab extra space.
        GridData data = new GridData(SWT.FILL, SWT.FILL, false, false);
        data.horizontalSpan = span;
        this.setLayoutData(data);

        createContents(resource);
    }

    /*
     * Creates the Contents
     */
    protected void createContents(CARMAResource resource) {
        Group extensionGroup = new Group(this, SWT.NONE);
        extensionGroup.setText(CarmaUIPlugin.getResourceString("property.extension.name")); //$NON-NLS-1$
        extensionGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        extensionGroup.setLayout(new GridLayout(2, false));

        // Spans both columns of the group. The specific line takes one column, so the combo
        // created next lands beside it in column two; keep this creation order.
        defaultExtension = new RadioButtonLine(extensionGroup, null, 2, getDefaultText(resource), SWT.FILL);
        specificExtension = new RadioButtonLine(extensionGroup, 1, null);

        extensionsCombo = new CARMAExtensionCombo(extensionGroup, resource.getLocalExtension());
        // Must come before the setSelection calls, which only enable or disable the combo once it
        // is attached.
        specificExtension.setControlItem(extensionsCombo);
        // SWT does not deselect sibling radios on programmatic selection, so both lines are set
        // explicitly.
        defaultExtension.setSelection(!resource.isSetLocalExtension());
        specificExtension.setSelection(resource.isSetLocalExtension());
    }

    /**
     * Shows the RAM extension when set, otherwise the container's local extension; the container
     * must be a CARMAResource or the cast throws.
     */
    private String getDefaultText(CARMAResource resource) {
        if (resource.isSetRamExtension()) {
            // Retrieve the extension from the RAM
            return CarmaUIPlugin.getResourceString("property.extension.ram.name", //$NON-NLS-1$
                            new Object[] { resource.getRamExtension() });
        }
        // Retrieve the default extension
        return CarmaUIPlugin.getResourceString("property.extension.default.name", //$NON-NLS-1$
                        new Object[] { ((CARMAResource)resource.eContainer()).getLocalExtension() });
    }

    /**
     * Updates the widgets to use the new set of data.
     * @param resource The resource data.
     */
    @Override
    public void updateSelection(CARMAResource resource) {
        // Leaves the radio choice untouched; only the combo value and the inherited-text label are
        // refreshed.
        extensionsCombo.select(resource.getLocalExtension());
        defaultExtension.setText(getDefaultText(resource));
    }

    /**
     * Gets the selected extension.
     * @return The extension (without ".") or a <code>null</code> value if the extension is
     *         inherited.
     */
    @Override
    public String getSelectedExtension() {
        // A disabled combo means the inherited line is selected, so null signals "inherit".
        if (!extensionsCombo.checkEnabled()) return null;
        return extensionsCombo.getSelectedExtension();
    }
}
