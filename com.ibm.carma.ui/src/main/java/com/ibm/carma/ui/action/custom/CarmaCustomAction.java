/*
 * Wraps one model Action as a menu action that follows the selection. updateSelection enables it
 * only when every selected object resolves to a CustomActionAccepter and the action is neither
 * disabled nor an unsupported action the preferences hide, and it caches those accepters. run then
 * gives the cached accepters, with the action's name and id, to a background job that the user can
 * see. The selection check must run before run, because run reads the array that the check fills.
 */
package com.ibm.carma.ui.action.custom;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.util.CARMACommonObject;
import com.ibm.carma.model.util.NavigationUtils;
import com.ibm.carma.ui.CarmaUtil;
import com.ibm.carma.ui.job.CustomActionJob;
import com.ibm.carma.ui.property.CarmaPreferenceStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

public class CarmaCustomAction extends BaseSelectionListenerAction {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$
	
	private Action action = null;
	
	/**
	 * List of resources for this action
	 */
	private CustomActionAccepter[] resources = null;

	/**
	 * @param action
	 */
	public CarmaCustomAction(Action action) {
		super(action.getName());
		this.action = action;
		this.setDescription(action.getDescription());
		// When the name is blank, the label falls back to the action id so the menu entry is not
		// empty; for example, a name of "  " trims to length 0.
		if(action.getName().trim().length() == 0){
			this.setText(action.getActionId());
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		Job job = new CustomActionJob<>(action.getName(), action
				.getActionId(), resources);
		// A user job lets the platform show its progress to the user.
		job.setUser(true);
		job.schedule();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.actions.BaseSelectionListenerAction#updateSelection(org.eclipse.jface.viewers.IStructuredSelection)
	 */
	protected boolean updateSelection(IStructuredSelection selection) {
		if (!super.updateSelection(selection)) {
			return false;
		}
		CarmaPreferenceStore cStore = CarmaUtil.getPreferenceStore();
		Collection<CustomActionAccepter> selectedResources = new ArrayList<CustomActionAccepter>();
		for(Iterator i = getStructuredSelection().toList().iterator(); i.hasNext(); ) {
			Object obj = i.next();
			// Resource mappings are unwrapped to their model object before the common-object
			// lookup.
			if(obj instanceof ResourceMapping) {
				obj = ((ResourceMapping)obj).getModelObject();
			}
			CARMACommonObject resource = NavigationUtils.getCommonObject(obj);
			// One failing object disables the whole action, so a mixed selection never runs it;
			// the action-level checks give the same answer for every object.
			if(resource == null
					|| !(resource.getCARMAObject() instanceof CustomActionAccepter)
					|| action.isDisabled()
					|| (action.isUnsupported() && !cStore
							.displayUnsupportedActions())) {
				return false;
			}
			selectedResources.add((CustomActionAccepter)resource.getCARMAObject());
		}
		// An empty selection skips the loop, leaving an empty array and the action enabled.
		resources = selectedResources.toArray(new CustomActionAccepter[0]);
		return true;
	}

	/**
	 * @return The {@link Action} associated with this {@link CarmaCustomAction}
	 */
	public Action getAction() {
		return action;
	}

}
