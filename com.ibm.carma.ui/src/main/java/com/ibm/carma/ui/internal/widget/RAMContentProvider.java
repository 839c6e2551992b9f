package com.ibm.carma.ui.internal.widget;

import com.ibm.carma.ui.widget.BasicCARMATreeContentProvider;

import org.eclipse.jface.viewers.IContentProvider;

/**
 * Provides RAM TreeViewer content for the shared RAM View
 * RAM view provides all elements to viewer, not just resource objects
 */
public class RAMContentProvider extends BasicCARMATreeContentProvider implements IContentProvider {

    public static final String COPYRIGHT =
        "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * Roots are the input's children, so the input element itself is never shown as a top-level
     * item.
     */
    public Object[] getElements( Object element ) {
        return getChildren( element );
    }

}
