/*
 * Unlocks the selected members or containers by scheduling an UnlockJob; the annotation ties the
 * delegate to the RAM action id carma.managed.unlock.
 */
package com.ibm.carma.ui.action;

import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.job.UnlockJob;

import java.util.Collection;

import org.eclipse.jface.action.IAction;

/**
 * Unlocks the selected members or containers.
 */
@CarmaObjectActionDelegate.CarmaAction("carma.managed.unlock")
public class UnlockDelegate extends CarmaObjectActionDelegate {

	public void run(IAction action) {
		final Collection<CARMAResource> selected = getSelectedCarmaResources();
		// A null collection means no job is scheduled.
		if (selected == null) return;

		// The array type is CARMAContent, so every selected resource must be one or toArray throws
		// ArrayStoreException.
		final CARMAContent[] members = selected.toArray(new CARMAContent[0]);

		final UnlockJob job = new UnlockJob(CarmaUIPlugin.getResourceString("unlock.job.name"), members); //$NON-NLS-1$
		job.schedule();
	}
}
