/*
 * Stand-in for com.ibm.ftt.projects.zos.zoslogical.ILZOSProject of IBM Developer for z/OS: a z/OS
 * project (newer API name).
 */
package com.ibm.ftt.projects.zos.zoslogical;

import com.ibm.ftt.projects.core.impl.logical.IRemoteProjectImpl;

/**
 * A z/OS project.
 */
public interface ILZOSProject extends IRemoteProjectImpl {
}
