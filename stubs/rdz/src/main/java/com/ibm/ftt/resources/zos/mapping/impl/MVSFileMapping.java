/*
 * Stand-in for com.ibm.ftt.resources.zos.mapping.impl.MVSFileMapping of IBM Developer for z/OS: the
 * transfer settings of an MVS file.
 */
package com.ibm.ftt.resources.zos.mapping.impl;

import com.ibm.ftt.resources.core.physical.IMVSFileMapping;

/**
 * The transfer settings of an MVS file.
 */
public class MVSFileMapping implements IMVSFileMapping {

	private String localCodePage;

	private String hostCodePage;

	private String bctFileName;

	private String localFileExtension;

	private boolean binary;

	private Object bidiOptionsSpec;

	public void setLocalCodePage(String codePage) {
		localCodePage = codePage;
	}

	public void setHostCodePage(String codePage) {
		hostCodePage = codePage;
	}

	public void setBCTFileName(String fileName) {
		bctFileName = fileName;
	}

	public void setLocalFileExtension(String extension) {
		localFileExtension = extension;
	}

	public void setBinary(boolean binary) {
		this.binary = binary;
	}

	/**
	 * @param spec the bidi conversion options of the file (made by the bidi options spec)
	 */
	public void setBidiOptionsSpec(Object spec) {
		bidiOptionsSpec = spec;
	}
}
