/*
 * Deletes the selected CARMA contents on the host through a background DeleteJob. updateSelection
 * enables the action only when every selected element is a CARMAContent whose RAM neither disables
 * the delete action nor marks it unsupported while unsupported actions are hidden. run then
 * collects the selection, asks for confirmation when the confirm preference is on, and hands the
 * list to the job.
 */
package com.ibm.carma.ui.action;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.CarmaUtil;
import com.ibm.carma.ui.job.DeleteJob;
import com.ibm.carma.ui.property.CarmaPreferenceStore;
import com.ibm.carma.ui.property.ICarmaPreferenceConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * Deletes the selected members and containers on the host, after a
 * confirmation when the preference asks for one.
 */
public class DeleteAction extends BaseSelectionListenerAction {

	public static final String ID = "com.ibm.carma.action.delete"; //$NON-NLS-1$

	/**
	 * RAM action id looked up on each selected content to decide whether the action is enabled.
	 */
	private static final String DELETE_ACTION_ID = "carma.resource.delete"; //$NON-NLS-1$

	public DeleteAction() {
		super(CarmaUIPlugin.getResourceString("action.delete.label")); //$NON-NLS-1$
		setId(ID);
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
		setDisabledImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE_DISABLED));
	}

	public void run() {
		// The cast relies on updateSelection having enabled the action only for selections made
		// entirely of CARMAContent elements.
		List<CARMAContent> contents = new ArrayList<CARMAContent>();
		for (Iterator<?> it = getStructuredSelection().iterator(); it.hasNext();) {
			contents.add((CARMAContent) it.next());
		}
		CarmaPreferenceStore store = CarmaUtil.getPreferenceStore();
		if (store.getBoolean(ICarmaPreferenceConstants.PREF_DELETE_CONFIRM)) {
			// The message receives the number of selected items, for example 3 when three members
			// are selected, and the toggle starts unchecked.
			MessageDialogWithToggle dialog = MessageDialogWithToggle.openOkCancelConfirm(
					Display.getDefault().getActiveShell(),
					CarmaUIPlugin.getResourceString("dialog.delete.confirm.title"), //$NON-NLS-1$
					CarmaUIPlugin.getResourceString("dialog.delete.confirm.msg", //$NON-NLS-1$
							new Object[] { Integer.valueOf(contents.size()) }),
					CarmaUIPlugin.getResourceString("pref.delete.confirm"), false, null, null); //$NON-NLS-1$
			// Cancel or closing the dialog returns before anything is scheduled, and the
			// preference is left as it was.
			if (dialog.getReturnCode() != IDialogConstants.OK_ID) {
				return;
			}
			// Ticking the toggle turns confirmation off for later deletes; this is saved only once
			// the user has pressed OK.
			if (dialog.getToggleState()) {
				store.setValue(ICarmaPreferenceConstants.PREF_DELETE_CONFIRM, false);
			}
		}
		Job job = new DeleteJob(CarmaUIPlugin.getResourceString("delete.task.name"), contents); //$NON-NLS-1$
		// Marked as a user job so the platform reports its progress to the user.
		job.setUser(true);
		job.schedule();
	}

	protected boolean updateSelection(IStructuredSelection selection) {
		// An empty selection disables the action.
		if (!super.updateSelection(selection) || selection.isEmpty()) {
			return false;
		}
		CarmaPreferenceStore store = CarmaUtil.getPreferenceStore();
		for (Iterator<?> it = selection.iterator(); it.hasNext();) {
			Object element = it.next();
			// A single element that is not a content disables the action for the whole selection.
			if (!(element instanceof CARMAContent)) {
				return false;
			}
			try {
				Action action = ((CARMAContent) element).findActionFor(DELETE_ACTION_ID);
				// With no action entry the element stays enabled; an unsupported action blocks
				// only when the preferences do not display unsupported actions.
				if (action != null && (action.isDisabled()
						|| (action.isUnsupported() && !store.displayUnsupportedActions()))) {
					return false;
				}
			} catch (NotSynchronizedException e) {
				// without the actions of the RAM the delete is assumed to be supported
			}
		}
		return true;
	}
}
