/*
 * Stand-in for com.ibm.ftt.common.team.integration.DDStatement of IBM Developer for z/OS: a DD statement
 * the build adds to its JCL (a DD name and its data sets).
 */
package com.ibm.ftt.common.team.integration;

/**
 * A DD statement.
 */
public class DDStatement {

	private String ddName;

	private DDElement[] datasets = new DDElement[0];

	public String getDDName() {
		return ddName;
	}

	public void setDDName(String ddName) {
		this.ddName = ddName;
	}

	public DDElement[] getDatasets() {
		return datasets;
	}

	public void setDatasets(DDElement[] datasets) {
		this.datasets = datasets;
	}
}
