/*
 * Stand-in for com.ibm.ftt.projects.core.logical.LogicalProjectRegistry of IBM Developer for z/OS: the
 * z/OS projects of the workspace (held in memory here).
 */
package com.ibm.ftt.projects.core.logical;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The z/OS projects.
 */
public class LogicalProjectRegistry {

	private final Map<String, IRemoteProject> projects = new LinkedHashMap<String, IRemoteProject>();

	/**
	 * @return the projects
	 */
	public synchronized IRemoteProject[] getProjects() {
		return projects.values().toArray(new IRemoteProject[projects.size()]);
	}

	/**
	 * @param name a project name
	 * @return the project of that name, or <code>null</code>
	 */
	public synchronized IRemoteProject find(String name) {
		return projects.get(name);
	}

	/**
	 * @param project a project to register
	 * @throws IllegalArgumentException if a project of that name is registered
	 */
	public synchronized void addProject(IRemoteProject project) {
		if (projects.containsKey(project.getName())) {
			throw new IllegalArgumentException(project.getName() + " exists"); //$NON-NLS-1$
		}
		projects.put(project.getName(), project);
	}
}
