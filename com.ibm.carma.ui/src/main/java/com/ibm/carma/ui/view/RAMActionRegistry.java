package com.ibm.carma.ui.view;

import com.ibm.carma.model.impl.FilterContentImpl;
import com.ibm.carma.model.util.NavigationUtils;
import com.ibm.carma.ui.internal.RamExtensions;

import java.util.List;
import java.util.Locale;

import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.ActionContext;

/**
 * Registry of the states RAMs give the actions of the CARMA views. The RAMs
 * contribute to the com.ibm.carma.ui.ramActions extension point: each element
 * names a RAM (uniqueId), an action (actionId: the id of a contributed menu
 * item or action, or a CARMA action id) and its state (state: "enabled",
 * "disabled" or "hidden").
 */
public class RAMActionRegistry {

	private static final String EXTENSION_POINT = "com.ibm.carma.ui.ramActions"; //$NON-NLS-1$

	private static final String STATE_ATT = "state"; //$NON-NLS-1$

	private static RAMActionRegistry registry = null;

	private final RamExtensions extensions = new RamExtensions(EXTENSION_POINT);

	public static synchronized RAMActionRegistry getRegistry() {
		if (registry == null) {
			registry = new RAMActionRegistry();
		}
		return registry;
	}

	private RAMActionRegistry() {
	}

	/**
	 * @param id the id of the action
	 * @param context the context holding the selection the action works on
	 * @return the most restrictive state the RAMs of the selected objects give
	 *         the action; never <code>null</code>
	 */
	public RAMActionState getRegisteredActionState(String id, ActionContext context) {
		// States are ranked by declaration order, ENABLED < DISABLED < HIDDEN, and the highest
		// found wins.
		RAMActionState state = RAMActionState.ENABLED;
		ISelection selection = context == null ? null : context.getSelection();
		// No id or no structured selection leaves every action enabled.
		if (id == null || !(selection instanceof IStructuredSelection)) {
			return state;
		}
		for (Object element : ((IStructuredSelection) selection).toList()) {
			// Resource mappings and filter contents are resolved to the model objects that name a
			// RAM.
			if (element instanceof ResourceMapping) {
				element = ((ResourceMapping) element).getModelObject();
			} else if (element instanceof FilterContentImpl) {
				element = ((FilterContentImpl) element).eContainer();
			}
			String uniqueId = NavigationUtils.getRepositoryManagerUniqueId(element);
			// Elements outside any RAM do not restrict the action.
			if (uniqueId == null) {
				continue;
			}
			List<IConfigurationElement> elements = extensions.find(uniqueId, id, null);
			for (IConfigurationElement declared : elements) {
				// Only elements whose actionId equals the id exactly count.
				if (!id.equals(declared.getAttribute(RamExtensions.ACTION_ID_ATT))) {
					continue;
				}
				RAMActionState declaredState = RAMActionState.valueOf(declared.getAttribute(STATE_ATT).toUpperCase(Locale.ENGLISH));
				// Example: one selected member's RAM says "disabled", another's says "hidden"; the
				// result is HIDDEN.
				if (declaredState.compareTo(state) > 0) {
					state = declaredState;
				}
			}
		}
		return state;
	}
}
