package com.ibm.carma.ui.internal.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A generic radio button and corresponding line.
 *
 *
 */
public class RadioButtonLine implements SelectionListener {
    public static final String COPYRIGHT =
        "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

    private Listener listener; // The listener to notify on a change
    private Button radio; // The radio button to use when selection is ready

    private Control item; // The control item to enable on selection

    /**
     * A value of zero or less means no explicit span; createContents then derives one from whether
     * a label is given.
     */
    private int lineSpan = -1;  // The line span of the controls in the parent's container

    /**
     * Creates a radio button that can be tied to an item using the
     * <code>{@link #setControlItem(Control)}</code> method.
     *
     * @param parent The parent to use in the radio button line.
     */
    public RadioButtonLine(Composite parent) {
        this(parent, null, null);
    }

    /**
     * Creates a radio button that can be tied to an item using the
     * <code>{@link #setControlItem(Control)}</code> method.
     * The listener will be notified of the event thrown on select.
     *
     * @param parent The parent to use in the radio button line.
     * @param listener The listener to notify.
     */
    public RadioButtonLine(Composite parent, Listener listener) {
        this(parent, listener, null);
    }

    /**
     * Creates a radio button that can be tied to an item using the
     * <code>{@link #setControlItem(Control)}</code> method.
     *
     * @param parent The parent to use in the radio button line.
     * @param label The label for the radio button
     */
    public RadioButtonLine(Composite parent, String label) {
        this(parent, null, label);
    }

    /**
     * Creates a radio button that can be tied to an item using the
     * <code>{@link #setControlItem(Control)}</code> method.
     *
     * @param parent The parent to use in the radio button line.
     * @param span The span of items to add onto.
     * @param label The label for the radio button
     */
    public RadioButtonLine(Composite parent, int span, String label) {
        this(parent, null, span, label, SWT.BEGINNING);
    }

    /**
     * Creates a radio button that can be tied to an item using the
     * <code>{@link #setControlItem(Control)}</code> method.
     * The listener will be notified of the event thrown on select.
     *
     * @param parent The parent to use in the radio button line.
     * @param listener The listener to notify.
     * @param label The label for the radio button
     */
    public RadioButtonLine(Composite parent, Listener listener, String label) {
        this(parent, listener, -1, label, SWT.BEGINNING);
    }

    /**
     * Creates a radio button that can be tied to an item using the
     * <code>{@link #setControlItem(Control)}</code> method.
     * The listener will be notified of the event thrown on select.
     *
     * @param parent The parent to use in the radio button line.
     * @param listener The listener to notify.
     * @param label The label for the radio button
     * @param newLabelAlignment The new alignment for the label.
     */
    public RadioButtonLine(Composite parent, Listener listener, String label, int newLabelAlignment) {
        this(parent, listener, -1, label, newLabelAlignment);
    }

    /**
     * Creates a radio button that can be tied to an item using the
     * <code>{@link #setControlItem(Control)}</code> method.
     * The listener will be notified of the event thrown on select.
     *
     * @param parent The parent to use in the radio button line.
     * @param listener The listener to notify.
     * @param span The default line span to use.
     * @param label The label for the radio button
     * @param newLabelAlignment The new alignment for the label.
     */
    public RadioButtonLine(Composite parent, Listener listener, int span, String label, int newLabelAlignment) {
        this.listener = listener;
        this.lineSpan = span;

        createContents(parent, label, newLabelAlignment);
    }

    /**
     * Creates the contents for the radio button line.
     *
     * @param parent The parent to use for this radio button
     * @param label The label of the radio button.
     * @param newLabelAlignment The new alignment to use of the label.
     */
    protected void createContents(Composite parent, String label, int newLabelAlignment) {
        radio = new Button(parent, SWT.RADIO);

        // Without an explicit span, an unlabeled radio takes 1 column so its control item can
        // follow in the next; a labeled one takes 3.
        int span = 1;
        if (label != null) {
            radio.setText(label);
            span += 2;
        }

        // The line listens to its own radio so that clicks keep the control item's enabled state
        // in step.
        radio.addSelectionListener(this);

        GridData gd = new GridData(newLabelAlignment, SWT.CENTER, false, false);
        // Example: span 2 gives 2; span -1 with a label gives 3, without a label 1.
        gd.horizontalSpan = lineSpan > 0 ? lineSpan : span;

        radio.setLayoutData(gd);
    }

    /**
     * Sets whether or not this radio button line is enabled.
     * @param enabled The new enabled value.
     */
    public void setEnabled(boolean enabled) {
        radio.setEnabled(enabled);
        if (item != null) {
            // The item is enabled only when the line is enabled and its radio is selected.
            item.setEnabled(enabled && isSelected());
        }
    }

    /**
     * Retrieves whether or not this is selected.
     * @return <code>true</code> if the radio button is selected.
     */
    public boolean isSelected() {
        return radio.getSelection();
    }

    /**
     * Sets the radio button line as selected or not.
     *
     * @param selected the new value for the selection state.
     */
    public void setSelection(boolean selected) {
        // A programmatic setSelection sends no selection event and does not clear sibling radios,
        // so the item is updated here directly, the listener is not told, and callers must set
        // every line in the group.
        radio.setSelection(selected);
        if (item != null) item.setEnabled(selected);
    }

    /**
     * Sets the Control Item that should be enabled when the radio button is selected.
     * The item will be enabled and disabled when the <code>{@link #widgetSelected(SelectionEvent)}</code>
     * method is called.
     * @param item The item of the radio button.
     */
    public void setControlItem(Control item) {
        // Nothing is applied yet; the item's state is set on the next setSelection, setEnabled or
        // click, so attach it before calling setSelection.
        this.item = item;
    }

    /**
     * Sets the text for the radio button.
     *
     * @param text The text for the radio button.
     */
    public void setText(String text) {
        radio.setText(text);
    }

    /*
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e) {
        // SWT sends a selection event to both the newly selected and the deselected radio, so the
        // item follows the radio's actual state instead of assuming it turned on.
        if (item != null) item.setEnabled(radio.getSelection());
        if (listener != null) {
            // The listener gets a fresh event carrying only type and widget, once for each radio
            // that changed, so one click can produce two calls.
            Event selectEvent = new Event();
            selectEvent.type = SWT.Selection;
            selectEvent.widget = radio;
            listener.handleEvent(selectEvent);
        }
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent e) {
        // A default selection is handled exactly like a normal one.
        widgetSelected(e);
    }

    /**
     * Sets whether or not the radio button line is visible.
     * @param visible A boolean value indicating whether or not this control should be visible.
     */
    public void setVisible(boolean visible) {
        // Calls on a disposed radio would throw, so they are skipped; isVisible reports false in
        // that case.
        if (!radio.isDisposed()) radio.setVisible(visible);
    }

    /**
     * Returns whether or not this object is visible.
     * @return <code>true</code> if this control is visible, <code>false</code> otherwise.
     */
    public boolean isVisible() {
        // Check to see whether or not the control is disposed
        return (!radio.isDisposed() && radio.isVisible()) == true? true: false;
    }
}
