/*
 * Stand-in for org.eclipse.rse.ui.SystemBasePlugin (Eclipse RSE): the base class of RSE-based UI plug-ins.
 */
package org.eclipse.rse.ui;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Base class of RSE-based UI plug-ins.
 */
public abstract class SystemBasePlugin extends AbstractUIPlugin {

	public SystemBasePlugin() {
		super();
	}

	/**
	 * @return the root of the workspace
	 */
	public static IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	/**
	 * Puts the plug-in's images into its image registry; called when the registry is first used.
	 */
	protected abstract void initializeImageRegistry();

	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		initializeImageRegistry();
	}
}
