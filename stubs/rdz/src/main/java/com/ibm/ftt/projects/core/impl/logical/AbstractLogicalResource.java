/*
 * Stand-in for com.ibm.ftt.projects.core.impl.logical.AbstractLogicalResource of IBM Developer for z/OS:
 * the base of the resources of the z/OS projects. It holds the children of a container (added and
 * removed with publisher events 20 and 21), the persistent properties, the property group and its
 * overrides, and subscribes to the publisher of its remote resource. Each resource has an EFS resource:
 * the workspace resource that shows it in the project behind its subproject.
 */
package com.ibm.ftt.projects.core.impl.logical;

import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.core.logical.ILogicalSubProject;
import com.ibm.ftt.properties.IProperty;
import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.resources.core.IResourcePublisher;
import com.ibm.ftt.resources.core.IResourceSubscription;
import com.ibm.ftt.resources.core.events.IResourceSubscriptionEvent;
import com.ibm.ftt.resources.core.impl.ResourcePublisher;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.ui.projects.core.mapper.LogicalResourceMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

/**
 * A resource of a z/OS project.
 */
public abstract class AbstractLogicalResource implements ILogicalResource, IResourceSubscription {

	private final ILogicalContainer parent;

	private final IPhysicalResource physicalResource;

	private final ResourcePublisher publisher = new ResourcePublisher(this);

	private final List<ILogicalResource> children = new ArrayList<ILogicalResource>();

	private final Map<String, String> persistentProperties = new HashMap<String, String>();

	private final Map<String, String> overrides = new HashMap<String, String>();

	private IPropertyGroup propertyGroup;

	/**
	 * @param parent the container of the resource, or <code>null</code> for a project
	 * @param physicalResource the remote resource, or <code>null</code> for a project or subproject
	 */
	protected AbstractLogicalResource(ILogicalContainer parent, IPhysicalResource physicalResource) {
		this.parent = parent;
		this.physicalResource = physicalResource;
		if (physicalResource != null) {
			physicalResource.getResourcePublisher().subscribe(this);
		}
	}

	/**
	 * @return the workspace resource that shows this resource, or <code>null</code> for a project
	 */
	public abstract IResource getEFSResource();

	/**
	 * @return the container of the resource, or <code>null</code> for a project
	 */
	public ILogicalContainer getParent() {
		return parent;
	}

	public String getName() {
		return physicalResource.getName();
	}

	public IPath getFullPath() {
		return parent.getFullPath().append(getName());
	}

	public IPhysicalResource getPhysicalResource() {
		return physicalResource;
	}

	public IResourcePublisher getResourcePublisher() {
		return publisher;
	}

	public ILogicalSubProject getSubProject() {
		return parent == null ? null : parent.getSubProject();
	}

	public synchronized String getPersistentProperty(String key) {
		return persistentProperties.get(key);
	}

	public synchronized void setPersistentProperty(String key, String value) {
		if (value == null) {
			persistentProperties.remove(key);
		} else {
			persistentProperties.put(key, value);
		}
	}

	public IPropertyGroup getCurrentPropertyGroup() {
		if (propertyGroup == null && parent != null) {
			return parent.getCurrentPropertyGroup();
		}
		return propertyGroup;
	}

	public void setCurrentPropertyGroup(IPropertyGroup group) {
		propertyGroup = group;
	}

	public synchronized void setOverride(IProperty property, String value) {
		overrides.put(property.getName(), value);
	}

	public synchronized String getOverride(IProperty property) {
		return overrides.get(property.getName());
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(this)) {
			return adapter.cast(this);
		}
		if (adapter == ResourceMapping.class && getEFSResource() != null) {
			return adapter.cast(new LogicalResourceMapping(this));
		}
		return adapter.cast(Platform.getAdapterManager().loadAdapter(this, adapter.getName()));
	}

	/*
	 * Container support: the resources held.
	 */

	public List<ILogicalResource> getChildren() {
		return getCachedChildren();
	}

	public synchronized List getCachedChildren() {
		return new ArrayList<ILogicalResource>(children);
	}

	public IAdaptable findMember(String name) {
		for (Object child : getChildren()) {
			if (((ILogicalResource) child).getName().equalsIgnoreCase(name)) {
				return (IAdaptable) child;
			}
		}
		return null;
	}

	public void removeMember(ILogicalResource member) throws OperationFailedException {
		synchronized (this) {
			if (!children.contains(member)) {
				throw new OperationFailedException(member.getName() + " is not in " + getName()); //$NON-NLS-1$
			}
		}
		((AbstractLogicalResource) member).removeChildren();
		synchronized (this) {
			children.remove(member);
		}
		publisher.publish(ResourcePublisher.CHILD_REMOVED, member, null);
		((AbstractLogicalResource) member).dispose();
		refreshEFS();
	}

	/**
	 * Finds the resource that holds a remote resource in this container, adding one if there is none.
	 * 
	 * @param resource a remote resource
	 * @return the resource that holds it
	 * @throws OperationFailedException if this container cannot hold the remote resource
	 */
	public ILogicalResource getLogicalResource(IPhysicalResource resource) throws OperationFailedException {
		ILogicalResource child;
		synchronized (this) {
			child = findChild(resource);
			if (child != null) {
				return child;
			}
			child = createChild(resource);
			children.add(child);
		}
		publisher.publish(ResourcePublisher.CHILD_ADDED, null, child);
		refreshEFS();
		return child;
	}

	/**
	 * @param resource a remote resource
	 * @return the child holding the remote resource, or <code>null</code>
	 */
	protected synchronized ILogicalResource findChild(IPhysicalResource resource) {
		for (ILogicalResource child : children) {
			if (child.getPhysicalResource() == resource) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Makes the resource that holds a remote resource in this container (not yet added).
	 * 
	 * @param resource a remote resource
	 * @return the new resource
	 * @throws OperationFailedException if this container cannot hold the remote resource
	 */
	protected ILogicalResource createChild(IPhysicalResource resource) throws OperationFailedException {
		throw new OperationFailedException(getName() + " cannot hold " + resource.getName()); //$NON-NLS-1$
	}

	/**
	 * Adds a resource made by this container.
	 * 
	 * @param child the resource
	 */
	protected void addChild(ILogicalResource child) {
		synchronized (this) {
			children.add(child);
		}
		publisher.publish(ResourcePublisher.CHILD_ADDED, null, child);
	}

	/*
	 * Removes the children, each with its event.
	 */
	private void removeChildren() {
		for (Object child : getCachedChildren()) {
			((AbstractLogicalResource) child).removeChildren();
			synchronized (this) {
				children.remove(child);
			}
			publisher.publish(ResourcePublisher.CHILD_REMOVED, child, null);
			((AbstractLogicalResource) child).dispose();
		}
	}

	/**
	 * Stops following the remote resource.
	 */
	protected void dispose() {
		if (physicalResource != null) {
			physicalResource.getResourcePublisher().unsubscribe(this);
		}
	}

	/**
	 * Brings the EFS resources of the subproject up to date with its resources.
	 */
	protected void refreshEFS() {
		if (parent instanceof AbstractLogicalResource) {
			((AbstractLogicalResource) parent).refreshEFS();
		}
	}

	/*
	 * The subscription of this resource to its remote resource.
	 */

	public void notifySubscriber(IResourceSubscriptionEvent event) {
		// the remote resource is read when needed
	}

	public Object getSubscriber() {
		return this;
	}

	public void setSubscriber(Object subscriber) {
		// the subscriber is this resource
	}

	public String toString() {
		return getFullPath().toString();
	}
}
