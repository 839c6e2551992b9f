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

	void setSourceCodePage(String codePage);

	void setDestinationCodePage(String codePage);

	/**
	 * @return the layout of the workstation side (a <code>com.ibm.editors.utils.BidiFlagSet</code>)
	 */
	Object getSrcFlagSet();

	/**
	 * @param flagSet the layout of the workstation side (a <code>com.ibm.editors.utils.BidiFlagSet</code>)
	 */
	void setSrcFlagSet(Object flagSet);

	/**
	 * @return the layout of the host side (a <code>com.ibm.editors.utils.BidiFlagSet</code>)
	 */
	Object getDestFlagSet();

	/**
	 * @param flagSet the layout of the host side (a <code>com.ibm.editors.utils.BidiFlagSet</code>)
	 */
	void setDestFlagSet(Object flagSet);

	/**
	 * @return the Arabic shaping options (a <code>com.ibm.editors.utils.ArabicOptionSet</code>)
	 */
	Object getArabicOptionSet();

	/**
	 * @param optionSet the Arabic shaping options (a <code>com.ibm.editors.utils.ArabicOptionSet</code>)
	 */
	void setArabicOptionSet(Object optionSet);

	boolean isWordBreak();

	void setWordBreak(boolean wordBreak);

	boolean isRoundTrip();

	void setRoundTrip(boolean roundTrip);

	/**
	 * @return the path of the bidi conversion table file, or <code>null</code>
	 */
	String getBidiConversionTableFile();

	/**
	 * @param path the path of the bidi conversion table file, or <code>null</code>
	 */
	void setBidiConversionTableFile(String path);
}
