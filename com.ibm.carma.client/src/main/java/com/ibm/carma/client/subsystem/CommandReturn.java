package com.ibm.carma.client.subsystem;

import java.util.Map;

import org.eclipse.dstore.core.model.DataElement;

/**
 * The result of a command: the element it ran on, which holds the reply, and the values it returned.
 */
public class CommandReturn {

	/**
	 * The element and the map are kept as passed, so later changes to the map by the caller are
	 * visible to every reader.
	 */
	private final DataElement member;

	private final Map<String, String> returnValues;

	public CommandReturn(DataElement member, Map<String, String> returnValues) {
		this.member = member;
		this.returnValues = returnValues;
	}

	/**
	 * @return the element the command ran on
	 */
	public DataElement getMember() {
		return member;
	}

	/**
	 * @return the values returned by the host, by key
	 */
	public Map<String, String> getReturnValues() {
		return returnValues;
	}
}
