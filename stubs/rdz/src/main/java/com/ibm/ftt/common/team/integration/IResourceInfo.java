/*
 * Stand-in for com.ibm.ftt.common.team.integration.IResourceInfo of IBM Developer for z/OS: how a
 * resource shared with a team repository is transferred.
 */
package com.ibm.ftt.common.team.integration;

/**
 * The transfer settings of a shared resource.
 */
public interface IResourceInfo {

	/**
	 * How the contents are transferred.
	 */
	enum TRANSFER_MODE {
		TEXT, BINARY
	}

	String getLocalCodePage();

	void setLocalCodePage(String codePage);

	String getRemoteCodePage();

	void setRemoteCodePage(String codePage);

	TRANSFER_MODE getTransferMode();

	void setTransferMode(TRANSFER_MODE mode);
}
