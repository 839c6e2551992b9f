/*
 * Stand-in for org.eclipse.rse.ui.view.ISystemPropertyConstants (Eclipse RSE): the ids of the properties the
 * Remote Systems view shows for every element.
 */
package org.eclipse.rse.ui.view;

/**
 * Ids of the properties every element of the Remote Systems view has.
 */
public interface ISystemPropertyConstants {

	public static final String P_PREFIX = "org.eclipse.rse.ui."; //$NON-NLS-1$

	/** The name of the element */
	public static final String P_TEXT = P_PREFIX + "text"; //$NON-NLS-1$

	/** The type of the element */
	public static final String P_TYPE = P_PREFIX + "type"; //$NON-NLS-1$
}
