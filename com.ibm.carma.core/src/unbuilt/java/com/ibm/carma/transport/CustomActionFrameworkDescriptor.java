package com.ibm.carma.transport;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.Field;

import java.util.List;

/**
 * This interface is for getting a description of the custom action and field
 * parameter framework that is supported by this server. This includes a list of
 * all CustomActions that are supported, an identifier for the repository
 * manager as well as a list of fields that can be used as additional
 * parameters for custom actions.
 */
public interface CustomActionFrameworkDescriptor {
	/**
	 * Each descriptor belongs to one repository manager. The fields from getFields() are the extra
	 * parameters the listed custom actions may accept.
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Returns the ID of the repository manager this description belongs to.
	 * 
	 * @return the repository manager ID
	 */
	String getRepositoryManagerId();

	/**
	 * Gets a list of fields that are supported as additional parameters.
	 * 
	 * @return List of fields.
	 */
	List<Field> getFields();

	/**
	 * Returns a list of {@link Action}s that get supplied by the CAF
	 * (Custom Action Framework).
	 * 
	 * @return A list of {@link Action}s
	 * @see Action
	 */
	List<Action> getCustomActions();
}
