/*
 * Opens the view definition wizard on one selected Filterable. updateSelection keeps the action
 * enabled only for a selection of exactly one Filterable, which the cast of the first element in
 * run depends on.
 */
package com.ibm.carma.ui.action;

import com.ibm.carma.model.Filterable;
import com.ibm.carma.ui.CarmaImages;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.wizard.ViewDefinitionWizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * Opens the wizard that defines a new view (filter) on the selected
 * repository manager or container.
 */
public class NewViewAction extends BaseSelectionListenerAction {

	public static final String ID = "com.ibm.carma.action.newView"; //$NON-NLS-1$

	public NewViewAction() {
		super(CarmaUIPlugin.getResourceString("action.newview.label")); //$NON-NLS-1$
		setId(ID);
		setImageDescriptor(CarmaImages.getImageDescriptor(CarmaImages.IMG_VIEW));
	}

	public void run() {
		ViewDefinitionWizard wizard = new ViewDefinitionWizard(false);
		// The first selected element becomes the object the new view is defined on.
		wizard.init((Filterable) getStructuredSelection().getFirstElement(), null);
		new WizardDialog(Display.getDefault().getActiveShell(), wizard).open();
	}

	protected boolean updateSelection(IStructuredSelection selection) {
		// Two filterables, or one item that is not Filterable, disable the action.
		return super.updateSelection(selection) && selection.size() == 1
				&& selection.getFirstElement() instanceof Filterable;
	}
}
