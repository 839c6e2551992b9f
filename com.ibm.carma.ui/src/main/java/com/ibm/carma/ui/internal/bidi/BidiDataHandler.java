/*
 * Hashtable of BIDI settings that notifies registered property-change listeners of each value
 * stored through put(source, key, value); plain Hashtable puts send no notification. Each listener
 * runs inside SafeRunner, so one that throws does not stop the others.
 */
package com.ibm.carma.ui.internal.bidi;

import java.util.Hashtable;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.util.SafeRunnable;

/**
 * Our customized global hash table to store name/value pairs relative to BIDI.
 * 
 */
public class BidiDataHandler extends Hashtable<String, Object> {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved"; //$NON-NLS-1$
	static final long serialVersionUID = 19560819L;

	/**
	 * List of property change listeners to be notified on changes.
	 */
	protected ListenerList listeners = new ListenerList();

	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		// The field is protected and not final, so a null list is tolerated and recreated here.
		if (listeners == null) {
			listeners = new ListenerList();
		}
		listeners.add(listener);
	}

	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		if (listeners == null) {
			return;
		}
		listeners.remove(listener);
	}

	protected void firePropertyChanged(final PropertyChangeEvent event) {
		if (listeners == null) {
			return;
		}
		// Works on a snapshot array, so listeners added or removed during notification do not
		// affect this pass.
		Object[] array = listeners.getListeners();
		final PropertyChangeEvent e = event;
		for (int i = 0; i < array.length; i++) {
			final IPropertyChangeListener l = (IPropertyChangeListener) array[i];
			SafeRunnable r = new SafeRunnable() {
				public void run() {
					l.propertyChange(e);
				}
			};
			SafeRunner.run(r);
		}
	}

	private void notifyPropertyChangeListeners(Object source, String property, Object value) {
		// The old value is always reported as null, even when the key already held one.
		PropertyChangeEvent e = new PropertyChangeEvent(source, property, null, value);
		firePropertyChanged(e);
	}

	public void put(Object source, String key, Object value) {
		// The value is stored before listeners run, so they can read it back from the table; a
		// null key or value makes Hashtable throw before any event fires.
		super.put(key, value);
		notifyPropertyChangeListeners(source, key, value);
	}

}
