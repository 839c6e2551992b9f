/*
 * Stand-in for org.eclipse.rse.internal.core.model.Host (Eclipse RSE): a host of the system registry.
 */
package org.eclipse.rse.internal.core.model;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * A host created by the {@link SystemRegistry}.
 */
public class Host implements IHost {

	private String aliasName;

	private final String hostName;

	private final String description;

	private ISubSystem[] subSystems = new ISubSystem[0];

	Host(String aliasName, String hostName, String description) {
		this.aliasName = aliasName;
		this.hostName = hostName;
		this.description = description;
	}

	public String getAliasName() {
		return aliasName;
	}

	void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getHostName() {
		return hostName;
	}

	public String getDescription() {
		return description;
	}

	public ISubSystem[] getSubSystems() {
		return subSystems.clone();
	}

	void setSubSystems(ISubSystem[] subSystems) {
		this.subSystems = subSystems;
	}

	public String toString() {
		return aliasName;
	}
}
