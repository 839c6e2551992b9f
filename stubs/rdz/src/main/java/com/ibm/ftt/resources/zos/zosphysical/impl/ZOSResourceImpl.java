/*
 * Stand-in for the base of the z/OS resource classes of IBM Developer for z/OS
 * (com.ibm.ftt.resources.zos.zosphysical.impl): name, system and publisher of a data set or member.
 */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.core.IResourcePublisher;
import com.ibm.ftt.resources.core.impl.ResourcePublisher;
import com.ibm.ftt.resources.zos.filesystem.MVSResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSSystemImage;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * A data set or member of a system.
 */
public abstract class ZOSResourceImpl implements ZOSResource {

	private final ZOSSystemImage system;

	private final String name;

	private final ResourcePublisher publisher = new ResourcePublisher(this);

	private MVSResource mvsResource;

	protected ZOSResourceImpl(ZOSSystemImage system, String name) {
		this.system = system;
		this.name = name;
	}

	/**
	 * @return the system of the resource
	 */
	public ZOSSystemImage getSystem() {
		return system;
	}

	public String getName() {
		return name;
	}

	public IPath getFullPath() {
		return new Path(system.getName()).makeAbsolute().append(name);
	}

	public IResourcePublisher getResourcePublisher() {
		return publisher;
	}

	/**
	 * @return the local copy of the resource for editing
	 */
	public synchronized MVSResource getMvsResource() {
		if (mvsResource == null) {
			mvsResource = new MVSResource(this);
		}
		return mvsResource;
	}

	/**
	 * @return the length of the contents (0 for a partitioned data set)
	 */
	public long getLength() {
		return 0;
	}

	/**
	 * @return the time of the last change of the contents (0 for a partitioned data set)
	 */
	public long getLastModified() {
		return 0;
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(this)) {
			return adapter.cast(this);
		}
		return adapter.cast(Platform.getAdapterManager().loadAdapter(this, adapter.getName()));
	}

	public String toString() {
		return getFullPath().toString();
	}
}
