package com.ibm.carma.model;

import java.util.Collection;

/**
 * This interface for CARMA objects
 */
public interface CARMACommonObject {
	
	/**
	 * @return the name of this object
	 */
	public String getName();
	
	/**
	 * @return Boolean <code>true</code> if a container
	 */
	public boolean isContainer();
	
	/**
	 * Returns child objects. Or a list containing the 
	 * object
	 * @return Collection<CARMACommonObject>
	 */
	public Collection<CARMACommonObject> getChildren();
	
	/**
	 * Returns a RepositoryManager used to hold this object
	 * or the resposiory this object represents
	 *  
	 * @return <code>RepositoryManager</code> The RepositoryManager
	 * used by this object
	 */
	public RepositoryManager getRepositoryManager();
	
	/**
	 * Returns the CARMA object that this object represents
	 * 
	 * @return <code>Object</code> The returned object is of type Repository, Member, 
	 * Hierarchy or Version
	 */
	public Object getCARMAObject();	
}
