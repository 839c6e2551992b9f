/*
 * Stand-in for com.ibm.ftt.resources.zos.zosfactory.ZOSResourceIdentifier of IBM Developer for z/OS
 * (older API name of IZOSResourceIdentifier).
 */
package com.ibm.ftt.resources.zos.zosfactory;

/**
 * The identifier of a data set or member.
 */
public interface ZOSResourceIdentifier extends IZOSResourceIdentifier {
}
