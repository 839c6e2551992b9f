package com.ibm.carma.ui;

import com.ibm.carma.model.util.NavigationUtils;
import com.ibm.carma.ui.internal.RamExtensions;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Registry of the initial filters of the RAMs: the filter a RAM, repository
 * instance or container is first listed with when it has no view yet. The RAMs
 * contribute to the com.ibm.carma.ui.defineCarmaFilters extension point: each
 * element names a RAM (uniqueId) and the filter (filter).
 */
public class DefineCarmaFiltersRegistry {

	private static final String EXTENSION_POINT = "com.ibm.carma.ui.defineCarmaFilters"; //$NON-NLS-1$

	private static final String FILTER_ATT = "filter"; //$NON-NLS-1$

	private static DefineCarmaFiltersRegistry registry = null;

	private final RamExtensions extensions = new RamExtensions(EXTENSION_POINT);

	public static synchronized DefineCarmaFiltersRegistry getRegistry() {
		if (registry == null) {
			registry = new DefineCarmaFiltersRegistry();
		}
		return registry;
	}

	private DefineCarmaFiltersRegistry() {
	}

	/**
	 * @param item a CARMA, RAM or container
	 * @return the filter the RAM of the item defines, or "" if it defines none
	 */
	public String getFilter(Object item) {
		// An item with no repository manager id gets "" without the extensions being consulted.
		String uniqueId = NavigationUtils.getRepositoryManagerUniqueId(item);
		if (uniqueId != null) {
			List<IConfigurationElement> elements = extensions.find(uniqueId, null, null);
			// Only the first element for the RAM is read. If it lacks the filter attribute, "" is
			// returned even when later elements set one.
			if (!elements.isEmpty() && elements.get(0).getAttribute(FILTER_ATT) != null) {
				return elements.get(0).getAttribute(FILTER_ATT);
			}
		}
		// Returns "" rather than null, so callers can use the result without a null check.
		return ""; //$NON-NLS-1$
	}
}
