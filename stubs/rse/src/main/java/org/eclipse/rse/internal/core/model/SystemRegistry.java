/*
 * Stand-in for org.eclipse.rse.internal.core.model.SystemRegistry (Eclipse RSE): the registry of hosts, which
 * creates each host's subsystems from the contributed subsystem configurations and fires model change events.
 */
package org.eclipse.rse.internal.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.events.ISystemModelChangeEvent;
import org.eclipse.rse.core.events.ISystemModelChangeEvents;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.events.SystemModelChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

/**
 * The system registry. Hosts live as long as the workbench; they are not saved.
 */
public class SystemRegistry implements ISystemRegistry {

	/** Extension point of the subsystem configurations */
	public static final String SUBSYSTEM_CONFIGURATIONS = "org.eclipse.rse.core.subsystemConfigurations"; //$NON-NLS-1$

	private final List<Host> hosts = new ArrayList<Host>();

	private final List<ISystemModelChangeListener> listeners = new ArrayList<ISystemModelChangeListener>();

	/** The contributed configurations, read on first use: element and instance */
	private List<IConfigurationElement> configurationElements;

	private List<SubSystemConfiguration> configurations;

	public synchronized IHost[] getHosts() {
		return hosts.toArray(new IHost[hosts.size()]);
	}

	public IHost createHost(String connectionName, String hostAddress, String description) throws Exception {
		Host host;
		synchronized (this) {
			checkName(connectionName);
			host = new Host(connectionName, hostAddress, description);
			loadConfigurations();
			ISubSystem[] subSystems = new ISubSystem[configurations.size()];
			for (int i = 0; i < subSystems.length; i++) {
				subSystems[i] = configurations.get(i).createSubSystemInternal(host);
				if (subSystems[i] instanceof SubSystem) {
					((SubSystem) subSystems[i]).setName(configurationElements.get(i).getAttribute("name")); //$NON-NLS-1$
				}
			}
			host.setSubSystems(subSystems);
			hosts.add(host);
		}
		fireModelChangeEvent(ISystemModelChangeEvents.SYSTEM_RESOURCE_ADDED, host, null);
		for (ISubSystem subSystem : host.getSubSystems()) {
			fireModelChangeEvent(ISystemModelChangeEvents.SYSTEM_RESOURCE_ADDED, subSystem, null);
		}
		return host;
	}

	public void deleteHost(IHost conn) {
		synchronized (this) {
			if (!hosts.remove(conn)) {
				return;
			}
		}
		for (ISubSystem subSystem : conn.getSubSystems()) {
			fireModelChangeEvent(ISystemModelChangeEvents.SYSTEM_RESOURCE_REMOVED, subSystem, null);
		}
		fireModelChangeEvent(ISystemModelChangeEvents.SYSTEM_RESOURCE_REMOVED, conn, null);
	}

	public void renameHost(IHost conn, String newName) throws Exception {
		String oldName = conn.getAliasName();
		synchronized (this) {
			checkName(newName);
			((Host) conn).setAliasName(newName);
		}
		fireModelChangeEvent(ISystemModelChangeEvents.SYSTEM_RESOURCE_RENAMED, conn, oldName);
	}

	public void addSystemModelChangeListener(ISystemModelChangeListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	/**
	 * Names must be unique among all hosts here, while RSE checks them per system profile.
	 */
	private void checkName(String name) throws Exception {
		if (name == null || name.trim().length() == 0) {
			throw new Exception("A host needs a name"); //$NON-NLS-1$
		}
		for (Host host : hosts) {
			if (host.getAliasName().equals(name)) {
				throw new Exception("A host named " + name + " exists already"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	private void loadConfigurations() throws CoreException {
		if (configurations != null) {
			return;
		}
		List<IConfigurationElement> elements = new ArrayList<IConfigurationElement>();
		List<SubSystemConfiguration> instances = new ArrayList<SubSystemConfiguration>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(SUBSYSTEM_CONFIGURATIONS)) {
			elements.add(element);
			instances.add((SubSystemConfiguration) element.createExecutableExtension("class")); //$NON-NLS-1$
		}
		configurationElements = elements;
		configurations = instances;
	}

	private void fireModelChangeEvent(int eventType, Object resource, String oldName) {
		ISystemModelChangeListener[] current;
		synchronized (listeners) {
			current = listeners.toArray(new ISystemModelChangeListener[listeners.size()]);
		}
		ISystemModelChangeEvent event = new SystemModelChangeEvent(eventType, resource, oldName);
		for (ISystemModelChangeListener listener : current) {
			listener.systemModelResourceChanged(event);
		}
	}
}
