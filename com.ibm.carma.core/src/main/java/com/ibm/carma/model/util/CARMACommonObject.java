package com.ibm.carma.model.util;

import com.ibm.carma.model.RepositoryManager;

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
	 * @return Boolean <code>true</code> if a member
	 */
	public boolean isMember();
	
	/**
	 * @return Boolean <code>true</code> if the children of this object are loaded
	 */
	public boolean isContentsReady();
	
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
