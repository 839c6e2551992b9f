/*
 * Eclipse Team repository provider attached to projects whose files come from a CARMA. Configuring
 * or deconfiguring a project passes the project's CARMA resource reference to the shared
 * ResourceStateChangeListener. The workspace also asks this provider for a file modification
 * validator, a move/delete hook and link validation.
 */
package com.ibm.carma.ui;

import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.workspace.CarmaMoveDeleteHook;
import com.ibm.carma.ui.local.OpenFileModificationValidator;

import java.net.URI;

import org.eclipse.core.resources.IFileModificationValidator;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.team.IMoveDeleteHook;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.history.IFileHistoryProvider;

/**
 * The RepositoryProvider for an individual CARMA. Each project that has files
 * originating from a CARMA will have a CarmaRepositoryProvider associated with
 * it.
 */
public class CarmaRepositoryProvider extends RepositoryProvider {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All" + //$NON-NLS-1$
			"Rights Reserved"; //$NON-NLS-1$

	public CarmaRepositoryProvider() {
	}

	/**
	 * The Team framework calls this when the provider is mapped to a project; the reference is
	 * resolved from getProject() at that moment.
	 */
	public void configureProject() throws CoreException {
		ResourceStateChangeListener.getListener().projectConfigured(
				ResourceUtils.getCarmaResourceReference(getProject()));
	}

	public void deconfigure() throws CoreException {
		ResourceStateChangeListener.getListener().projectDeconfigured(
				ResourceUtils.getCarmaResourceReference(getProject()));
	}

	/**
	 * The Team framework matches this id against the provider's registration, so it must stay
	 * equal to CarmaUIPlugin.TEAM_ID's registered value.
	 */
	public String getID() {
		return CarmaUIPlugin.TEAM_ID;
	}

	/**
	 * A new validator is built on every call, so no state carries over between requests.
	 */
	public IFileModificationValidator getFileModificationValidator() {
		return new OpenFileModificationValidator();
	}

	public IMoveDeleteHook getMoveDeleteHook() {

		return new CarmaMoveDeleteHook();
	}

	@Override
	public IFileHistoryProvider getFileHistoryProvider() {
		return super.getFileHistoryProvider();

	}

	/**
	 * Returning true allows projects under this provider to contain linked resources that are
	 * addressed by URI.
	 */
	public boolean canHandleLinkedResourceURI() {

		return true;
	}

	@Override
	public IStatus validateCreateLink(IResource resource, int updateFlags,
			URI location) {
		// The arguments are only traced when debugging; whether the link is allowed is left
		// entirely to the superclass.
		if (Policy.DEBUG) {

			System.out.println("resource " + resource);
			System.out.println("location " + location);

		}
		return super.validateCreateLink(resource, updateFlags, location);

	}
}
