package com.ibm.carma.ui;

import com.ibm.carma.ui.events.IParameterValidator;
import com.ibm.carma.ui.internal.RamExtensions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Registry of the parameter validators of the RAMs. They are contributed to
 * the com.ibm.carma.ui.parameterValidators extension point: each element names
 * a RAM (uniqueId), a parameter (parameterId), optionally an action (actionId)
 * and a class implementing {@link IParameterValidator}.
 */
public class ParameterValidatorRegistry {

	private static final String EXTENSION_POINT = "com.ibm.carma.ui.parameterValidators"; //$NON-NLS-1$

	private static ParameterValidatorRegistry registry = null;

	private final RamExtensions extensions = new RamExtensions(EXTENSION_POINT);

	/**
	 * Synchronized so that concurrent first callers share one instance.
	 */
	public static synchronized ParameterValidatorRegistry getRegistry() {
		if (registry == null) {
			registry = new ParameterValidatorRegistry();
		}
		return registry;
	}

	private ParameterValidatorRegistry() {
	}

	/**
	 * @return new validators of the parameter, never <code>null</code>
	 */
	public IParameterValidator[] getParameterValidators(String ramUniqueId, String parameterId, String actionId) {
		List<IParameterValidator> validators = new ArrayList<IParameterValidator>();
		// Unlike the other registries, every matching element contributes a validator, in order,
		// each a new instance. Instances of other types, including null, are left out.
		for (IConfigurationElement element : extensions.find(ramUniqueId, actionId, parameterId)) {
			Object validator = RamExtensions.createInstance(element);
			if (validator instanceof IParameterValidator) {
				validators.add((IParameterValidator) validator);
			}
		}
		// Gives an empty array when nothing matches.
		return validators.toArray(new IParameterValidator[validators.size()]);
	}
}
