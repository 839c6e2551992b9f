package com.ibm.carma.ui.internal.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Provides a UI for viewing and selecting the code page.
 */
public class CodepageCombo {
    public static final String COPYRIGHT =
        "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * The label for the code page choices.
     */
    private Label label = null;
    /**
     * The combo box for the code pages
     */
    private Combo combobox = null;

    /**
     * Creates the code page combo provider.
     *
     * @param parent the parent control.
     * @param codepageChoices The choices for code pages.
     */
    public CodepageCombo(Composite parent, int style, String label, String[] codepageChoices) {
        createContents(parent, style, label, codepageChoices);
    }

    /**
     * Creates the contents of the provider.
     *
     * @param codepageChoices The choices for code pages.
     */
    protected void createContents(Composite parent, int style, String message, String[] codepageChoices) {
        // The label and combo are added straight to the parent rather than wrapped in a composite,
        // so they fill two consecutive cells of the parent's layout; a two-column parent puts them
        // on one row.
        label = new Label(parent, SWT.NONE);
        label.setText(message);

        combobox = new Combo(parent, style);
        combobox.setItems(codepageChoices);
        // This GridData assumes the parent uses a GridLayout.
        combobox.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
    }

    /**
     * Selects the specified code page.
     * @param codepage The code page to select.
     */
    public void select(String codepage) {
        // The combo style comes from the caller; with SWT.READ_ONLY the text must match one of the
        // choices to be shown.
        combobox.setText(codepage);
    }

    /**
     * Returns the selected code page.
     * @return the selected code page.
     */
    public String getSelectedCodepage() {
        // Returns the shown text, which for an editable combo may be typed by the user and not be
        // one of the choices.
        return combobox.getText();
    }

    /**
     * Checks to see if the control is enabled
     *
     * @return The boolean value indicating that the control is enabled.
     */
    public boolean isEnabled() {
        // Reflects the combo only; setEnabled keeps the label in step with it.
        return combobox.isEnabled();
    }

    /**
     * Sets whether or not the items are enabled.
     *
     * @param enabled The new value of the enabled state.
     */
    public void setEnabled(boolean enabled) {
        // The label is dimmed along with the combo so the pair reads as one control.
        this.label.setEnabled(enabled);
        this.combobox.setEnabled(enabled);
    }

    /**
     * Adds a modify listener to the code page list.
     *
     * @param listener The listener to check for code page modifications.
     */
    public void addModifyListener(ModifyListener listener) {
        combobox.addModifyListener(listener);
    }

    /**
     * Removes an existing modify listener from the
     * code page list.
     *
     * @param listener The listener to remove.
     */
    public void removeModifyListener(ModifyListener listener) {
        combobox.removeModifyListener(listener);
    }

    /**
     * Adds a selection listener to the code page list.
     *
     * @param listener The listener to check for code page selections.
     */
    public void addSelectionListener(SelectionListener listener) {
        combobox.addSelectionListener(listener);
    }

    /**
     * Removes an existing selection listener from the
     * code page list.
     *
     * @param listener The listener to remove.
     */
    public void removeSelectionListener(SelectionListener listener) {
        combobox.removeSelectionListener(listener);
    }

    /**
     * Retrieves the internal combo box control.
     *
     * @return The combo box representing this element.
     */
    public Combo getControl() {
        // Only the combo is exposed; the label stays internal.
        return combobox;
    }
}
