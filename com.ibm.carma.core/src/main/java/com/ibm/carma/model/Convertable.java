package com.ibm.carma.model;

import com.ibm.ftt.bidi.extensions.IBidiOptions;

import java.io.File;

import org.eclipse.emf.ecore.EObject;

/**
 * An object whose contents are converted between the code page of the host and the code page of the
 * workstation, optionally with bidirectional conversion options.
 * 
 * @model abstract="true"
 */
public interface Convertable extends EObject {

	/**
	 * @return the code page of the workstation
	 * @model default="UTF-8" unsettable="true"
	 */
	String getLocalCodepage();

	void setLocalCodepage(String value);

	/**
	 * Unsetting restores the modeled default, UTF-8, and makes isSetLocalCodepage return false.
	 */
	void unsetLocalCodepage();

	boolean isSetLocalCodepage();

	/**
	 * @return the code page of the host
	 * @model default="037" unsettable="true"
	 */
	String getRemoteCodepage();

	void setRemoteCodepage(String value);

	/**
	 * Unsetting restores the modeled default, 037; isSetRemoteCodepage then returns false.
	 */
	void unsetRemoteCodepage();

	boolean isSetRemoteCodepage();

	/**
	 * @return the bidi conversion table file the bidi options come from
	 * @model transient="true" volatile="true" unsettable="true"
	 */
	File getBidiOptionsFile();

	void setBidiOptionsFile(File value);

	/**
	 * The file is transient and volatile, so it is not saved with the model.
	 */
	void unsetBidiOptionsFile();

	boolean isSetBidiOptionsFile();

	/**
	 * @return the bidi conversion options
	 * @model containment="true" unsettable="true"
	 */
	IBidiOptions getBidiOptions();

	/**
	 * A containment reference, so the options become owned by this object.
	 */
	void setBidiOptions(IBidiOptions value);

	void unsetBidiOptions();

	boolean isSetBidiOptions();
}
