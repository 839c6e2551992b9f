/*
 * An Eclipse action that lets the user choose which columns of a FieldsTableViewer's tree are
 * shown, and in what order. run reads the tree's current column order and sorts every column
 * except the one at creation index 0 by width: zero-width columns go to a hidden list, the rest to
 * a visible list. It then opens a modal dialog seeded with those titles. The dialog moves titles
 * between its two lists and reorders the displayed one, using two flags to track whether anything
 * changed. On OK the viewer receives the hidden titles and the new order; on Cancel the viewer is
 * left untouched.
 */
package com.ibm.carma.ui.view.fields;

import com.ibm.carma.ui.CarmaHelpContexts;
import com.ibm.carma.ui.internal.CarmaUIMessages;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class HeaderAction extends Action {

	/**
	 * A dialog window for customizing table columns
	 *
	 */
	private class HeaderDialog extends TrayDialog
	{          
		/**
		 * availableList holds the hidden column titles, and displayedList holds the shown titles
		 * in display order.
		 */
		List availableList;
		List displayedList;
		Button addButton;
		Button removeButton;
		Button upButton;
		Button downButton;
		/**
		 * The input arrays are kept as passed; the output arrays are filled in okPressed only when
		 * the matching flag is set.
		 */
		String[] hiddenInput;
		String[] orderInput;
		String[] hiddenOutput;
		String[] orderOutput;
		/**
		 * Any add, remove or move sets these flags, and cancelPressed clears them; getHidden and
		 * getOrder use them to choose between output and input.
		 */
		boolean updateOrder = false;
		boolean updateHidden = false;
		
		/**
		 * One listener is shared by all four buttons and both lists; a plain list selection
		 * matches no branch, so it only refreshes the button states.
		 */
		SelectionListener selectionListner = new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent se) {
				Object source = se.getSource();
				// Add and remove append the selected titles to the end of the other list, which
				// changes both the hidden set and the order, so both flags are set.
				if(source == addButton) {
					updateHidden = true;
					updateOrder = true;
					// The selected titles are read before removal, because removing the items
					// drops the selection.
					String[] selected = availableList.getSelection();
					availableList.remove(availableList.getSelectionIndices());
					for(String str:selected) {
						displayedList.add(str);
					}
				} else if (source == removeButton) {
					updateHidden = true;
					updateOrder = true;
					String[] selected = displayedList.getSelection();
					displayedList.remove(displayedList.getSelectionIndices());
					for(String str:selected) {
						availableList.add(str);
					}
				} else if (source == upButton) {
					// With no selection the index is -1, so both -1 and 0 are ignored; for
					// example, the item at 2 is reinserted at 1 and reselected, so repeated clicks
					// keep moving it up.
					int index = displayedList.getSelectionIndex();
					if(index> 0){
						updateOrder = true;
						String item = displayedList.getItem(index);
						displayedList.remove(index);
						displayedList.add(item, index-1);
						displayedList.select(index-1);
					}
				} else if (source == downButton) {
					int index = displayedList.getSelectionIndex();
					// With three items only indices 0 and 1 pass; updateButtons keeps this button
					// disabled unless exactly one item is selected.
					if(index < displayedList.getItemCount()-1){
						updateOrder = true;
						String item = displayedList.getItem(index);
						displayedList.remove(index);
						displayedList.add(item, index+1);
						displayedList.select(index+1);
					}
				}
				updateButtons();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent se) {
				// A double-click or Enter on a list goes through the same handling as a single
				// selection.
				widgetSelected(se);
				
			}
		};
		
		public HeaderDialog(Shell parentShell, String[] hidden, String[] order) {
			super(parentShell);
			hiddenInput = hidden;
			orderInput = order;
			int style = SWT.NONE;
			// The dialog is modal to the application, resizable, and has a title and close box.
			style  |= SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.RESIZE | SWT.TITLE | SWT.BORDER;
			setShellStyle(style);
		}
		
		protected void configureShell(Shell newShell) {
	        super.configureShell(newShell);
	        newShell.setText(CarmaUIMessages.fieldsCustomizeTable_Title);
	    }
		
		/**
		 * Clearing the flags makes the getters fall back to the original input arrays.
		 */
		protected void cancelPressed() {
			updateHidden = false;
			updateOrder = false;
			super.cancelPressed();
		}
		/**
		 * The results are read here, before super.okPressed closes the dialog and disposes the
		 * list widgets.
		 */
		protected void okPressed() {
			if (updateHidden) {
				hiddenOutput = availableList.getItems();
			}
			if (updateOrder) {
				orderOutput = displayedList.getItems();
			}
			super.okPressed();
		}
		
		public String[] getHidden() {
			if(updateHidden){
				return hiddenOutput;
			} else {
				return hiddenInput;
			}
		}
		
		public String[] getOrder() {
			if(updateOrder) {
				return orderOutput;
			} else {
				return orderInput;
			}
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Control ctrl = super.createDialogArea(parent);
			
			GridData gd = new GridData(GridData.FILL_HORIZONTAL|GridData.FILL_VERTICAL);
			ctrl.setLayoutData(gd);
			
			if(ctrl instanceof Composite) {
								
				final Composite composite = (Composite)ctrl;
				// The four grid columns hold, from left to right: available list, add/remove
				// buttons, displayed list, up/down buttons.
				composite.setLayout(new GridLayout(4, false));
				
				Composite availableComposite = new Composite(composite, SWT.NONE);
				availableComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL|GridData.FILL_VERTICAL));
				availableComposite.setLayout(new GridLayout());
				Label availableLabel = new Label(availableComposite, SWT.NONE);
				availableLabel.setText(CarmaUIMessages.fieldsCustomizeTable_Available);
				availableList = new List(availableComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
				gd = new GridData(GridData.FILL_HORIZONTAL|GridData.FILL_VERTICAL);
				gd.minimumWidth = 150;
				gd.minimumHeight = 200;
				availableList.setLayoutData(gd);
				availableList.addSelectionListener(selectionListner);
								
				Composite addRemoveComposite = new Composite(composite, SWT.NONE);
				gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING, GridData.VERTICAL_ALIGN_BEGINNING, false, false);
				addRemoveComposite.setLayoutData(gd);
				addRemoveComposite.setLayout(new FillLayout(SWT.VERTICAL));
				addButton = new Button(addRemoveComposite, SWT.PUSH);
				addButton.setText(CarmaUIMessages.fieldsCustomizeTable_Add);
				addButton.addSelectionListener(selectionListner);
				removeButton = new Button(addRemoveComposite,SWT.PUSH);
				removeButton.setText(CarmaUIMessages.fieldsCustomizeTable_Remove);
				removeButton.addSelectionListener(selectionListner);
				
				Composite displayedComposite = new Composite(composite, SWT.NONE);
				displayedComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL|GridData.FILL_VERTICAL));
				displayedComposite.setLayout(new GridLayout());
				Label displayedLabel = new Label(displayedComposite, SWT.NONE);
				displayedLabel.setText(CarmaUIMessages.fieldsCustomizeTable_Displayed);
				displayedList = new List(displayedComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
				gd = new GridData(GridData.FILL_HORIZONTAL|GridData.FILL_VERTICAL);
				gd.minimumWidth = 150;
				gd.minimumHeight = 200;
				displayedList.setLayoutData(gd);
				displayedList.addSelectionListener(selectionListner);
				
				Composite upDownComposite = new Composite(composite, SWT.NONE);
				gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING, GridData.VERTICAL_ALIGN_BEGINNING, false, false);
				upDownComposite.setLayoutData(gd);
				upDownComposite.setLayout(new FillLayout(SWT.VERTICAL));
				upButton = new Button(upDownComposite, SWT.PUSH);
				upButton.setText(CarmaUIMessages.fieldsCustomizeTable_MoveUp);
				upButton.addSelectionListener(selectionListner);
				downButton = new Button(upDownComposite,SWT.PUSH);
				downButton.setText(CarmaUIMessages.fieldsCustomizeTable_MoveDown);
				downButton.addSelectionListener(selectionListner);
				
				// The lists are filled only after every widget exists, and the displayed list
				// keeps the incoming on-screen order.
				for(String str : hiddenInput) {
					availableList.add(str);
				}
				
				for (String str: orderInput) {
					displayedList.add(str);
				}
				
				updateButtons();
			}
			
			// Help context is attached recursively to the parent and its children.
			CarmaHelpContexts.recursiveAdd(parent, "com.ibm.carma.ui.carma_customize_table_window");
			
			return ctrl;
		}
		
		/**
		 * Up is enabled only for a single selection not at the top, and down only for a single
		 * selection not at the bottom.
		 */
		protected void updateButtons() {
			int availableSelection = availableList.getSelectionCount();
			int displayedSelection = displayedList.getSelectionCount();
			int displayedIndex = displayedList.getSelectionIndex();
			
			addButton.setEnabled(availableSelection>0);
			removeButton.setEnabled(displayedSelection > 0);
			upButton.setEnabled((displayedSelection == 1) && (displayedIndex > 0));
			downButton.setEnabled((displayedSelection == 1) && (displayedIndex < displayedList.getItemCount()-1));
		}
	}
	
	
	protected FieldsTableViewer viewer;
	
	public HeaderAction(FieldsTableViewer viewer) {
		super(CarmaUIMessages.fieldsCustomizeTable_Action);
		this.viewer = viewer;
	}
	
	/**
	 * Opens the HeaderDialog
	 */
	public void run() {
		// Returns early if the viewer has no tree or it is already disposed.
		Tree tree = viewer.getTree();
		if( tree == null || tree.isDisposed() ) {
			return;
		}
		
		TreeColumn[]  columns = tree.getColumns();
		// getColumnOrder gives creation indices in display order; with order {0,2,1} and column 1
		// at width 0, visible is [title of 2] and hidden is [title of 1].
		int[] order = tree.getColumnOrder();
		ArrayList<String> hidden = new ArrayList<String>();
		ArrayList<String> visible = new ArrayList<String>();
		for (int index: order) {
			// The column at creation index 0 is never offered to the dialog, so it cannot be
			// hidden or moved.
			if(index > 0) {
				if(columns[index].getWidth() > 0){
					visible.add(columns[index].getText());
				} else {
					hidden.add(columns[index].getText());
				}
			}
		}
		// Display.getCurrent is only non-null on the UI thread, which is where actions run.
		HeaderDialog dialog = new HeaderDialog(Display.getCurrent().getActiveShell(), hidden.toArray(new String[0]), visible.toArray(new String[0]));
		int retCode = dialog.open();
		// Both viewer calls are made after OK even when nothing changed, in which case they
		// receive the original arrays.
		if(retCode == HeaderDialog.OK) {
			String[] hiddenOutput = dialog.getHidden();
			String[] orderOutput = dialog.getOrder();
			viewer.setHiddenColumns(hiddenOutput);
			viewer.orderColumns(orderOutput);
		}
	}
}
