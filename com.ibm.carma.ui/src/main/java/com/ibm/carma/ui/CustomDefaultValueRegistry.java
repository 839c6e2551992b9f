package com.ibm.carma.ui;

import com.ibm.carma.ui.action.custom.ICustomDefaultValue;
import com.ibm.carma.ui.internal.RamExtensions;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Registry of the custom default values of the RAMs. They are contributed to
 * the com.ibm.carma.ui.customDefaultValues extension point: each element names
 * a RAM (uniqueId), a parameter (parameterId), optionally an action (actionId)
 * and a class implementing {@link ICustomDefaultValue}.
 */
public class CustomDefaultValueRegistry {

	private static final String EXTENSION_POINT = "com.ibm.carma.ui.customDefaultValues"; //$NON-NLS-1$

	private static CustomDefaultValueRegistry registry = null;

	private final RamExtensions extensions = new RamExtensions(EXTENSION_POINT);

	/**
	 * Synchronized so that concurrent first callers share one instance.
	 */
	public static synchronized CustomDefaultValueRegistry getRegistry() {
		if (registry == null) {
			registry = new CustomDefaultValueRegistry();
		}
		return registry;
	}

	private CustomDefaultValueRegistry() {
	}

	/**
	 * @return the default value provider of the parameter, or
	 *         <code>null</code> if the RAM contributes none
	 */
	public ICustomDefaultValue getCustomDefaultValue(String ramUniqueId, String parameterId, String actionId) {
		// Elements are tried in order, and a new instance is created on each call. An element
		// whose instance is not an ICustomDefaultValue, including null, is skipped and the next
		// one is tried.
		for (IConfigurationElement element : extensions.find(ramUniqueId, actionId, parameterId)) {
			Object value = RamExtensions.createInstance(element);
			if (value instanceof ICustomDefaultValue) {
				return (ICustomDefaultValue) value;
			}
		}
		return null;
	}
}
