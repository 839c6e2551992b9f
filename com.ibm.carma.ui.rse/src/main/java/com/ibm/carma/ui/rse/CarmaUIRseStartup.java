package com.ibm.carma.ui.rse;

import org.eclipse.ui.IStartup;

/**
 * Early startup of the plug-in: loading this class starts the plug-in, whose start registers the listener
 * that keeps the CARMA connections in step with the RSE connections.
 */
public class CarmaUIRseStartup implements IStartup {

	/**
	 * Left empty: being called is enough to load and start the plug-in.
	 */
	public void earlyStartup() {
		// the plug-in's start does the work
	}
}
