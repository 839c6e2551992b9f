/*
 * Keeps the listeners that custom parameter controls report to, and lets subclasses tell every
 * registered listener that a Parameter's value changed from an old value to a new one.
 */
package com.ibm.carma.ui.action.custom;

import com.ibm.carma.model.Parameter;
import com.ibm.carma.ui.events.IParameterValueChangedListener;

import org.eclipse.core.runtime.ListenerList;

public abstract class AbstractCustomParameterControl implements ICustomParameterControl{
	
	/**
	 * Subclasses share this list but should report changes through
	 * notifyParameterValueChangedListeners rather than walking the list themselves.
	 */
	protected ListenerList parameterValueChangedListeners = new ListenerList();

	/* (non-Javadoc)
	 * @see com.ibm.carma.ui.action.custom.ICustomParameterControl#addParameterValueChangedListener(com.ibm.carma.ui.events.IParameterValueChangedListener)
	 */
	public void addParameterValueChangedListener(IParameterValueChangedListener listener) {
		parameterValueChangedListeners.add(listener);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.carma.ui.action.custom.ICustomParameterControl#removeParameterValueChangedListener(com.ibm.carma.ui.events.IParameterValueChangedListener)
	 */
	public void removeParameterValueChangedListener(IParameterValueChangedListener listener) {
		parameterValueChangedListeners.remove(listener);
	}
	
	protected void notifyParameterValueChangedListeners(Parameter parameter, Object oldValue, Object newValue) {
		// getListeners hands back a snapshot array, so a listener added or removed during this
		// loop does not disturb the current pass.
		Object[] listeners = parameterValueChangedListeners.getListeners();
		if(listeners != null) {
			for(Object listener : listeners) {
				((IParameterValueChangedListener)listener).parameterValueChanged(parameter,
						oldValue, newValue);
			}
		}
	}
	
}
