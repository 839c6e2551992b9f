/*
 * Stand-in for com.ibm.ftt.resources.core.events.IResourceSubscriptionEvent of IBM Developer for z/OS:
 * a change published by a resource. The event types used here: 20 a child was added (new value = the
 * child), 21 a child was removed (old value = the child).
 */
package com.ibm.ftt.resources.core.events;

/**
 * A change of a resource, sent to the subscriptions of its publisher.
 */
public interface IResourceSubscriptionEvent {

	/**
	 * @return the type of the change
	 */
	int getEventType();

	/**
	 * @return the resource that changed
	 */
	Object getPublisher();

	/**
	 * @return the value before the change, or <code>null</code>
	 */
	Object getOldValue();

	/**
	 * @return the value after the change, or <code>null</code>
	 */
	Object getNewValue();
}
