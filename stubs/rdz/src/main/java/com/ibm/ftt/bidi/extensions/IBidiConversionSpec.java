/*
 * Stand-in for com.ibm.ftt.bidi.extensions.IBidiConversionSpec of IBM Developer for z/OS: bidi options
 * given attribute by attribute (no conversion table file).
 */
package com.ibm.ftt.bidi.extensions;

/**
 * Bidi options given attribute by attribute.
 */
public interface IBidiConversionSpec extends IBidiOptions {

	/**
	 * @param options the Arabic shaping options (a <code>com.ibm.editors.utils.ArabicOptionSet</code>)
	 */
	void setArabicOptions(Object options);
}
