/*
 * Refreshes the selected connections, repository managers, containers and filter contents from the
 * host by scheduling a RefreshJob with the selected objects. With no selection, run refreshes only
 * the tree viewer given to the second constructor, if there is one. Because updateSelection
 * disables the action for an empty selection, that viewer refresh happens only when run is called
 * directly.
 */
package com.ibm.carma.ui.action;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.impl.FilterContentImpl;
import com.ibm.carma.ui.CarmaImages;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.job.RefreshJob;

import java.util.Iterator;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * Refreshes the selected CARMA connections, repository managers, views and
 * containers from the host; with nothing selected, refreshes the viewer.
 */
public class RefreshAction extends BaseSelectionListenerAction {

	public static final String ID = "com.ibm.carma.action.refresh"; //$NON-NLS-1$

	/**
	 * Null with the no-argument constructor; a run with an empty selection then does nothing.
	 */
	private TreeViewer viewer;

	public RefreshAction() {
		super(CarmaUIPlugin.getResourceString("action.refresh.label")); //$NON-NLS-1$
		setId(ID);
		setImageDescriptor(CarmaImages.getImageDescriptor(CarmaImages.IMG_REFRESH));
		setDisabledImageDescriptor(CarmaImages.getImageDescriptor(CarmaImages.IMG_REFRESH_DISABLED));
	}

	/**
	 * @param viewer the viewer refreshed when nothing is selected
	 */
	public RefreshAction(TreeViewer viewer) {
		this();
		this.viewer = viewer;
	}

	public void run() {
		IStructuredSelection selection = getStructuredSelection();
		if (selection == null || selection.isEmpty()) {
			if (viewer != null) {
				viewer.refresh();
			}
			return;
		}
		// The job receives the selected objects as an array.
		Job job = new RefreshJob(CarmaUIPlugin.getResourceString("refresh.job.name"), selection.toArray()); //$NON-NLS-1$
		job.setUser(true);
		job.schedule();
	}

	protected boolean updateSelection(IStructuredSelection selection) {
		if (!super.updateSelection(selection) || selection.isEmpty()) {
			return false;
		}
		for (Iterator<?> it = selection.iterator(); it.hasNext();) {
			Object element = it.next();
			// Filter contents are recognised by their implementation class; any other element type
			// disables the action for the whole selection.
			if (!(element instanceof CARMA || element instanceof RepositoryManager
					|| element instanceof ResourceContainer || element instanceof FilterContentImpl)) {
				return false;
			}
		}
		return true;
	}
}
