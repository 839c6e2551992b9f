package com.ibm.carma.ui.view.fields;

import com.ibm.carma.ui.internal.CarmaUIMessages;

import org.eclipse.jface.action.Action;

/**
 * An action to reset the columns of the viewer
 *
 */
public class ResetAction extends Action {

	protected FieldsTableViewer viewer;
	
	/**
	 * Reset logic lives in the viewer; this action only triggers it.
	 */
	public ResetAction(FieldsTableViewer viewer) {
		super (CarmaUIMessages.fieldsCustomizeTable_Reset);
		this.viewer = viewer;
	}
	
	/**
	 * Resets the columns
	 */
	public void run() {
		viewer.resetColumns();
	}
}
