package com.ibm.carma.ui.property;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.property.ICarmaPreferenceConstants.ParameterOrder;
import com.ibm.ftt.common.logging.LogUtil;

import java.io.IOException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The preference store of the CARMA UI plug-in: every value and listener call
 * goes to the plug-in's preference store, so that any number of these wrappers
 * share the same values and listeners. It adds the CARMA preferences that are
 * more than one value: the parameter search order, the confirmation keys of
 * the actions and the custom action parameter values the user stored.
 */
public class CarmaPreferenceStore implements IPersistentPreferenceStore {

	/**
	 * Confirmation key = this prefix + action id.
	 */
	private static final String CONFIRMATION_PREFIX = "com.ibm.carma.ui.action.confirm."; //$NON-NLS-1$

	/**
	 * Every stored parameter value key starts with this prefix, which is what
	 * clearStoredCustomParameters matches.
	 */
	private static final String STORED_PARAMETER_PREFIX = "com.ibm.carma.ui.action.custom.parameter."; //$NON-NLS-1$

	private final IPreferenceStore store;

	/**
	 * @param store the preference store of the plug-in
	 */
	public CarmaPreferenceStore(IPreferenceStore store) {
		this.store = store;
	}

	/**
	 * @return <code>true</code> if actions the repository manager does not
	 *         support are shown
	 */
	public boolean displayUnsupportedActions() {
		return getBoolean(ICarmaPreferenceConstants.PREF_ACTION_UNSUPPORTED);
	}

	/**
	 * @param actionId a CARMA action id
	 * @return the key of the boolean preference that hides the success
	 *         confirmation of the action
	 */
	public String getActionConfirmationKey(String actionId) {
		return CONFIRMATION_PREFIX + actionId;
	}

	/**
	 * @return the order in which custom parameter values are looked for; the
	 *         preference holds the names of the order (or, in its older form,
	 *         their indexes separated by commas)
	 */
	public ParameterOrder[] getParameterSearchOrderEnum() {
		// For example, "[1, 0]" loses its brackets and reads as values()[1], values()[0]. Each
		// item may be an index or a constant name. An unknown name throws
		// IllegalArgumentException, and an index outside the enum throws
		// ArrayIndexOutOfBoundsException. Empty text or "[]" gives all values in declaration
		// order.
		String value = getString(ICarmaPreferenceConstants.PREF_PARAM_ORDER);
		if (value.startsWith("[") && value.endsWith("]")) { //$NON-NLS-1$ //$NON-NLS-2$
			value = value.substring(1, value.length() - 1);
		}
		if (value.trim().length() == 0) {
			return ParameterOrder.values();
		}
		String[] items = value.split(","); //$NON-NLS-1$
		ParameterOrder[] order = new ParameterOrder[items.length];
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			if (item.length() > 0 && Character.isDigit(item.charAt(0))) {
				order[i] = ParameterOrder.values()[Integer.parseInt(item)];
			} else {
				order[i] = ParameterOrder.valueOf(item);
			}
		}
		return order;
	}

	/**
	 * @return the values the user stored for the parameters of the action on
	 *         the repository manager, by parameter index (<code>null</code>
	 *         where none is stored)
	 */
	public Object[] getStoredCustomParameterValues(RepositoryManager manager, Action action) {
		return getStoredValues(getParameterKey(manager, action), action);
	}

	/**
	 * @return the values the user stored for the parameters of the action on
	 *         the repository instance, by parameter index (<code>null</code>
	 *         where none is stored)
	 */
	public Object[] getStoredCustomParameterValues(RepositoryInstance instance, Action action) {
		return getStoredValues(getParameterKey(instance, action), action);
	}

	/**
	 * Stores parameter values of an action on a repository manager; a
	 * <code>null</code> value removes the stored one.
	 */
	public void setStoredCustomParameter(RepositoryManager manager, Action action, Object[] values) {
		setStoredValues(getParameterKey(manager, action), action, values);
	}

	/**
	 * Stores parameter values of an action on a repository instance; a
	 * <code>null</code> value removes the stored one.
	 */
	public void setStoredCustomParameter(RepositoryInstance instance, Action action, Object[] values) {
		setStoredValues(getParameterKey(instance, action), action, values);
	}

	/**
	 * Removes every stored custom parameter value.
	 */
	public void clearStoredCustomParameters() {
		// Reads the keys from the plug-in's instance scope node, so only values set in that scope
		// are found. On a storage failure the error is logged and clearing stops.
		IEclipsePreferences node = InstanceScope.INSTANCE.getNode(CarmaUIPlugin.PLUGIN_ID);
		try {
			for (String key : node.keys()) {
				if (key.startsWith(STORED_PARAMETER_PREFIX)) {
					setToDefault(key);
				}
			}
		} catch (BackingStoreException e) {
			LogUtil.log(new Status(IStatus.ERROR, CarmaUIPlugin.PLUGIN_ID, e.getMessage(), e));
		}
	}

	private String getParameterKey(RepositoryManager manager, Action action) {
		// Key = prefix + CARMA id/manager id/action id/, then the parameter index. For ids C, M, A
		// and parameter 2 this gives prefix + "C/M/A/2". The trailing '/' keeps action "A1" index
		// 0 apart from action "A" index 10.
		return STORED_PARAMETER_PREFIX + manager.getCARMA().getIdentifier() + '/' + manager.getUniqueId() + '/'
				+ action.getActionId() + '/';
	}

	private String getParameterKey(RepositoryInstance instance, Action action) {
		// Instance keys add the member id, for example prefix + "C/M/A/m/2".
		return getParameterKey(instance.getRepositoryManager(), action) + instance.getMemberId() + '/';
	}

	private Object[] getStoredValues(String key, Action action) {
		// One slot per parameter of the action. Stored values come back as strings, whatever type
		// was saved.
		Object[] values = new Object[action.getParameters().size()];
		for (int i = 0; i < values.length; i++) {
			if (contains(key + i)) {
				values[i] = getString(key + i);
			}
		}
		return values;
	}

	private void setStoredValues(String key, Action action, Object[] values) {
		int count = action.getParameters().size();
		for (int i = 0; i < count; i++) {
			// Only the first count entries are used. A null or short array resets the remaining
			// indexes to default, which removes their stored values.
			Object value = values != null && i < values.length ? values[i] : null;
			if (value == null) {
				setToDefault(key + i);
			} else {
				setValue(key + i, value.toString());
			}
		}
	}

	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		store.addPropertyChangeListener(listener);
	}

	public boolean contains(String name) {
		return store.contains(name);
	}

	public void firePropertyChangeEvent(String name, Object oldValue, Object newValue) {
		store.firePropertyChangeEvent(name, oldValue, newValue);
	}

	public boolean getBoolean(String name) {
		return store.getBoolean(name);
	}

	public boolean getDefaultBoolean(String name) {
		return store.getDefaultBoolean(name);
	}

	public double getDefaultDouble(String name) {
		return store.getDefaultDouble(name);
	}

	public float getDefaultFloat(String name) {
		return store.getDefaultFloat(name);
	}

	public int getDefaultInt(String name) {
		return store.getDefaultInt(name);
	}

	public long getDefaultLong(String name) {
		return store.getDefaultLong(name);
	}

	public String getDefaultString(String name) {
		return store.getDefaultString(name);
	}

	public double getDouble(String name) {
		return store.getDouble(name);
	}

	public float getFloat(String name) {
		return store.getFloat(name);
	}

	public int getInt(String name) {
		return store.getInt(name);
	}

	public long getLong(String name) {
		return store.getLong(name);
	}

	public String getString(String name) {
		return store.getString(name);
	}

	public boolean isDefault(String name) {
		return store.isDefault(name);
	}

	public boolean needsSaving() {
		return store.needsSaving();
	}

	public void save() throws IOException {
		// Saves nothing when the wrapped store cannot persist.
		if (store instanceof IPersistentPreferenceStore) {
			((IPersistentPreferenceStore) store).save();
		}
	}

	public void putValue(String name, String value) {
		store.putValue(name, value);
	}

	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		store.removePropertyChangeListener(listener);
	}

	public void setDefault(String name, double value) {
		store.setDefault(name, value);
	}

	public void setDefault(String name, float value) {
		store.setDefault(name, value);
	}

	public void setDefault(String name, int value) {
		store.setDefault(name, value);
	}

	public void setDefault(String name, long value) {
		store.setDefault(name, value);
	}

	public void setDefault(String name, String defaultObject) {
		store.setDefault(name, defaultObject);
	}

	public void setDefault(String name, boolean value) {
		store.setDefault(name, value);
	}

	public void setToDefault(String name) {
		store.setToDefault(name);
	}

	public void setValue(String name, double value) {
		store.setValue(name, value);
	}

	public void setValue(String name, float value) {
		store.setValue(name, value);
	}

	public void setValue(String name, int value) {
		store.setValue(name, value);
	}

	public void setValue(String name, long value) {
		store.setValue(name, value);
	}

	public void setValue(String name, String value) {
		store.setValue(name, value);
	}

	public void setValue(String name, boolean value) {
		store.setValue(name, value);
	}
}
