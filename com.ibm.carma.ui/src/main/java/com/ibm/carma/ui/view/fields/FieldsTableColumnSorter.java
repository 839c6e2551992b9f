package com.ibm.carma.ui.view.fields;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Sorts the rows of the CARMA Fields view by the column the user clicked
 * (the tree's sort column and direction), by name when none was clicked.
 */
public class FieldsTableColumnSorter extends ViewerSorter {

	public int compare(Viewer viewer, Object e1, Object e2) {
		// Categories order rows before any column text.
		int category = category(e1) - category(e2);
		if (category != 0) {
			return category;
		}
		Tree tree = ((TreeViewer) viewer).getTree();
		TreeColumn sortColumn = tree.getSortColumn();
		// With no sort column the first column is used, the name.
		int column = sortColumn == null ? 0 : tree.indexOf(sortColumn);
		ITableLabelProvider labels = (ITableLabelProvider) ((StructuredViewer) viewer).getLabelProvider();
		String text1 = labels.getColumnText(e1, column);
		String text2 = labels.getColumnText(e2, column);
		// Missing column text compares as empty, so such rows sort first.
		int result = getComparator().compare(text1 == null ? "" : text1, text2 == null ? "" : text2); //$NON-NLS-1$ //$NON-NLS-2$
		// Only a clicked column with direction UP reverses the order: "a" before "b" gives a
		// positive result, so "b" comes first.
		return sortColumn != null && tree.getSortDirection() == SWT.UP ? -result : result;
	}
}
