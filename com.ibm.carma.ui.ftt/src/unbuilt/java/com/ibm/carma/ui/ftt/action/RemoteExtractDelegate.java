/*
 * Opens RemoteExtractWizard with the selected CARMA resources and decides when the extract action
 * is enabled. Enablement only narrows what the superclass already set. It is switched off for
 * resources without an RSE backend, for a container that is not alone or holds no member, and for
 * selections that mix parents or include containers.
 */
package com.ibm.carma.ui.ftt.action;

import com.ibm.carma.client.util.CARMADatastoreUtils;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.action.CarmaObjectActionDelegate;
import com.ibm.carma.ui.ftt.wizard.RemoteExtractWizard;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;

@CarmaObjectActionDelegate.CarmaAction("carma.member.contents.set.external")
public class RemoteExtractDelegate extends CarmaObjectActionDelegate {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";

	public RemoteExtractDelegate() {
		super();
	}
	
	public void run(IAction action) {
		RemoteExtractWizard wizard = new RemoteExtractWizard(getSelectedCarmaResources());
		wizard.init();
		WizardDialog dialog = new WizardDialog(getShell(), wizard);
		dialog.open();
	}

	/**
	 * Keeps the action enabled only for RSE-backed resources: either a single
	 * container that holds at least one member, or non-container resources
	 * that all share the same parent.
	 * 
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		super.selectionChanged(action, selection);
		boolean enabled = action.isEnabled();
		// An already disabled action or an empty selection leaves the superclass result untouched.
		if (enabled && !selection.isEmpty()) {
			Collection<CARMAResource> resources = getSelectedCarmaResources();
			if (resources.isEmpty()) {
				enabled = false;
			}
			else {
				Iterator<CARMAResource> i = resources.iterator();
				CARMAResource resource = i.next();
				if (!(CARMADatastoreUtils.isRSEBackend(resource))) {
					enabled = false;
				}
				else if (resource instanceof ResourceContainer) {
					if (i.hasNext() || !checkForOnlyContainers((ResourceContainer)resource)) {
						enabled = false;
					}
				}
				else {
					// Parents are compared by identity, so two RSE members of the same container
					// keep the action enabled, while a member from a second container or any
					// container later in the list disables it.
					EObject parent = resource.eContainer();
					while (i.hasNext()) {
						resource = i.next();
						if (!(parent == resource.eContainer() && !(resource instanceof ResourceContainer) && CARMADatastoreUtils.isRSEBackend(resource))) {
							enabled = false;
							break;
						}
					}
				}
			}
			action.setEnabled(enabled);
		}
	}
	
	/**
	 * Returns true once any element of the container's loaded contents is a CARMAMember. Returns
	 * false when the contents were never set, when no element is a member (including an empty
	 * container), or when reading them throws NotSynchronizedException.
	 */
	private boolean checkForOnlyContainers(ResourceContainer container) {
		if (container.isSetContainerContents()) {
			try {
				Collection containerContents = container.getContainerContents();
				Iterator iterator = containerContents.iterator();
				Object object = null;
				do {
					if (!iterator.hasNext())
						return false;
					
					object = iterator.next();
				} while (!(object instanceof CARMAMember));
				
				return true;
			} catch (NotSynchronizedException e) {
				return false;
			}
		}
		return false;
	}
}
