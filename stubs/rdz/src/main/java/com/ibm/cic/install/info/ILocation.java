/*
 * Stand-in for com.ibm.cic.install.info.ILocation of IBM Installation Manager: an install location.
 */
package com.ibm.cic.install.info;

/**
 * A location products are installed in.
 */
public interface ILocation {

	/**
	 * @return the id of the location
	 */
	String getId();

	/**
	 * @return the directory of the location
	 */
	String getPath();

	/**
	 * @return the packages installed in the location
	 */
	IPackage[] getPackages();
}
