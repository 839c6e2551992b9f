/*
 * Stand-in for com.ibm.ftt.bidi.extensions.IBidiOptions of IBM Developer for z/OS: the bidirectional
 * conversion options of a file (a model object, contained by the CARMA model objects that use it).
 */
package com.ibm.ftt.bidi.extensions;

import org.eclipse.emf.ecore.EObject;

/**
 * The options of a bidirectional text conversion between the host and the workstation.
 */
public interface IBidiOptions extends EObject {

	/**
	 * @return the code page of the workstation side
	 */
	String getSourceCodePage();

	/**
	 * @return the code page of the host side
	 */
	String getDestinationCodePage();
}
