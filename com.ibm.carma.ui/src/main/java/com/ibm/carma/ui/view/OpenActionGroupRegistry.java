package com.ibm.carma.ui.view;

import com.ibm.carma.ui.internal.RamExtensions;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Registry of the open action groups of the RAMs: a RAM plug-in can replace
 * the Open and Open With actions of its members by contributing to the
 * com.ibm.carma.ui.openActionGroups extension point an element naming the RAM
 * (uniqueId) and a subclass of {@link OpenActionGroup} (class).
 */
public class OpenActionGroupRegistry {

	private static final String EXTENSION_POINT = "com.ibm.carma.ui.openActionGroups"; //$NON-NLS-1$

	private static OpenActionGroupRegistry registry = null;

	private final RamExtensions extensions = new RamExtensions(EXTENSION_POINT);

	private final Map<String, OpenActionGroup> groups = new HashMap<String, OpenActionGroup>();

	public static synchronized OpenActionGroupRegistry getRegistry() {
		// Created on first use; synchronized so only one instance is made.
		if (registry == null) {
			registry = new OpenActionGroupRegistry();
		}
		return registry;
	}

	private OpenActionGroupRegistry() {
	}

	/**
	 * @param ramUniqueId the unique id of a RAM
	 * @return the open action group of the RAM, or <code>null</code> for the
	 *         default group
	 */
	public synchronized OpenActionGroup getGroup(String ramUniqueId) {
		// A null result is cached too, hence containsKey: RAMs without a contribution are looked
		// up only once.
		if (!groups.containsKey(ramUniqueId)) {
			OpenActionGroup group = null;
			// The first contributed element whose class is an OpenActionGroup wins; others are
			// ignored.
			for (IConfigurationElement element : extensions.find(ramUniqueId, null, null)) {
				Object created = RamExtensions.createInstance(element);
				if (created instanceof OpenActionGroup) {
					group = (OpenActionGroup) created;
					break;
				}
			}
			// Groups live as long as the registry and are shared by every view.
			groups.put(ramUniqueId, group);
		}
		return groups.get(ramUniqueId);
	}
}
