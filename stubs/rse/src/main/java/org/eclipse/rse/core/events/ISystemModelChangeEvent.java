/*
 * Stand-in for org.eclipse.rse.core.events.ISystemModelChangeEvent (Eclipse RSE).
 */
package org.eclipse.rse.core.events;

/**
 * A change of the system registry's model: a host or subsystem added, removed or renamed.
 */
public interface ISystemModelChangeEvent {

	/**
	 * @return one of the {@link ISystemModelChangeEvents} types
	 */
	public int getEventType();

	/**
	 * @return the changed host or subsystem
	 */
	public Object getResource();

	/**
	 * @return the name before a rename, or null
	 */
	public String getOldName();
}
