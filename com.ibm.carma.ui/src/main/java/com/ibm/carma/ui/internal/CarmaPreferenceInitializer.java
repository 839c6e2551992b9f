/*
 * Writes the plugin's default preference values into the default-scope node keyed by the bundle's
 * symbolic name, so any value set in another scope overrides them.
 */
package com.ibm.carma.ui.internal;

import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.property.ICarmaPreferenceConstants;

import java.util.Arrays;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

public class CarmaPreferenceInitializer extends AbstractPreferenceInitializer {
	public static final String COPYRIGHT = "Copyright Example Vendor 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	public void initializeDefaultPreferences() {
		// The default scope is not written to disk, so this method must run on each start for the
		// defaults to exist.
		IEclipsePreferences node = new DefaultScope().getNode(CarmaUIPlugin.getDefault().getBundle().getSymbolicName());
		node.putBoolean("delete.confirm", true); //$NON-NLS-1$
		node.putBoolean("assoc.move.confirm", true); //$NON-NLS-1$
		node.putBoolean("parameter.prompt", true); //$NON-NLS-1$
		node.putBoolean("pref.action.unsupported", true); //$NON-NLS-1$
		// The search order is stored as one string in Arrays.toString form: the ParameterOrder
		// constants in declaration order, comma-separated inside square brackets.
		node.put("parameter.search.order", Arrays.toString(ICarmaPreferenceConstants.ParameterOrder.values())); //$NON-NLS-1$
		node.putBoolean("refresh_direct", true); //$NON-NLS-1$
		node.putBoolean("edit.upload.check", false); //$NON-NLS-1$
		node.putBoolean("metadata_display", true); //$NON-NLS-1$
		node.putBoolean("metadata_retrieve", false); //$NON-NLS-1$
		node.putBoolean("metadata_container_only", false); //$NON-NLS-1$
		node.putBoolean("member.overwrite.prompt", true); //$NON-NLS-1$
	}

}
