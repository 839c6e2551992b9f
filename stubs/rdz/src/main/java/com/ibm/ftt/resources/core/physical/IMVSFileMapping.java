/*
 * Stand-in for com.ibm.ftt.resources.core.physical.IMVSFileMapping of IBM Developer for z/OS: how a
 * member is transferred between the host and the workstation (code pages, extension, binary).
 */
package com.ibm.ftt.resources.core.physical;

/**
 * The transfer settings of an MVS file.
 */
public interface IMVSFileMapping {

	void setLocalCodePage(String codePage);

	String getLocalCodePage();

	void setHostCodePage(String codePage);

	String getHostCodePage();

	void setBCTFileName(String fileName);

	String getBCTFileName();

	void setLocalFileExtension(String extension);

	String getLocalFileExtension();

	void setBinary(boolean binary);

	boolean isBinary();
}
