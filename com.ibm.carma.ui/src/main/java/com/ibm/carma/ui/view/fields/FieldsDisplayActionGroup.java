/*
 * Adds two field-refresh actions to the display actions inherited for the CARMA Fields view. One
 * refreshes everything the viewer shows and the other refreshes the selected rows. Both run a
 * RefreshWithFieldsJob through the shared schedule helper. makeActions must create the actions
 * before updateActionBars, fillActionBars or fillContextMenu use them. The whole-view action goes
 * only on the toolbar, while the row action goes on both the toolbar and the context menu.
 */
package com.ibm.carma.ui.view.fields;

import com.ibm.carma.ui.CarmaImages;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.job.RefreshWithFieldsJob;
import com.ibm.carma.ui.view.BaseCarmaBrowser;
import com.ibm.carma.ui.view.DisplayActionGroup;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * The display actions of the CARMA Fields view: besides Refresh, refreshing the
 * fields of everything shown and of the selected rows.
 */
public class FieldsDisplayActionGroup extends DisplayActionGroup {

	private Action _refreshFieldsAction;

	private BaseSelectionListenerAction _refreshItemAction;

	/**
	 * @param browser the Fields view
	 */
	public FieldsDisplayActionGroup(BaseCarmaBrowser browser) {
		super(browser);
	}

	protected void makeActions() {
		super.makeActions();
		_refreshFieldsAction = new Action(CarmaUIMessages.fieldsDisplay_refreshLabel) {
			public void run() {
				Object input = getViewer().getInput();
				// A CarmaRegistry input expands to all its carmas, and any other input is
				// refreshed as a single element.
				Object[] elements = input instanceof CarmaRegistry
						? ((CarmaRegistry) input).getCarmas() : new Object[] { input };
				schedule(new RefreshWithFieldsJob(CarmaUIMessages.refreshFieldsAction_jobName, elements));
			}
		};
		_refreshFieldsAction.setToolTipText(CarmaUIMessages.refreshFieldsAction_tooltipText);
		_refreshFieldsAction.setImageDescriptor(CarmaImages.getImageDescriptor(CarmaImages.IMG_TABLE_REFRESH));
		_refreshFieldsAction.setDisabledImageDescriptor(
				CarmaImages.getImageDescriptor(CarmaImages.IMG_TABLE_REFRESH_DISABLED));
		_refreshItemAction = new BaseSelectionListenerAction(CarmaUIMessages.refreshFieldsItemAction_text) {
			public void run() {
				schedule(new RefreshWithFieldsJob(CarmaUIMessages.refreshFieldsItemJob_jobName,
						getStructuredSelection().toArray()));
			}

			protected boolean updateSelection(IStructuredSelection selection) {
				// Keeps the base enablement rule and also disables the action when nothing is
				// selected.
				return super.updateSelection(selection) && !selection.isEmpty();
			}
		};
		_refreshItemAction.setImageDescriptor(CarmaImages.getImageDescriptor(CarmaImages.IMG_ROW_REFRESH));
		_refreshItemAction.setDisabledImageDescriptor(
				CarmaImages.getImageDescriptor(CarmaImages.IMG_ROW_REFRESH_DISABLED));
	}

	private static void schedule(Job job) {
		// Marking the job as a user job lets the platform show its progress to the user instead of
		// running it silently in the background.
		job.setUser(true);
		job.schedule();
	}

	public void updateActionBars() {
		super.updateActionBars();
		// Recomputes the row action's enablement from the context's current selection, and the
		// cast requires that selection to be an IStructuredSelection.
		_refreshItemAction.selectionChanged((IStructuredSelection) getContext().getSelection());
	}

	public void fillActionBars(IActionBars actionBars) {
		super.fillActionBars(actionBars);
		IToolBarManager toolBar = actionBars.getToolBarManager();
		toolBar.add(_refreshFieldsAction);
		toolBar.add(_refreshItemAction);
	}

	public void fillContextMenu(IMenuManager menu) {
		super.fillContextMenu(menu);
		menu.add(_refreshItemAction);
	}
}
