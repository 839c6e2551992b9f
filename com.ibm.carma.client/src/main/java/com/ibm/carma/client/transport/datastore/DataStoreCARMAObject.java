package com.ibm.carma.client.transport.datastore;

/**
 * An object of the CARMA model as the DataStore knows it: the value, type and name of its element, and where a
 * temporary element for it is made when the DataStore holds none.
 */
public interface DataStoreCARMAObject {

	/**
	 * @return the identifier of the object (the value of its element)
	 */
	String getId();

	/**
	 * @return the type of its element, or <code>null</code> when any type will do
	 */
	String getType();

	/**
	 * @return the name of the object
	 */
	String getName();

	/**
	 * @return <code>true</code> if a temporary element may be created for the object
	 */
	boolean isTemporaryObjectCreatable();

	/**
	 * @return the identifier of the repository manager holding the object
	 */
	String getRepositoryManagerId();

	/**
	 * @return the identifier of the repository instance holding the object
	 */
	String getRepositoryInstanceId();
}
