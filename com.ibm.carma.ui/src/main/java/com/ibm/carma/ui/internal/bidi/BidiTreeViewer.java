package com.ibm.carma.ui.internal.bidi;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Tree Viewer, that allows to edit it's cells.
 * 
 *
 */
public class BidiTreeViewer extends TreeViewer {

    public static final String COPYRIGHT = "(C) Copyright Sample Vendor 2006 All Rights Reserved"; //$NON-NLS-1$
    
    // the tree editor impl class, that encapsulates the 
    // BIDI tree function
    private BidiTreeEditorImpl treeViewerImpl;
    
    // the Id of the currently active (selected) column
    private int activeColumn;
    
     /**
      * Creates a new BidiTreeViewer
      * 
      * @param parent
      */
     public BidiTreeViewer(Composite parent) {
        // This is the default style: a multi-selection tree with a border and both scroll bars.
        this(parent, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL
                | SWT.V_SCROLL);
     }
     
    
    public BidiTreeViewer(Composite parent, int style) {
        this(new Tree(parent, style));
    }
    
    public BidiTreeViewer(Tree tree) {
        super(tree);
        // Column 1, not 0, is active at first. With only one column property, Enter or Tab before
        // any click edits nothing, because 1 >= length.
        this.activeColumn = 1;
        // super(tree) has already run hookControl. Its listeners read treeViewerImpl only when an
        // event arrives, so creating it here is early enough.
        this.initTreeViewerImpl();
    }
    
    public TreeItem findTreeItem(Object obj) {
        TreeItem retValue = null;
        if (obj != null) {
            // findItem returns a Widget; the cast relies on this tree's items being TreeItems.
            retValue = (TreeItem) this.findItem(obj);
        }
        
        return retValue;
    }

    // -------------------------------------------------------- //
    // Members etc.
    // -------------------------------------------------------- //
    
    
    /**
     * Returns the number of the active column (i.e. currently selected).<br>
     * This method relies on the MouseDown Listener (see 
     * <code>hookControl()</code>.<br>
     * It uses this method to determine what column is focused so
     * it can display the corresponding editor.
     * 
     * @return The Id of the currently active column
     */
    public int getActiveColumn() {
        return this.activeColumn;
    }
    
    /**
     * Allows to specify, what column is active,
     * for cases, the selection 'magic' fails
     * (f.i. if we edit inline and corresponding
     * cell gets active)
     * 
     * @param col Column number
     */
    public void setActiveColumn(int col) {
        // There is no range check. An out-of-range column makes the editor activation return
        // without editing.
        this.activeColumn = col;
    }
    
    public TreeItem findSelectedItem() {
        TreeItem retValue = null;
        
        Item[] selection = this.getSelection(this.getTree());
        if (selection == null || selection.length == 0) {
            retValue = null;
        } else {
            // With SWT.MULTI, only the first selected item is used.
            retValue = (TreeItem) this.getSelection(this.getTree())[0];
        }
       
        return retValue;   
    }
    
    public void cancelEditing(){
        this.treeViewerImpl.cancelEditing();
    }
    
    public void editElement(Object element,  int column){
        this.treeViewerImpl.editElement(element, column);
    }
    
    public CellEditor[] getCellEditors(){
        return this.treeViewerImpl.getCellEditors();
    }
    
    public ICellModifier getCellModifier(){
        return this.treeViewerImpl.getCellModifier();
    }
    
    /**
     * The array returned is the String[] that was set, typed as Object[].
     */
    public Object[] getColumnProperties(){
        return this.treeViewerImpl.getColumnProperties();
    }
    
    // the cells are edited by the tree editor impl only, not by the viewer's own editor
    @Override
    protected ColumnViewerEditor createViewerEditor() {
        return null;
    }

    // setting the listeners etc
    @Override
    protected void hookControl(Control control){
        super.hookControl(control);
        Tree treeControl = (Tree) control;
        // set the tree mouse listener (used to determine the
        // focus row/col)
        treeControl.addMouseListener(new MouseAdapter() {
            // @see org.eclipse.swt.events.MouseListener#mouseDown(MouseEvent)
            public void mouseDown(MouseEvent e) {
                BidiTreeViewer.this.treeViewerImpl.handleMouseDown(e);   
            }
        });
        // RETURN and TAB keys do not traverse; they activate the
        // cell editor instead
        treeControl.addTraverseListener(new TraverseListener() {
    		public void keyTraversed(TraverseEvent e) {
    			// Tab in either direction opens the editor; it does not move to another column.
    			if (e.detail == SWT.TRAVERSE_RETURN || e.detail == SWT.TRAVERSE_TAB_NEXT
    					|| e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
    				// doit = false keeps the key from moving focus out of the tree.
    				e.doit = false;
                    treeViewerImpl.activateCellEditor(e);
    			}
    		}
    	});
    }
    
     // ------------------------------------------------------- //
     // Bidi impl
     // ------------------------------------------------------- //

    private void initTreeViewerImpl(){
        this.treeViewerImpl = new BidiTreeEditorImpl(this);
    }
    
    
    public boolean isCellEditorActive() {
        return this.treeViewerImpl.isCellEditorActive();
    }
    
    public void setCellEditors(CellEditor[] editors) {
        this.treeViewerImpl.setCellEditors(editors);
    }
    
    public void setCellModifier(ICellModifier modifier) {
        this.treeViewerImpl.setCellModifier(modifier);
    }
    
    public void setColumnProperties(String[] columnProperties) {
        this.treeViewerImpl.setColumnProperties(columnProperties);
    }
}
