package com.ibm.carma.ui.internal.util;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * A decorating label provider for the column trees of the CARMA views: the
 * columns come from the wrapped table label provider, the first column being
 * decorated like the element's label.
 */
public class CarmaDecoratingTableLabelProvider extends DecoratingLabelProvider implements ITableLabelProvider {

	/**
	 * Wraps a label provider and a decorator; the wrapped provider also supplies the columns other
	 * than the first when it implements ITableLabelProvider.
	 */
	public CarmaDecoratingTableLabelProvider(ILabelProvider provider, ILabelDecorator decorator) {
		super(provider, decorator);
	}

	public Image getColumnImage(Object element, int columnIndex) {
		if (columnIndex == 0) {
			// Column 0 goes through getImage so that it carries the decorations.
			return getImage(element);
		}
		ILabelProvider provider = getLabelProvider();
		// Other columns are never decorated. If the wrapped provider has no columns, they have no
		// image.
		return provider instanceof ITableLabelProvider
				? ((ITableLabelProvider) provider).getColumnImage(element, columnIndex) : null;
	}

	public String getColumnText(Object element, int columnIndex) {
		if (columnIndex == 0) {
			return getText(element);
		}
		ILabelProvider provider = getLabelProvider();
		// If the wrapped provider has no columns, the other columns have no text.
		return provider instanceof ITableLabelProvider
				? ((ITableLabelProvider) provider).getColumnText(element, columnIndex) : null;
	}
}
