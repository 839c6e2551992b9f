package com.ibm.carma.ui;

import com.ibm.carma.ui.action.custom.ICustomParameterControl;
import com.ibm.carma.ui.internal.RamExtensions;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Registry of the custom parameter controls of the RAMs. They are contributed
 * to the com.ibm.carma.ui.customParameterControls extension point: each
 * element names a RAM (uniqueId), a parameter (parameterId), optionally an
 * action (actionId) and a class implementing
 * {@link com.ibm.carma.ui.action.custom.ICustomParameterControl}.
 */
public class CustomParameterControlRegistry {

	private static final String EXTENSION_POINT = "com.ibm.carma.ui.customParameterControls"; //$NON-NLS-1$

	private static CustomParameterControlRegistry registry = null;

	private final RamExtensions extensions = new RamExtensions(EXTENSION_POINT);

	/**
	 * Synchronized so that concurrent first callers share one instance.
	 */
	public static synchronized CustomParameterControlRegistry getRegistry() {
		if (registry == null) {
			registry = new CustomParameterControlRegistry();
		}
		return registry;
	}

	private CustomParameterControlRegistry() {
	}

	/**
	 * @return a new control for the parameter, or <code>null</code> if the RAM
	 *         contributes none (the dialog then uses its default controls)
	 */
	public ICustomParameterControl getCustomParameterControl(String ramUniqueId, String parameterId, String actionId) {
		// Elements are tried in order, and a new control is created on each call, so callers never
		// share one. Instances that are not an ICustomParameterControl, including null, are
		// skipped.
		for (IConfigurationElement element : extensions.find(ramUniqueId, actionId, parameterId)) {
			Object control = RamExtensions.createInstance(element);
			if (control instanceof ICustomParameterControl) {
				return (ICustomParameterControl) control;
			}
		}
		return null;
	}
}
