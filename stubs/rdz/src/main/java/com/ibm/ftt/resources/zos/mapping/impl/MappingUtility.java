/*
 * Stand-in for com.ibm.ftt.resources.zos.mapping.impl.MappingUtility of IBM Developer for z/OS: makes
 * the transfer settings of MVS files.
 */
package com.ibm.ftt.resources.zos.mapping.impl;

import com.ibm.ftt.resources.core.physical.IMVSFileMapping;

/**
 * Makes transfer settings.
 */
public class MappingUtility {

	/**
	 * @return new, empty transfer settings
	 */
	public static IMVSFileMapping createMapping() {
		return new MVSFileMapping();
	}
}
