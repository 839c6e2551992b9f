/*
 * Stand-in for com.ibm.ftt.common.team.integration.DDElement of IBM Developer for z/OS: a data set of a
 * DD statement of the build.
 */
package com.ibm.ftt.common.team.integration;

/**
 * A data set of a DD statement.
 */
public class DDElement {

	private String dsn;

	public String getDSN() {
		return dsn;
	}

	public void setDSN(String dsn) {
		this.dsn = dsn;
	}
}
