package com.ibm.carma.ui.internal;

import com.ibm.carma.ui.internal.util.TraceUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * The contributions to one of the extension points through which a repository
 * manager (RAM) plug-in changes the UI for its RAMs. Each element names the
 * RAM by its <code>uniqueId</code> attribute and may narrow itself to one
 * action (<code>actionId</code>) and one parameter (<code>parameterId</code>);
 * a missing attribute or "*" stands for all.
 */
public class RamExtensions {

	public static final String UNIQUE_ID_ATT = "uniqueId"; //$NON-NLS-1$

	public static final String ACTION_ID_ATT = "actionId"; //$NON-NLS-1$

	public static final String PARAMETER_ID_ATT = "parameterId"; //$NON-NLS-1$

	public static final String CLASS_ATT = "class"; //$NON-NLS-1$

	private static final String WILDCARD = "*"; //$NON-NLS-1$

	private final List<IConfigurationElement> elements = new ArrayList<IConfigurationElement>();

	/**
	 * Reads the contributions of an extension point.
	 * 
	 * @param extensionPointId the full id of the extension point
	 */
	public RamExtensions(String extensionPointId) {
		IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint(extensionPointId);
		// A missing extension point leaves the list empty, so find always returns an empty list.
		if (point != null) {
			for (IConfigurationElement element : point.getConfigurationElements()) {
				String uniqueId = element.getAttribute(UNIQUE_ID_ATT);
				// Elements without a uniqueId are dropped here, which lets find call equals on
				// that attribute without a null check.
				if (uniqueId != null && uniqueId.length() > 0) {
					elements.add(element);
				}
			}
		}
	}

	/**
	 * Finds the contributions for a RAM, an action and a parameter; the ones
	 * naming the action or parameter exactly come first.
	 * 
	 * @param ramUniqueId the unique id of the RAM
	 * @param actionId the action id, or <code>null</code> to ignore actions
	 * @param parameterId the parameter id, or <code>null</code> to ignore
	 *            parameters
	 * @return the matching elements
	 */
	public List<IConfigurationElement> find(String ramUniqueId, String actionId, String parameterId) {
		List<IConfigurationElement> exact = new ArrayList<IConfigurationElement>();
		List<IConfigurationElement> wild = new ArrayList<IConfigurationElement>();
		for (IConfigurationElement element : elements) {
			// A null ramUniqueId matches no element.
			if (!element.getAttribute(UNIQUE_ID_ATT).equals(ramUniqueId)) {
				continue;
			}
			int action = match(element.getAttribute(ACTION_ID_ATT), actionId);
			int parameter = match(element.getAttribute(PARAMETER_ID_ATT), parameterId);
			if (action < 0 || parameter < 0) {
				continue;
			}
			(action + parameter == 2 ? exact : wild).add(element);
		}
		// Exact matches come first and wildcard matches after them; within each group the registry
		// order is kept.
		exact.addAll(wild);
		return exact;
	}

	/**
	 * @return 1 for an exact match, 0 for a wildcard, -1 for no match
	 */
	private static int match(String declared, String wanted) {
		if (declared == null || declared.length() == 0 || declared.equals(WILDCARD)) {
			// An element that leaves the id open matches any wanted id. It counts as exact when
			// the caller passes null, so find(ram, null, null) puts such an element in the exact
			// list.
			return wanted == null ? 1 : 0;
		}
		// A declared id never matches a null wanted id: declared "a" with wanted null gives -1, so
		// the element is left out.
		return declared.equals(wanted) ? 1 : -1;
	}

	/**
	 * Creates the class an element names in its <code>class</code> attribute.
	 * 
	 * @param element a contribution
	 * @return the new object, or <code>null</code> if it could not be created
	 */
	public static Object createInstance(IConfigurationElement element) {
		try {
			// Throwable is caught so that a class that fails to load or link also yields null
			// instead of reaching the caller.
			return element.createExecutableExtension(CLASS_ATT);
		} catch (Throwable t) {
			TraceUtil.trace(RamExtensions.class, "Creation of " + element.getAttribute(CLASS_ATT) + " failed", t); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}
}
