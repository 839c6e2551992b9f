package com.ibm.carma.ui.internal.bidi;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The cell editing of a {@link BidiTreeViewer}: a click on a selected row, or
 * Enter or Tab, edits the cell of the row in the viewer's active column with
 * the cell editor of that column, through the cell modifier.
 */
public class BidiTreeEditorImpl {

	private final BidiTreeViewer viewer;

	private final TreeEditor treeEditor;

	private CellEditor[] cellEditors;

	private ICellModifier cellModifier;

	private String[] columnProperties;

	private CellEditor cellEditor;

	private TreeItem item;

	private String property;

	private final ICellEditorListener editorListener = new ICellEditorListener() {
		public void applyEditorValue() {
			// The qualified call reaches the outer method, because this listener has a method with
			// the same name.
			BidiTreeEditorImpl.this.applyEditorValue();
		}

		public void cancelEditor() {
			deactivateCellEditor();
		}

		public void editorValueChanged(boolean oldValidState, boolean newValidState) {
			// the value is taken when the editor is applied
		}
	};

	private final FocusListener focusListener = new FocusAdapter() {
		public void focusLost(FocusEvent e) {
			// Moving focus out of the editor control commits the value, the same as applying it.
			applyEditorValue();
		}
	};

	/**
	 * @param viewer the viewer whose cells are edited
	 */
	public BidiTreeEditorImpl(BidiTreeViewer viewer) {
		this.viewer = viewer;
		this.treeEditor = new TreeEditor(viewer.getTree());
	}

	public CellEditor[] getCellEditors() {
		return cellEditors;
	}

	public void setCellEditors(CellEditor[] editors) {
		cellEditors = editors;
	}

	public ICellModifier getCellModifier() {
		return cellModifier;
	}

	public void setCellModifier(ICellModifier modifier) {
		cellModifier = modifier;
	}

	public Object[] getColumnProperties() {
		return columnProperties;
	}

	public void setColumnProperties(String[] properties) {
		columnProperties = properties;
	}

	public boolean isCellEditorActive() {
		return cellEditor != null;
	}

	/**
	 * Edits the cell of an element in a column.
	 */
	public void editElement(Object element, int column) {
		TreeItem treeItem = viewer.findTreeItem(element);
		if (treeItem != null) {
			// An editor that is already open is closed without applying its value before the new
			// one opens.
			cancelEditing();
			viewer.setActiveColumn(column);
			activateCellEditor(treeItem, column);
		}
	}

	public void cancelEditing() {
		if (cellEditor != null) {
			deactivateCellEditor();
		}
	}

	/**
	 * A click selects the column under the mouse; a click on the selected row
	 * edits its cell in that column.
	 */
	public void handleMouseDown(MouseEvent e) {
		if (e.button != 1) {
			return;
		}
		if (cellEditor != null) {
			// A click anywhere first commits the edit in progress.
			applyEditorValue();
		}
		Tree tree = viewer.getTree();
		Point point = new Point(e.x, e.y);
		TreeItem clicked = tree.getItem(point);
		if (clicked == null) {
			return;
		}
		// Math.max(1, ...) makes a tree without columns still test column 0.
		for (int column = 0; column < Math.max(1, tree.getColumnCount()); column++) {
			if (clicked.getBounds(column).contains(point)) {
				viewer.setActiveColumn(column);
				// A click on an item that is not the first selected item only sets the active
				// column.
				if (clicked == viewer.findSelectedItem()) {
					activateCellEditor(clicked, column);
				}
				break;
			}
		}
	}

	/**
	 * Enter or Tab edits the selected row in the active column.
	 */
	public void activateCellEditor(TraverseEvent e) {
		TreeItem selected = viewer.findSelectedItem();
		if (selected != null) {
			activateCellEditor(selected, viewer.getActiveColumn());
		}
	}

	private void activateCellEditor(TreeItem treeItem, int column) {
		// Nothing is edited without editors, a modifier, or a property for the column.
		if (cellEditors == null || cellModifier == null || columnProperties == null
				|| column >= columnProperties.length) {
			return;
		}
		Object element = treeItem.getData();
		String columnProperty = columnProperties[column];
		// the modifier may set the cell editor of the column while answering
		if (!cellModifier.canModify(element, columnProperty) || column >= cellEditors.length
				|| cellEditors[column] == null) {
			return;
		}
		// These are kept so that applyEditorValue can pass them to the modifier after the editor
		// has been closed.
		item = treeItem;
		property = columnProperty;
		cellEditor = cellEditors[column];
		cellEditor.setValue(cellModifier.getValue(element, columnProperty));
		cellEditor.addListener(editorListener);
		cellEditor.activate();
		Control control = cellEditor.getControl();
		// A cell editor without a control stays active but is not placed in the tree.
		if (control == null) {
			return;
		}
		CellEditor.LayoutData layout = cellEditor.getLayoutData();
		treeEditor.horizontalAlignment = layout.horizontalAlignment;
		treeEditor.grabHorizontal = layout.grabHorizontal;
		treeEditor.minimumWidth = layout.minimumWidth;
		treeEditor.setEditor(control, treeItem, column);
		control.addFocusListener(focusListener);
		cellEditor.setFocus();
	}

	private void applyEditorValue() {
		CellEditor editor = cellEditor;
		if (editor == null) {
			return;
		}
		// Copies are taken because deactivateCellEditor clears item, property and cellEditor.
		TreeItem editedItem = item;
		String editedProperty = property;
		// Deactivating first means any focusLost it causes finds cellEditor null and returns, so
		// the value is applied only once.
		deactivateCellEditor();
		if (editor.isValueValid() && editedItem != null && !editedItem.isDisposed()) {
			// The modifier receives the TreeItem, not its data element.
			cellModifier.modify(editedItem, editedProperty, editor.getValue());
		}
	}

	private void deactivateCellEditor() {
		// The control is detached from the tree editor even when no cell editor is active.
		treeEditor.setEditor(null, null, 0);
		if (cellEditor != null) {
			Control control = cellEditor.getControl();
			// The control may already be disposed, and SWT throws when a disposed widget is used.
			if (control != null && !control.isDisposed()) {
				control.removeFocusListener(focusListener);
			}
			cellEditor.removeListener(editorListener);
			cellEditor.deactivate();
			cellEditor = null;
		}
		item = null;
		property = null;
	}
}
