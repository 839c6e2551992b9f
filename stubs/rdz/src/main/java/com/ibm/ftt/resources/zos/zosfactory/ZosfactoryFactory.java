/*
 * Stand-in for com.ibm.ftt.resources.zos.zosfactory.ZosfactoryFactory of IBM Developer for z/OS: makes
 * resource identifiers (older API).
 */
package com.ibm.ftt.resources.zos.zosfactory;

import com.ibm.ftt.resources.zos.zosfactory.impl.ZOSResourceIdentifierImpl;

/**
 * Makes resource identifiers.
 */
public class ZosfactoryFactory {

	/**
	 * The factory.
	 */
	public static final ZosfactoryFactory eINSTANCE = new ZosfactoryFactory();

	/**
	 * @return a new, empty identifier
	 */
	public ZOSResourceIdentifier createZOSResourceIdentifier() {
		return new ZOSResourceIdentifierImpl();
	}
}
