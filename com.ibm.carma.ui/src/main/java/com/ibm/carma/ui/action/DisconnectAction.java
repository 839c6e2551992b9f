/*
 * Disconnects the selected CARMA connections and repository managers through a DisconnectJob. The
 * action attaches itself as an EMF adapter to each selected model object, so a change of a
 * connected feature re-runs updateSelection and updates enablement. currentSelection records which
 * objects it is attached to, so the next selection change can detach from them first.
 */
package com.ibm.carma.ui.action;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.job.DisconnectJob;

import java.util.Iterator;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * Disconnects the selected CARMA connections and repository managers. Enabled
 * when only connected ones are selected; it follows their connected state.
 */
public class DisconnectAction extends BaseSelectionListenerAction implements Adapter {

	public static final String ID = "com.ibm.carma.action.disconnect"; //$NON-NLS-1$

	/**
	 * Objects the action is currently attached to as an adapter; null until the first selection
	 * arrives.
	 */
	private IStructuredSelection currentSelection = null;

	public DisconnectAction() {
		super(CarmaUIPlugin.getResourceString("action.disconnect.label")); //$NON-NLS-1$
		setId(ID);
	}

	public void run() {
		Job job = new DisconnectJob(CarmaUIPlugin.getResourceString("disconnect.task.name"), //$NON-NLS-1$
				getStructuredSelection().toList());
		job.setUser(true);
		job.schedule();
	}

	protected boolean updateSelection(IStructuredSelection selection) {
		// Detaching from the previous selection first stops objects that are no longer selected
		// from notifying the action.
		if (currentSelection != null) {
			for (Iterator<?> it = currentSelection.iterator(); it.hasNext();) {
				Object obj = it.next();
				if (obj instanceof EObject) {
					((EObject) obj).eAdapters().remove(this);
				}
			}
		}
		// Stored before the early return, so the next call also detaches from this selection.
		currentSelection = selection;
		if (!super.updateSelection(selection) || selection.isEmpty()) {
			return false;
		}
		boolean enabled = true;
		for (Iterator<?> it = selection.iterator(); it.hasNext();) {
			Object obj = it.next();
			// Adapters are added to every selected EObject, including connected-state holders that
			// currently disable the action, so a later connect can enable it.
			if (obj instanceof EObject) {
				((EObject) obj).eAdapters().add(this);
			}
			if (obj instanceof RepositoryManager) {
				// Enabled only if every element is connected: one connected CARMA plus one
				// disconnected repository manager yields false.
				enabled &= ((RepositoryManager) obj).isConnected();
			} else if (obj instanceof CARMA) {
				enabled &= ((CARMA) obj).isConnected();
			} else {
				enabled = false;
			}
		}
		return enabled;
	}

	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.CARMA__CONNECTED
				|| notification.getFeature() == ModelPackage.Literals.REPOSITORY_MANAGER__CONNECTED) {
			// Recomputing through updateSelection also removes and re-adds the adapter on the same
			// selected objects.
			setEnabled(updateSelection(getStructuredSelection()));
		}
	}

	public Notifier getTarget() {
		// There is no single target because the same action is attached to several notifiers at
		// once.
		return null;
	}

	public void setTarget(Notifier newTarget) {
		// not used: the action listens to several objects
	}

	public boolean isAdapterForType(Object type) {
		return false;
	}
}
