/*
 * Reads the customActionProcessors extension point once, when the singleton is first built, and
 * indexes each well-formed customActionProcessor element by its uniqueId and then its actionId.
 * getCustomActionProcessor looks up that index for a unique id and action id, falls back to the
 * "*" set when the action has no set of its own, and instantiates the class named by the chosen
 * element. The index is filled only in the constructor, so extensions that appear after the first
 * getRegistry call are not picked up.
 */
package com.ibm.carma.ui.internal.action.custom;

import com.ibm.carma.ui.internal.util.TraceUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class CustomActionProcessorRegistry {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2011 All Rights Reserved"; //$NON-NLS-1$

	private static final String CUSTOMACTIONPROCESSORS_EXTENSTION_POINT = "com.ibm.carma.ui.customActionProcessors"; //$NON-NLS-1$

	private static final String CUSTOMACTIONPROCESSOR_ELEMENT = "customActionProcessor"; //$NON-NLS-1$

	private static final String ACTION_ID_ATT = "actionId"; //$NON-NLS-1$
	private static final String UNIQUE_ID_ATT = "uniqueId"; //$NON-NLS-1$

	private static final String CLASS_ATT = "class"; //$NON-NLS-1$

	private static final String WILDCARD = "*"; //$NON-NLS-1$

	private static CustomActionProcessorRegistry registry = null;

	/**
	 * A map from RAM unique id to a map of action_id to a set of
	 * IConfigurationElements. The action_id key can also be '*' meaning all
	 * actions.
	 */
	private Map<String, Map<String, Set<IConfigurationElement>>> customActionProcessors = new HashMap<String, Map<String,Set<IConfigurationElement>>>();

	/**
	 * Get the registry singleton instance
	 * 
	 * @return the registry
	 */
	public static CustomActionProcessorRegistry getRegistry() {
		// Created lazily on the first call, which is also when the extension point is read.
		if (registry == null) {
			registry = new CustomActionProcessorRegistry();
		}
		return registry;
	}

	/**
	 * Constructor
	 */
	private CustomActionProcessorRegistry() {
		loadCustomActionProcessorExtensions();
	}

	/**
	 * Find all the RAM extensions and store them.
	 */
	private void loadCustomActionProcessorExtensions() {
		IConfigurationElement[] customActionProcessorElements = getConfigurationElements();
		for (IConfigurationElement customActionProcessorElement : customActionProcessorElements) {
			if (CUSTOMACTIONPROCESSOR_ELEMENT.equals(customActionProcessorElement.getName())) {
				String ramUniqueId = customActionProcessorElement.getAttribute(UNIQUE_ID_ATT);
				String actionId = customActionProcessorElement.getAttribute(ACTION_ID_ATT);
				// A missing actionId means the processor applies to every action of that unique
				// id, so it is filed under the "*" key.
				if (actionId == null) {
					actionId = WILDCARD;
				}
				String className = customActionProcessorElement.getAttribute(CLASS_ATT);

				// Elements lacking a uniqueId or class, or with any of the three values empty, are
				// dropped. A set is created only together with its first element, so no stored set
				// is ever empty.
				if (ramUniqueId == null || ramUniqueId.isEmpty() || actionId.isEmpty() || className == null || className.isEmpty()) {
					continue;
				}

				Map<String, Set<IConfigurationElement>> actionToElement = customActionProcessors.get(ramUniqueId);
				if (actionToElement == null) {
					actionToElement = new HashMap<String, Set<IConfigurationElement>>();
					customActionProcessors.put(ramUniqueId, actionToElement);
				}
				Set<IConfigurationElement> configElements = actionToElement.get(actionId);
				if (configElements == null) {
					configElements = new HashSet<IConfigurationElement>();
					actionToElement.put(actionId, configElements);
				}
				configElements.add(customActionProcessorElement);
			}
		}
	}

	private IConfigurationElement[] getConfigurationElements() {
		IExtensionRegistry extensionReg = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = extensionReg.getExtensionPoint(CUSTOMACTIONPROCESSORS_EXTENSTION_POINT);
		IConfigurationElement[] customActionProcessorElements = extensionPoint.getConfigurationElements();
		return customActionProcessorElements;
	}

	public ICustomActionProcessor getCustomActionProcessor(String ramUniqueId, String actionId) {
		Map<String, Set<IConfigurationElement>> actionToElement = customActionProcessors.get(ramUniqueId);
		if (actionToElement == null) {
			return null;
		}
		// An exact set holds only elements registered for that action id. The "*" set is consulted
		// only when no exact set exists, so an exact registration always shadows wildcard ones for
		// that unique id.
		Set<IConfigurationElement> configElements = actionToElement.get(actionId);
		if (configElements == null) {
			configElements = actionToElement.get(WILDCARD);
		}
		if (configElements == null) {
			return null;
		}

		IConfigurationElement[] elements = configElements.toArray(new IConfigurationElement[0]);
		ICustomActionProcessor customActionProcessor = null;

		// an exact action id match wins over the first wildcard match
		for (int i = 0; i < elements.length; i++) {
			// Within the chosen set, the first element that instantiates successfully is returned.
			// A wildcard element is kept without stopping the loop, while an exact match stops it.
			// HashSet order is not defined, so when several processors share a key, which one is
			// used is not fixed.
			try {
				String registeredActionId = elements[i].getAttribute(ACTION_ID_ATT);
				if (registeredActionId == null || registeredActionId.equals(WILDCARD)) {
					if (customActionProcessor == null) {
						customActionProcessor = (ICustomActionProcessor) elements[i].createExecutableExtension(CLASS_ATT);
					}
				} else if (registeredActionId.equals(actionId)) {
					customActionProcessor = (ICustomActionProcessor) elements[i].createExecutableExtension(CLASS_ATT);
					break;
				}
			} catch (Throwable t) {
				// A failed creation, including a class that does not implement
				// ICustomActionProcessor, is only traced, and the loop tries the next element.
				// Null is returned if none succeed.
				TraceUtil.trace(this, "Creation of custom action processor failed", t); //$NON-NLS-1$
			}
		}
		return customActionProcessor;
	}
}
