package com.ibm.carma.ui;

import com.ibm.carma.ui.mapper.ICARMAResourceReference;

/**
 * Receives the changes of the CARMA team projects and of the resources mapped
 * to CARMA resources, through {@link ResourceStateChangeListener}.
 */
public interface IResourceStateChangeListener {

	/**
	 * A project was mapped to the CARMA team provider.
	 * 
	 * @param project the reference of the project
	 */
	public void projectConfigured(ICARMAResourceReference project);

	/**
	 * A project was unmapped from the CARMA team provider.
	 * 
	 * @param project the reference of the project
	 */
	public void projectDeconfigured(ICARMAResourceReference project);

	/**
	 * Resources of CARMA team projects were added or changed.
	 * 
	 * @param references the references of the resources
	 */
	public void resourceModified(ICARMAResourceReference[] references);
}
