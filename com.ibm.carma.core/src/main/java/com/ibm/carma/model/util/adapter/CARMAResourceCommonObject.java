/*
 * Wraps a CARMAResource so it can be handled through the common-object interface, passing name,
 * repository manager and the wrapped object straight through and answering container or member
 * from the resource's runtime type. Children come only from a ResourceContainer whose contents are
 * already set, each wrapped in a new CARMAResourceCommonObject, so walking the tree never triggers
 * a fetch.
 */
package com.ibm.carma.model.util.adapter;

import com.ibm.carma.model.util.CARMACommonObject;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotSynchronizedException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class can be used to adapt any <code>CARMAResource</code> object to a
 * <code>CARMACommonObject</code>.
 * 
 */
public class CARMAResourceCommonObject implements CARMACommonObject {
	private CARMAResource resource;

	public CARMAResourceCommonObject(CARMAResource resource) {
		this.resource = resource;
	}

	/**
	 * Returns null rather than an empty list when the resource is not a container, its contents
	 * are unset, or reading them throws NotSynchronizedException, so null means nothing is loaded
	 * yet.
	 */
	public Collection<CARMACommonObject> getChildren() {
		if (isContainer()) {
			ResourceContainer container = (ResourceContainer) resource;
			if (container.isSetContainerContents()) {
				try {
					// Each call builds fresh wrappers sized from the current content count.
					Collection<CARMACommonObject> returnList = new ArrayList<CARMACommonObject>(
							container.getContainerContents().size());
					for (Iterator<CARMAResource> i = container
							.getContainerContents().iterator(); i.hasNext();) {
						returnList.add(new CARMAResourceCommonObject(i.next()));
					}
					return returnList;
				} catch (NotSynchronizedException e) {
					// we already know that containerContents are set; ignore
				}
			}
		}
		return null;
	}

	public String getName() {
		return resource.getName();
	}

	public boolean isContainer() {
		return resource instanceof ResourceContainer;
	}

	public boolean isMember() {
		return resource instanceof CARMAMember;
	}

	public boolean isContentsReady() {
		return isContainer() && ((ResourceContainer) resource).isSetContainerContents();
	}

	public RepositoryManager getRepositoryManager() {
		return resource.getRepositoryManager();
	}

	public Object getCARMAObject() {
		return resource;
	}
}
