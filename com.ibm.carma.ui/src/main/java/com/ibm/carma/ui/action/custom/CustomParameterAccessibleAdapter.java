/*
 * Gives a parameter control a fixed accessible name and description for assistive technologies;
 * queries about the control itself (CHILDID_SELF) get the stored strings, while queries about
 * child elements fall back to AccessibleAdapter's default handling.
 */
package com.ibm.carma.ui.action.custom;

import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;

class CustomParameterAccessibleAdapter extends AccessibleAdapter {
	private String name;
	private String description;
	
	public CustomParameterAccessibleAdapter(String name, String description) {
		this.name = name;
		this.description = description;
	}
	
	public void getName(AccessibleEvent e) {
		if (e.childID == ACC.CHILDID_SELF) {
			e.result = name;
		} else {
			super.getName(e);
		}
	}
		
	public void getDescription(AccessibleEvent e) {
		if (e.childID == ACC.CHILDID_SELF) {
			e.result = description;
		} else {
			super.getDescription(e);
		}
	}
}
