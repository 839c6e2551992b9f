/*
 * Presents a RepositoryManager as a common object that is always a container, never a member, and
 * is its own repository manager. Its children are its repository instances, each wrapped as a
 * CARMAResourceCommonObject, and they are listed only once the instances are set.
 */
package com.ibm.carma.model.util.adapter;

import com.ibm.carma.model.util.CARMACommonObject;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotSynchronizedException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class can be used to adapt any <code>RepositoryManager</code> object
 * to a <code>CARMACommonObject</code>.
 * 
 */
public class RepositoryManagerCommonObject implements CARMACommonObject {
	private RepositoryManager manager;

	public RepositoryManagerCommonObject(RepositoryManager manager) {
		this.manager = manager;
	}

	/**
	 * Returns null when the instances are unset or reading them throws NotSynchronizedException,
	 * so null differs from an empty list of instances.
	 */
	public Collection<CARMACommonObject> getChildren() {
		if (manager.isSetRepositoryInstances()) {
			try {
				Collection<CARMACommonObject> returnList = new ArrayList<CARMACommonObject>(
						manager.getRepositoryInstances().size());
				for (Iterator<RepositoryInstance> i = manager
						.getRepositoryInstances().iterator(); i
						.hasNext();) {
					returnList.add(new CARMAResourceCommonObject(i.next()));
				}
				return returnList;
			} catch (NotSynchronizedException e) {
				// we already know that repositoryInstances are set; ignore
			}
		}
		return null;
	}

	public String getName() {
		return manager.getName();
	}

	public boolean isContainer() {
		return true;
	}

	public boolean isMember() {
		return false;
	}

	/**
	 * True under the same condition that lets getChildren return a list.
	 */
	public boolean isContentsReady() {
		return manager.isSetRepositoryInstances();
	}

	public RepositoryManager getRepositoryManager() {
		return manager;
	}

	public Object getCARMAObject() {
		return manager;
	}
}
