/*
 * Stand-in for org.eclipse.dstore.core.model.DE (Eclipse DataStore): the attribute indexes of a DataElement and
 * the types of the schema elements.
 */
package org.eclipse.dstore.core.model;

/**
 * Constants of the DataStore model.
 */
public class DE {

	/** Type of the element: the name of its object descriptor */
	public static final int A_TYPE = 0;

	/** Identifier of the element, unique in its DataStore */
	public static final int A_ID = 1;

	public static final int A_NAME = 2;

	/** Value; "deleted" marks a deleted element */
	public static final int A_VALUE = 3;

	public static final int A_SOURCE = 4;

	public static final int A_SOURCE_LOCATION = 5;

	/** "value" for an element, "reference" for a reference */
	public static final int A_REF_TYPE = 6;

	public static final int A_DEPTH = 7;

	public static final int A_SIZE = 8;

	public static final String T_OBJECT_DESCRIPTOR = "Object Descriptor"; //$NON-NLS-1$

	public static final String T_ABSTRACT_OBJECT_DESCRIPTOR = "Abstract Object Descriptor"; //$NON-NLS-1$

	public static final String T_COMMAND_DESCRIPTOR = "Command Descriptor"; //$NON-NLS-1$

	/** Relation from an abstract descriptor to the descriptors derived from it */
	public static final String T_ABSTRACTS = "abstracts"; //$NON-NLS-1$

	/** Relation from a descriptor to its abstract descriptors */
	public static final String T_ABSTRACTED_BY = "abstracted by"; //$NON-NLS-1$
}
