/*
 * Stand-in for org.eclipse.rse.core.events.ISystemModelChangeEvents (Eclipse RSE): the event types of the
 * system registry's model change events.
 */
package org.eclipse.rse.core.events;

/**
 * Event types of {@link ISystemModelChangeEvent}.
 */
public interface ISystemModelChangeEvents {

	/** A host or subsystem was added */
	public static final int SYSTEM_RESOURCE_ADDED = 1;

	/** A host or subsystem was removed */
	public static final int SYSTEM_RESOURCE_REMOVED = 2;

	/** A host was renamed */
	public static final int SYSTEM_RESOURCE_RENAMED = 8;
}
