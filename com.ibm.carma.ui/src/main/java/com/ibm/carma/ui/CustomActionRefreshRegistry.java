package com.ibm.carma.ui;

import com.ibm.carma.ui.internal.RamExtensions;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Registry of what is refreshed after a custom action of a RAM. The RAMs
 * contribute to the com.ibm.carma.ui.customActionRefresh extension point: each
 * element names a RAM (uniqueId), optionally an action (actionId) and the
 * refresh (refresh: "refreshProperties" or "refreshContainer").
 */
public class CustomActionRefreshRegistry {

	private static final String EXTENSION_POINT = "com.ibm.carma.ui.customActionRefresh"; //$NON-NLS-1$

	private static final String REFRESH_ATT = "refresh"; //$NON-NLS-1$

	private static CustomActionRefreshRegistry registry = null;

	private final RamExtensions extensions = new RamExtensions(EXTENSION_POINT);

	/**
	 * Synchronized so that concurrent first callers share one instance.
	 */
	public static synchronized CustomActionRefreshRegistry getRegistry() {
		if (registry == null) {
			registry = new CustomActionRefreshRegistry();
		}
		return registry;
	}

	private CustomActionRefreshRegistry() {
	}

	/**
	 * @return the refresh after the action, or <code>null</code> for none
	 */
	public String getCustomActionRefresh(String ramUniqueId, String actionId) {
		// Only the first matching element counts. Its refresh attribute is null when the element
		// does not set one, which also means no refresh.
		List<IConfigurationElement> elements = extensions.find(ramUniqueId, actionId, null);
		return elements.isEmpty() ? null : elements.get(0).getAttribute(REFRESH_ATT);
	}
}
