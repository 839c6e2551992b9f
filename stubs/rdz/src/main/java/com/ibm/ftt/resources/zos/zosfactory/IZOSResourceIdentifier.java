/*
 * Stand-in for com.ibm.ftt.resources.zos.zosfactory.IZOSResourceIdentifier of IBM Developer for z/OS:
 * names a data set or member of a system (newer API name).
 */
package com.ibm.ftt.resources.zos.zosfactory;

/**
 * The identifier of a data set or member.
 */
public interface IZOSResourceIdentifier {

	String getSystem();

	void setSystem(String system);

	String getDataSetName();

	void setDataSetName(String dataSetName);

	String getMemberName();

	void setMemberName(String memberName);
}
