/*
 * Adds one label/value pair to a caller's grid: a horizontally filling label, then a value label
 * that stays blank when the value is null.
 */
package com.ibm.carma.ui.property;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PropertyPageUtils {
    
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * Callers in this package use two-column grids, so each call fills one row.
     */
    public static void createDisplayLine(Composite composite, String label, String value) {

		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		Label l = new Label(composite, SWT.NONE);
		l.setText(label);
		l.setLayoutData(gd);
		
		l = new Label(composite, SWT.NONE);
		if (value != null)
			l.setText(value);
	}
}
