package com.ibm.carma.model;

/**
 * A resource held by a container: a container or a member.
 * 
 * @model abstract="true"
 */
public interface CARMAContent extends CARMAResource, Managed, Movable {

	/**
	 * @return the container that holds this resource
	 * @model opposite="ContainerContents" transient="true"
	 */
	ResourceContainer getContainer();

	/**
	 * Opposite of ContainerContents, so setting it also updates the container's contents list.
	 */
	void setContainer(ResourceContainer value);
}
