/*
 * Stand-in for com.ibm.ftt.resources.core.IResourcePublisher of IBM Developer for z/OS: every physical
 * and logical resource publishes its changes to the subscriptions it holds.
 */
package com.ibm.ftt.resources.core;

import java.util.List;

/**
 * The publisher of the changes of one resource.
 */
public interface IResourcePublisher {

	/**
	 * @return the subscriptions (<code>IResourceSubscription</code>) to this publisher
	 */
	List getSubscriptions();

	/**
	 * @param subscription a subscription to notify of the changes of the resource
	 */
	void subscribe(IResourceSubscription subscription);

	/**
	 * @param subscription a subscription to notify no more
	 */
	void unsubscribe(IResourceSubscription subscription);
}
