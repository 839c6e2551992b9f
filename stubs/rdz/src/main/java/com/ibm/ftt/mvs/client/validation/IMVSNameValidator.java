/*
 * Stand-in for com.ibm.ftt.mvs.client.validation.IMVSNameValidator of IBM Developer for z/OS: checks
 * data set and member names against the z/OS naming rules.
 */
package com.ibm.ftt.mvs.client.validation;

/**
 * Checks MVS names.
 */
public interface IMVSNameValidator {

	/**
	 * The validator.
	 */
	IMVSNameValidator singleton = new MVSNameValidator();

	/**
	 * @param name a data set name
	 * @param codePage the host code page
	 * @return 0 if the name is valid, otherwise an error code for <code>getErrorMessage</code>
	 */
	int validateDataSetName(String name, String codePage);

	/**
	 * @param name a member name
	 * @param codePage the host code page
	 * @return 0 if the name is valid, otherwise an error code for <code>getErrorMessage</code>
	 */
	int validateMemberName(String name, String codePage);

	/**
	 * @param code an error code of a validation
	 * @return the message of the error
	 */
	String getErrorMessage(int code);
}
