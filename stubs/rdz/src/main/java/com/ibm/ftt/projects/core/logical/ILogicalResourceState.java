/*
 * Stand-in for the state of a logical resource of IBM Developer for z/OS: whether it is worked on
 * online (RDz's offline mode of z/OS projects).
 */
package com.ibm.ftt.projects.core.logical;

/**
 * The state of a resource of a z/OS project.
 */
public interface ILogicalResourceState {

	/**
	 * @return whether the resource is worked on online
	 */
	boolean isOnline();
}
