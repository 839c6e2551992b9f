/*
 * Stand-in for com.ibm.ftt.resources.zos.zosfactory.impl.ZOSResourceIdentifierImpl of IBM Developer for
 * z/OS: the identifier of a data set or member.
 */
package com.ibm.ftt.resources.zos.zosfactory.impl;

import com.ibm.ftt.resources.zos.zosfactory.ZOSResourceIdentifier;

/**
 * The identifier of a data set or member.
 */
public class ZOSResourceIdentifierImpl implements ZOSResourceIdentifier {

	private String system;

	private String dataSetName;

	private String memberName;

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getDataSetName() {
		return dataSetName;
	}

	public void setDataSetName(String dataSetName) {
		this.dataSetName = dataSetName;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
}
