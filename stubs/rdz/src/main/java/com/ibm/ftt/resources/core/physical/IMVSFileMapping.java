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

	void setHostCodePage(String codePage);

	void setBCTFileName(String fileName);

	void setLocalFileExtension(String extension);

	void setBinary(boolean binary);
}
