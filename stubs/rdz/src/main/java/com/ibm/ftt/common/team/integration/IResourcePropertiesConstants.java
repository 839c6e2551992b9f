/*
 * Stand-in for com.ibm.ftt.common.team.integration.IResourcePropertiesConstants of IBM Developer for
 * z/OS: constants of the build of z/OS resources.
 */
package com.ibm.ftt.common.team.integration;

/**
 * Constants of the build.
 */
public interface IResourcePropertiesConstants {

	/**
	 * The language of a resource being built.
	 */
	enum LANGUAGE_TYPE_ENUMERATION {
		COBOL, PLI, ASSEMBLER, C
	}
}
