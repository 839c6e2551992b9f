package com.ibm.carma.ui.action.custom;

import java.util.HashMap;
import java.util.Map;

/**
 * This is an internal class used for custom action tasks that
 * encapsulates the memento associated with a certain task. This
 * will encompass any stored or default values for particular variables 
 * and any information about a task that needs to be preserved
 * for the user. 
 */
public class CarmaTaskMemento {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$
	
	/**
	 * The fields are public and are read and written directly by the custom action task code.
	 */
	public boolean promptAgain = true;
	public Map<String, Object> storedValues = null;
	public String taskName = null;
	/**
	 * -1 means no accepter count was recorded; only the count constructor sets it.
	 */
	public int customActionAccepterCount = -1;
	
	/**
	 * Empty constructor. 
	 * 
	 * Other Instance Variables:
	 * boolean promptAgain = true;
	 * Map<String, Object> storedValues = empty map;
	 * String taskName = null;
	 */
	public CarmaTaskMemento() {
		promptAgain = true;
		storedValues = new HashMap<String, Object>();
		taskName = null;
	}
	
	/**
	 * Creates a memento that records the number of CustomActionAccepters.
	 * 
	 * @param count Number of CustomActionAccepters that are on this task
	 */
	public CarmaTaskMemento(int count) {
		// this() runs first so that storedValues is an empty map and not null.
		this();
		customActionAccepterCount = count;
	}
	
}
