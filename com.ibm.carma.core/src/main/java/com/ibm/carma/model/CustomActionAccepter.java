package com.ibm.carma.model;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;

/**
 * An object on which the actions of its repository manager, the custom ones included, are performed.
 * 
 * @model abstract="true"
 */
public interface CustomActionAccepter extends EObject, IAdaptable {

	/**
	 * Returns the action with the given id. Ids of the model (<code>carma.*</code>) are translated
	 * to the CARMA action ids; ids joined by '_' give one action made of several.
	 * 
	 * @param actionId the id of the action
	 * @return the action, or <code>null</code> if the repository manager does not know it
	 * @throws NotSynchronizedException if the actions of the repository manager are not loaded
	 */
	Action findActionFor(String actionId) throws NotSynchronizedException;

	/**
	 * Marks the action with the given id as not supported by the repository manager.
	 * 
	 * @param actionId the id of the action
	 */
	void markActionUnsupported(String actionId);

	/**
	 * Performs an action on the host.
	 * 
	 * @param pm the progress monitor
	 * @param actionId the id of the action
	 * @param parameters the values of the parameters of the action, in their order
	 * @return the return values of the action
	 */
	CARMAReturn performAction(IProgressMonitor pm, String actionId, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException;
}
