package com.ibm.carma.ui.internal.util;

import com.ibm.carma.ui.CarmaUIPlugin;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;

/**
 * General view and viewer utility
 */

public class ViewUtils {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Return a CarmaDecoratingTableLabelProvider that supports displaying
	 * the image and text of the table elements, decorated by the label decorator
	 * of the Workbench's DecoratorManager.
	 */	
	public static DecoratingLabelProvider createDecoratingLabelProvider(ILabelProvider provider) {
		// Each call wraps the given provider with the workbench's shared label decorator. The
		// plug-in's default instance must already exist.
		return new CarmaDecoratingTableLabelProvider(provider,
				CarmaUIPlugin.getDefault().getWorkbench().getDecoratorManager().getLabelDecorator());

	}
}
