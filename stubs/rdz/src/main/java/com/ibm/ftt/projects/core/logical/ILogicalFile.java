/*
 * Stand-in for com.ibm.ftt.projects.core.logical.ILogicalFile of IBM Developer for z/OS: a resource of
 * a z/OS project with contents.
 */
package com.ibm.ftt.projects.core.logical;

/**
 * A resource of a z/OS project with contents.
 */
public interface ILogicalFile extends ILogicalResource {
}
