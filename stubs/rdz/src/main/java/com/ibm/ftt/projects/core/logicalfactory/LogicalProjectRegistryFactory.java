/*
 * Stand-in for com.ibm.ftt.projects.core.logicalfactory.LogicalProjectRegistryFactory of IBM Developer
 * for z/OS: hands out the registry of the z/OS projects.
 */
package com.ibm.ftt.projects.core.logicalfactory;

import com.ibm.ftt.projects.core.logical.LogicalProjectRegistry;

/**
 * Hands out the project registry.
 */
public class LogicalProjectRegistryFactory {

	private static final LogicalProjectRegistry registry = new LogicalProjectRegistry();

	/**
	 * @return the registry of the z/OS projects
	 */
	public static LogicalProjectRegistry getSingleton() {
		return registry;
	}
}
