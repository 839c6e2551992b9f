/*
 * Stand-in for com.ibm.ftt.resources.core.IResourceSubscription of IBM Developer for z/OS: a subscription
 * to the changes published by a resource.
 */
package com.ibm.ftt.resources.core;

import com.ibm.ftt.resources.core.events.IResourceSubscriptionEvent;

/**
 * A subscription to an <code>IResourcePublisher</code>.
 */
public interface IResourceSubscription {

	/**
	 * @param event a change of the resource subscribed to
	 */
	void notifySubscriber(IResourceSubscriptionEvent event);

	/**
	 * @return the object that subscribed
	 */
	Object getSubscriber();

	/**
	 * @param subscriber the object that subscribes
	 */
	void setSubscriber(Object subscriber);
}
