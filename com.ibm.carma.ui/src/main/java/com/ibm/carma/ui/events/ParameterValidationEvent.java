package com.ibm.carma.ui.events;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.Parameter;
import com.ibm.carma.model.RepositoryManager;

import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

public class ParameterValidationEvent {

	public RepositoryManager repositoryManager;

	public Parameter parameter;

	public Action action;

	/**
	 * The widget to validate.  If widget is a Text field, then text is null and can be
	 * retrieved by calling widget.getText().
	 */
	public Widget widget;

	/**
	 * The text to validate (note: this may be null)
	 */
	public String text;

	/**
	 * Whether the entry should be allowed by the validation result.  This is limited e.g.
	 * to boolean fields/liststaticvalues and is used to enforce data typing on fields.
	 *  Forcing allowInput false may leave the user believing the location they specified
	 * was valid if it was not (e.g. specify an invalid location, and the widget is blank,
	 * if they didn't guess that the empty value wasn't intended to be a valid location).
	 */
	public boolean allowInput;
	
	/**
	 * The custom action resource on this event.  For example the parent of a field.
	 * May be null.
	 */
	public CustomActionAccepter resource;
	
	/**
	 * List of controls representing parameter fields.  This allows for custom
	 * actions to get the value for any specific field.
	 */	
	public List<Control> fields;

	/**
	 * Shorter form for callers with no custom-action resource and no field list. Both are left
	 * null.
	 */
	public ParameterValidationEvent(RepositoryManager repositoryManager, Parameter parameter, Action action, Widget widget, 
			String text, boolean allowInput) {
		// Delegates so that every field is assigned in one constructor only.
		this(repositoryManager, parameter, action, widget, text, allowInput, null, null);
	}

	/**
	 * Everything is stored by reference, so the fields list is the caller's own list, not a copy.
	 */
	public ParameterValidationEvent(RepositoryManager repositoryManager, Parameter parameter, Action action, Widget widget,
			String text, boolean allowInput, CustomActionAccepter resource, List<Control> fields) {
		this.repositoryManager = repositoryManager;
		this.parameter = parameter;
		this.action = action;
		this.widget = widget;
		this.text = text;
		// allowInput is public and mutable so that a validator's verifyInput can change whether
		// the entry is accepted.
		this.allowInput = allowInput;
		this.resource = resource;
		this.fields = fields;
	}

}
