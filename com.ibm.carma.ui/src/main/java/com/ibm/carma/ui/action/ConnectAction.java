/*
 * Selection-driven action that schedules a ConnectJob for the selected repository managers and
 * CARMA objects. It also registers itself as an EMF adapter on every selected EObject. When a
 * CARMA or RepositoryManager then reports a change to its connected feature, notifyChanged
 * recomputes the enabled state. updateSelection both moves that registration to the new selection
 * and decides enablement; the base class calls it on each selection change, and notifyChanged
 * calls it again.
 */
package com.ibm.carma.ui.action;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.job.ConnectJob;

import java.util.Iterator;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

public class ConnectAction extends BaseSelectionListenerAction implements Adapter {
	
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	
    public static final String ID = "com.ibm.carma.action.connect"; //$NON-NLS-1$
	
    /**
     * The selection the adapter is currently attached to, kept so the next update detaches from
     * exactly those objects.
     */
    private IStructuredSelection currentSelection = null;
    
	public ConnectAction() {
		this(ID);
	}
	public ConnectAction(String id) {
		super(CarmaUIPlugin.getResourceString("action.connect.label")); //$NON-NLS-1$
        setId(id);
    }
       
    public void run() {
        Job job = new ConnectJob(
                CarmaUIPlugin.getResourceString("connectJob_jobName"),   //$NON-NLS-1$
                getStructuredSelection().toList());
        // Marks the job as user-initiated so Eclipse shows its progress to the user.
        job.setUser(true);
        job.schedule();
    }
    
    @Override
    protected boolean updateSelection(IStructuredSelection selection) {
        // Detaches from the old selection before attaching to the new one; when both are the same,
        // the adapter ends up attached once.
        if (currentSelection != null) {
            Iterator it = currentSelection.iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                if (obj instanceof EObject) {
                    ((EObject)obj).eAdapters().remove(this);
                }
            }
        }
        Iterator it = selection.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof EObject) {
                ((EObject)obj).eAdapters().add(this);
            }
        }
        this.currentSelection = selection;
        
        if (! super.updateSelection(selection))
            return false;
        it = selection.iterator();
        if (selection == null || selection.isEmpty())
            return false;
        // Enabled only when every element is a RepositoryManager or CARMA that is not connected; a
        // connected one, a CARMAResource or any other type disables it. For example, two
        // disconnected CARMA objects enable the action, and adding one connected RepositoryManager
        // disables it.
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof RepositoryManager) {
                if (((RepositoryManager)obj).isConnected())
                    return false;
            } else if (obj instanceof CARMA) {
                if (((CARMA)obj).isConnected())
                    return false;
            } else if (obj instanceof CARMAResource) {
                return false;
            } else
                return false;
        }
        return true;
    }
    
    public void notifyChanged(Notification notification) {
        // Notifications without a feature are ignored.
        if (notification.getFeature() == null)
            return;
        EObject obj = (EObject)notification.getNotifier();
        if (obj instanceof CARMA) {
            // Only the connected feature of a CARMA or RepositoryManager triggers a recompute, and
            // updateSelection also re-attaches the adapter to the same selection.
            if (notification.getFeature().equals(ModelPackage.Literals.CARMA__CONNECTED))
                setEnabled(updateSelection(getStructuredSelection()));
        } else if (obj instanceof RepositoryManager) {
            if (notification.getFeature().equals(ModelPackage.Literals.REPOSITORY_MANAGER__CONNECTED))
                setEnabled(updateSelection(getStructuredSelection()));
        }
    }
    /**
     * The adapter serves many notifiers, so it keeps no single target and matches no adapter type.
     */
    public Notifier getTarget() {
        return null;
    }
    public void setTarget(Notifier newTarget) {
        // Required to satisfy the Adapter interface but is not used
    }
    public boolean isAdapterForType(Object type) {
        return false;
    }
}
