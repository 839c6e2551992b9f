package com.ibm.carma.ui.widget;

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
 * Represents a radio button and its properties such as whether it is enabled.
 * 
 *
 */
public class RadioButtonLine implements SelectionListener
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved";
	
	private Listener listener;
	private Button radio;
	private Control item;
	
	/**
	 * -1 means no explicit span. createContents then uses 1, or 3 when the radio has text.
	 */
	private int lineSpan = -1;
	
	public RadioButtonLine(Composite parent) {
		this(parent, null, null);
	}
	
	public RadioButtonLine(Composite parent, Listener listener) {
		this(parent, listener, null);
	}

	/**
	 * Constructor.
	 * @param parent the parent composite for this radio button line
	 * @param text the text for the radio button
	 */
	public RadioButtonLine(Composite parent, String text) {
		this(parent, null, text);
	}
	
	/**
	 * Constructor.
	 * @param parent the parent composite for this radio button line
	 * @param span the amount of horizontal space to span.
	 * @param text the text for the radio button.
	 */
	public RadioButtonLine(Composite parent, int span, String text) {
		this(parent, null, span, text, SWT.BEGINNING);
	}
	
	public RadioButtonLine(Composite parent, Listener listener, String text) {
		this(parent, listener, -1, text, SWT.BEGINNING);
	}
	
	public RadioButtonLine(Composite parent, Listener listener, String text, int style) {
		this(parent, listener, -1, text, style);
	}
	
	/**
	 * Constructor.
	 * @param parent the parent composite for this radio button line
	 * @param listener a listener to add to the radio buttons
	 * @param span the amount of horizontal space to span.
	 * @param text the text for the radio button
	 */
	public RadioButtonLine(Composite parent, Listener listener, int span, String text, int style)
	{
		this.listener = listener;
		lineSpan = span;
		createContents(parent, text, style);
	}
	
	/**
	 * Creates the radio button and its label.
	 * @param parent
	 * @param text
	 */
	protected void createContents(Composite parent, String text, int style)
	{
		radio = new Button(parent, SWT.RADIO);
		
		int span = 1;

		if (text != null)
		{
			radio.setText(text);
			// A labelled radio fills a three-column row. An unlabelled one takes one column,
			// leaving two for its item.
			span += 2;
		}
		
		radio.addSelectionListener(this);
		GridData gd = new GridData(style, SWT.CENTER, false, false);
		// Any positive span passed in wins. For example, lineSpan 2 gives span 2 even with text.
		gd.horizontalSpan = lineSpan > 0 ? lineSpan : span;
		radio.setLayoutData(gd);
	}
	
	/**
	 * Enables/Disables this radio button line.
	 * 
	 * @param value
	 */
	public void setEnabled(boolean value)
	{
		radio.setEnabled(value);
		
		if (item != null)
		{
			// The item is enabled only when the line is enabled and selected, so re-enabling the
			// line restores the item from the radio state.
			item.setEnabled(value && isSelected());
		}
	}
	
	/**
	 * @return True if the radio button is selected, false otherwise
	 */
	public boolean isSelected()
	{
		return radio.getSelection();
	}
	
	/**
	 * Sets whether or not this radio button line is selected.
	 * 
	 * @param value
	 */
	public void setSelection(boolean value)
	{
		radio.setSelection(value);
		if (item != null)
		{
			// Button.setSelection sends no selection event, so the item is updated here and the
			// listener is not notified.
			item.setEnabled(value);
		}
	}
	
	/**
	 * Sets the control item this radiobutton line controls.
	 * 
	 * @param item The item
	 */
	public void setControlItem(Control item)
	{
		this.item = item;
	}
	
	/**
	 * Sets the text for this radio button line
	 * @param text
	 */
	public void setText(String text)
	{
		radio.setText(text);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e)
	{
		if (item != null)
		{
			// When the user changes the choice, SWT sends selection to both the newly selected and
			// the deselected radio. Each line updates its own item.
			item.setEnabled(radio.getSelection());
		}
		if (listener != null)
		{
			// The event carries only its type and widget. Receivers read the selection state from
			// the button itself.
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
	public void widgetDefaultSelected(SelectionEvent e)
	{
		widgetSelected(e);
	}

	/**
	 * @param visible set if the radioButton is visible
	 */
	public void setVisible(boolean visible) {
		// Calls on a disposed widget throw SWTException, so the check is needed.
		if (!radio.isDisposed()) {
			radio.setVisible(visible);
		}
	}

	/**
	 * @return true visible if the radioButton is visible, otherwise false 
	 */
	public boolean isVisible() {
		if ( !radio.isDisposed() && radio.isVisible()) {
			return true;
		}
		else {
			return false;
		}
	}
}
