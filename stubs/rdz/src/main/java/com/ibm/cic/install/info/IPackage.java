/*
 * Stand-in for com.ibm.cic.install.info.IPackage of IBM Installation Manager: an installed package.
 */
package com.ibm.cic.install.info;

import org.osgi.framework.Version;

/**
 * A package installed in a location.
 */
public interface IPackage {

	/**
	 * @return the id of the package
	 */
	String getId();

	/**
	 * @return the kind of the package, e.g. "offering"
	 */
	String getKind();

	/**
	 * @return the version of the package
	 */
	Version getVersion();
}
