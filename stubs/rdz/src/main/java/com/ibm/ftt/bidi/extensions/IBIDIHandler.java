/*
 * Stand-in for com.ibm.ftt.bidi.extensions.IBIDIHandler of IBM Developer for z/OS: the service that
 * knows the bidi options model and the bidi conversion table (BCT) files.
 */
package com.ibm.ftt.bidi.extensions;

import java.io.File;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;

/**
 * The bidirectional conversion support.
 */
public interface IBIDIHandler {

	/**
	 * @return the data type of a bidi conversion table file
	 */
	EDataType getBCTFile();

	/**
	 * @return the class of the bidi conversion options
	 */
	EClass getBidiConversionOptions();

	/**
	 * @param options bidi options
	 * @return the conversion table file the options were read from, or <code>null</code>
	 */
	File getConversionFile(IBidiOptions options);

	/**
	 * @param file a bidi conversion table file
	 * @return the options read from the file
	 */
	IBidiOptions createConversionFile(File file);

	/**
	 * @param options bidi options
	 * @return <code>true</code> if the options come from a conversion table file
	 */
	boolean isConversionFile(IBidiOptions options);
}
