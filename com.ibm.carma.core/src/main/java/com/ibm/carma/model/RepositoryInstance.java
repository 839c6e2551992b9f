package com.ibm.carma.model;

/**
 * <code>RepositoryInstance</code> represents a top level container of a
 * configuration management repository managed by a
 * <code>RepositoryManager</code>.
 * 
 * @model
 */
public interface RepositoryInstance extends ResourceContainer {
	/**
	 * Opposite end of the containment list RepositoryManager.getRepositoryInstances, so EMF keeps
	 * both sides in step when either changes.
	 */
	String copyright = "5724-T07 Copyright IBM Corporation 2005, 2010. "; //$NON-NLS-1$

	/**
	 * Returns the <code>RepositoryManager</code> this
	 * <code>RepositoryInstance</code> is managed by.
	 * 
	 * @return the <code>RepositoryManager</code> this
	 *   <code>RepositoryInstance</code> is managed by.
	 * @model opposite="repositoryInstances" kind="reference"
	 */
	@Override
	RepositoryManager getRepositoryManager();

}
