package com.ibm.carma.model;

/**
 * A container below a repository instance.
 * 
 * @model
 */
public interface CARMAContainer extends CARMAContent, ResourceContainer, Movable, Managed {
}
