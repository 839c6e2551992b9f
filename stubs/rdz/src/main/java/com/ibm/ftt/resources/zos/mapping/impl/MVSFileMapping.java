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

	public String getLocalCodePage() {
		return localCodePage;
	}

	public void setLocalCodePage(String codePage) {
		localCodePage = codePage;
	}

	public String getHostCodePage() {
		return hostCodePage;
	}

	public void setHostCodePage(String codePage) {
		hostCodePage = codePage;
	}

	public String getBCTFileName() {
		return bctFileName;
	}

	public void setBCTFileName(String fileName) {
		bctFileName = fileName;
	}

	public String getLocalFileExtension() {
		return localFileExtension;
	}

	public void setLocalFileExtension(String extension) {
		localFileExtension = extension;
	}

	public boolean isBinary() {
		return binary;
	}

	public void setBinary(boolean binary) {
		this.binary = binary;
	}

	/**
	 * @return the bidi conversion options of the file, or <code>null</code>
	 */
	public Object getBidiOptionsSpec() {
		return bidiOptionsSpec;
	}

	/**
	 * @param spec the bidi conversion options of the file (made by the bidi options spec)
	 */
	public void setBidiOptionsSpec(Object spec) {
		bidiOptionsSpec = spec;
	}
}
