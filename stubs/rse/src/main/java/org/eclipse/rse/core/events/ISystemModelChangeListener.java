/*
 * Stand-in for org.eclipse.rse.core.events.ISystemModelChangeListener (Eclipse RSE).
 */
package org.eclipse.rse.core.events;

/**
 * Listener for changes of the system registry's model.
 */
public interface ISystemModelChangeListener {

	public void systemModelResourceChanged(ISystemModelChangeEvent event);
}
