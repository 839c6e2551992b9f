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

	/**
	 * @param options bidi options
	 * @return <code>true</code> if the options ask for smart logical text
	 */
	boolean isSmartLogicalCondition(IBidiOptions options);

	/**
	 * @param options bidi options
	 * @param extension the local file extension
	 * @return <code>true</code> if smart logical text of this extension is handled by a parser
	 */
	boolean isSLWithParser(IBidiOptions options, String extension);

	/**
	 * Inserts the smart logical markers into a downloaded file.
	 * 
	 * @param file the local file
	 * @param encoding its encoding
	 * @param extension its extension
	 */
	void insertMarkers(File file, String encoding, String extension);
}
