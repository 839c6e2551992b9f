package com.ibm.carma.transport;

import java.util.List;
import java.util.Map;

/**
 * This class is a generic holder for lists or a return value maps returned by
 * a repository connector
 */
public class ContentsReturn<T> {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	private Map<String, ?> returnValues;

	private List<T> contents;

	/**
	 * Constructs a ContentsReturn object with the given list of contents and
	 * return values
	 * 
	 * @param contents
	 *            list of contents this ContentsReturn represents
	 * @param returnValues
	 *            map of return values
	 */
	public ContentsReturn(List<T> contents, Map<String, ?> returnValues) {
		// Both references are kept as passed, with no copy and no null check. Later changes the
		// producer makes to the list or map show through the getters.
		this.contents = contents;
		this.returnValues = returnValues;
	}

	/**
	 * @return a list of contents retrieved by the {@link RepositoryTransport}
	 */
	public List<T> getContents() {
		return contents;
	}

	/**
	 * @return a map that contains any return values provided by the transport
	 *         when executing a query via a {@link RepositoryTransport}
	 */
	public Map<String, ?> getReturnValues() {
		return returnValues;
	}
}
