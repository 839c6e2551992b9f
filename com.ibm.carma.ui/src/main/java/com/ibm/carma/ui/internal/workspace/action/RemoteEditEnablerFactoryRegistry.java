/*
 * Keeps one shared map from string IDs to remote edit enabler factories, with registration and
 * lookup both synchronized on the class.
 */
package com.ibm.carma.ui.internal.workspace.action;

import java.util.HashMap;

/**
 * Registry of remote edit enabler factories, keyed by a unique ID.
 *
 */
public class RemoteEditEnablerFactoryRegistry {

	protected static HashMap<String, CarmaRemoteEditEnablerFactory> factories = new HashMap<String,CarmaRemoteEditEnablerFactory>();

	public static synchronized void registerRemoteEditEnablerFactory (CarmaRemoteEditEnablerFactory factory, String UniqueID){
		factories.put(UniqueID, factory);
	}

	public static synchronized CarmaRemoteEditEnablerFactory getFactory(String UniqueID){
		// A null ID gives null without a map lookup, and an unknown ID also gives null.
		if (UniqueID != null){
			return factories.get(UniqueID);
		}
		return null;
	}
}
