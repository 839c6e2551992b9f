/*
 * Copies workspace resources dropped on the CARMA tree into a CARMA container. validateDrop
 * accepts resource and local-selection transfers only over a target that resolves to a container,
 * and passes other transfers to the plug-in drop adapter. performDrop collects the resources from
 * the dropped data and schedules a copy job, so a true result means only that the copy was
 * started.
 */
package com.ibm.carma.ui.view;

import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.job.CopyResourcesJob;
import com.ibm.carma.ui.widget.CARMATreeViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.ui.part.PluginDropAdapter;
import org.eclipse.ui.part.ResourceTransfer;

/**
 * Drops workspace resources onto the CARMA tree: they are copied into the
 * container dropped on (or the container of the member dropped on). Plug-in
 * transfers go to their drop actions.
 */
public class CARMATreeDropAdapter extends PluginDropAdapter {

	/**
	 * @param viewer the CARMA tree
	 */
	public CARMATreeDropAdapter(CARMATreeViewer viewer) {
		super(viewer);
	}

	/**
	 * @return the container the resources go into, or <code>null</code>
	 */
	private ResourceContainer getTargetContainer(Object target) {
		if (target instanceof CARMAMember) {
			// A member is not a drop target itself: its own container receives the copies, so
			// dropping on a member copies beside it.
			return ((CARMAContent) target).getContainer();
		}
		return target instanceof ResourceContainer ? (ResourceContainer) target : null;
	}

	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		if (ResourceTransfer.getInstance().isSupportedType(transferType)
				|| LocalSelectionTransfer.getTransfer().isSupportedType(transferType)) {
			// Without a container under the cursor the drop is refused, so drop feedback shows no
			// drop over other tree nodes.
			return getTargetContainer(target) != null;
		}
		return super.validateDrop(target, operation, transferType);
	}

	public boolean performDrop(Object data) {
		ResourceContainer container = getTargetContainer(getCurrentTarget());
		List<IResource> resources = new ArrayList<IResource>();
		if (data instanceof IResource[]) {
			for (IResource resource : (IResource[]) data) {
				resources.add(resource);
			}
		} else if (data instanceof IStructuredSelection) {
			for (Object element : ((IStructuredSelection) data).toList()) {
				// Elements that do not adapt to IResource are skipped, so a mixed selection copies
				// only its workspace resources.
				IResource resource = element instanceof IAdaptable
						? ((IAdaptable) element).getAdapter(IResource.class) : null;
				if (resource != null) {
					resources.add(resource);
				}
			}
		} else {
			return super.performDrop(data);
		}
		// Nothing is copied when no element yielded a resource, for example a dragged selection of
		// CARMA members only.
		if (container == null || resources.isEmpty()) {
			return false;
		}
		Job job = new CopyResourcesJob(CarmaUIPlugin.getResourceString("copyResources_job"), container, //$NON-NLS-1$
				ResourceUtils.getCarmaResourceReferences(resources));
		// Marking the job as a user job shows its progress to the user.
		job.setUser(true);
		job.schedule();
		return true;
	}
}
