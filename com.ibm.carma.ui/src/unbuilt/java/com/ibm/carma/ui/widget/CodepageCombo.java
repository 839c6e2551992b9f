package com.ibm.carma.ui.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Represents the combobox for choosing a codepage, together with its label.
 * 
 *
 */
public class CodepageCombo
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved";
	
	private Label label = null;
	private Combo combobox = null;
	
	/**
	 * Not a control itself. The label and combo are added straight to parent, one after the other,
	 * so a two-column parent places them side by side.
	 */
	public CodepageCombo(Composite parent, int style, String labelText, String[] codepages)
	{
		createContents(parent, style, labelText, codepages);
	}
	
	protected void createContents(Composite parent, int style, String labelText, String[] codepages)
	{
		label = new Label(parent, SWT.NONE);
		label.setText(labelText);
		
		combobox = new Combo(parent, style);
		combobox.setItems(codepages);
		combobox.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
	}
	
	public void select(String codepage)
	{
		// The combo is editable, so any string is shown even if it is not in the list.
		// getSelectedCodepage returns whatever text is present.
		combobox.setText(codepage);
	}
	
	public String getSelectedCodepage()
	{
		return combobox.getText();
	}
	
	/**
	 * @return true if the combo box is enabled, else false if it is disabled
	 */
	public boolean isEnabled()
	{
		return combobox.isEnabled();
	}
	
	/**
	 * @param value True if the combo box is enabled
	 */
	public void setEnabled(boolean value)
	{
		// The label is greyed together with the combo.
		label.setEnabled(value);
		combobox.setEnabled(value);
	}
	
	/**
	 * Adds a new listener for this codepage combo box.
	 * @param listener
	 */
	public void addModifyListener(ModifyListener listener)
	{
		combobox.addModifyListener(listener);
	}
	
	/**
	 * Removes the listener for this codepage combo box
	 * @param listener
	 */
	public void removeModifyListener(ModifyListener listener) {
		combobox.removeModifyListener(listener);
	}
	
	/**
	 * Sets the selection listener on the combo dropdown.
	 * @param listener
	 */
	public void addSelectionListener(SelectionListener listener)
	{
		combobox.addSelectionListener(listener);
	}
	
	/**
	 * Removes the selection listener on the combo dropdown.
	 * @param listener
	 */
	public void removeSelectionListener(SelectionListener listener)
	{
		combobox.removeSelectionListener(listener);
	}
	
	/**
	 * @return The combo dropdown underlying this widget
	 */
	public Combo getControl(){
		// Exposed so owners can tell which combo raised a listener event by comparing it with the
		// event source.
		return combobox;
	}
}
