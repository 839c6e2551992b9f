package com.ibm.carma.ui.widget;

import org.eclipse.jface.viewers.IContentProvider;

/**
 * The content provider specifically for use in a dialog with a remote access manager, such
 * that it can obtain the children of a tree well.
 * 
 *
 */
public class RAMContentProvider extends BasicCARMATreeContentProvider implements IContentProvider
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved";
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement)
	{
		// Top-level elements are the input's children, so the input itself never appears as a root
		// node in the tree.
		return getChildren(inputElement);
	}
}
