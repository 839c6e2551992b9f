/*
 * Stand-in for org.eclipse.rse.core.events.SystemModelChangeEvent (Eclipse RSE).
 */
package org.eclipse.rse.core.events;

/**
 * A model change event fired by the system registry.
 */
public class SystemModelChangeEvent implements ISystemModelChangeEvent {

	private final int eventType;

	private final Object resource;

	private final String oldName;

	/**
	 * Unlike RSE's event, no resource type.
	 */
	public SystemModelChangeEvent(int eventType, Object resource, String oldName) {
		this.eventType = eventType;
		this.resource = resource;
		this.oldName = oldName;
	}

	public int getEventType() {
		return eventType;
	}

	public Object getResource() {
		return resource;
	}

	public String getOldName() {
		return oldName;
	}
}
