/*
 * Stand-in for com.ibm.ftt.resources.zos.zosfactory.impl.ZOSResourceIdentifierUtility of IBM Developer
 * for z/OS: makes resource identifiers (newer API).
 */
package com.ibm.ftt.resources.zos.zosfactory.impl;

import com.ibm.ftt.resources.zos.zosfactory.IZOSResourceIdentifier;

/**
 * Makes resource identifiers.
 */
public class ZOSResourceIdentifierUtility {

	/**
	 * @return a new, empty identifier
	 */
	public static IZOSResourceIdentifier createZOSResourceIdentifier() {
		return new ZOSResourceIdentifierImpl();
	}
}
