/*
 * Stand-in for com.ibm.ftt.bidi.extensions.IBidiConversionFile of IBM Developer for z/OS: bidi options
 * kept in a bidi conversion table (BCT) file.
 */
package com.ibm.ftt.bidi.extensions;

import java.io.File;

/**
 * Bidi options read from and written to a conversion table file.
 */
public interface IBidiConversionFile extends IBidiOptions {

	/**
	 * @return the conversion table file
	 */
	File getOptionsFile();

	/**
	 * @param file the conversion table file
	 */
	void setOptionsFile(File file);
}
