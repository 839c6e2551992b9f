/*
 * Stand-in for the resource publisher of IBM Developer for z/OS (com.ibm.ftt.resources.core.impl): holds
 * the subscriptions to one resource and sends them its changes.
 */
package com.ibm.ftt.resources.core.impl;

import com.ibm.ftt.resources.core.IResourcePublisher;
import com.ibm.ftt.resources.core.IResourceSubscription;
import com.ibm.ftt.resources.core.events.IResourceSubscriptionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The publisher of the changes of one resource.
 */
public class ResourcePublisher implements IResourcePublisher {

	/**
	 * Event type: a child was added to the resource; the new value is the child.
	 */
	public static final int CHILD_ADDED = 20;

	/**
	 * Event type: a child was removed from the resource; the old value is the child.
	 */
	public static final int CHILD_REMOVED = 21;

	private final Object resource;

	private final List<IResourceSubscription> subscriptions = new ArrayList<IResourceSubscription>();

	/**
	 * @param resource the resource whose changes are published
	 */
	public ResourcePublisher(Object resource) {
		this.resource = resource;
	}

	public synchronized List getSubscriptions() {
		return new ArrayList<IResourceSubscription>(subscriptions);
	}

	public synchronized void subscribe(IResourceSubscription subscription) {
		if (!subscriptions.contains(subscription)) {
			subscriptions.add(subscription);
		}
	}

	public synchronized void unsubscribe(IResourceSubscription subscription) {
		subscriptions.remove(subscription);
	}

	/**
	 * Sends a change of the resource to every subscription.
	 * 
	 * @param type the event type
	 * @param oldValue the value before the change
	 * @param newValue the value after the change
	 */
	public void publish(final int type, final Object oldValue, final Object newValue) {
		IResourceSubscriptionEvent event = new IResourceSubscriptionEvent() {
			public int getEventType() {
				return type;
			}

			public Object getPublisher() {
				return resource;
			}

			public Object getOldValue() {
				return oldValue;
			}

			public Object getNewValue() {
				return newValue;
			}
		};
		for (Object subscription : getSubscriptions()) {
			((IResourceSubscription) subscription).notifySubscriber(event);
		}
	}
}
