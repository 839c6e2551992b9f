/*
 * Stand-in for com.ibm.editors.utils.BidiTransform of IBM Developer for z/OS: the settings of a bidi
 * layout transformation.
 */
package com.ibm.editors.utils;

/**
 * The settings of a transformation: the target layout and the Windows compatibility.
 */
public class BidiTransform {

	public BidiFlagSet flags;

	public boolean winCompatible;
}
