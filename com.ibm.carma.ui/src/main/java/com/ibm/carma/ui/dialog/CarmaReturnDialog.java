package com.ibm.carma.ui.dialog;

import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.ReturnValue;
import com.ibm.carma.model.util.CARMACommonObject;
import com.ibm.carma.model.util.NavigationUtils;
import com.ibm.carma.ui.CarmaUIPlugin;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeSet;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class CarmaReturnDialog extends MessageDialog{
	/** Copyright string*/
	public static final String COPYRIGHT =
		"Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	private Map<? extends CustomActionAccepter, ? extends CARMAReturn> returns = null;
	private  TreeSet<ReturnValue> allKeys = null;

	/**
	 * The constructor for the dialog that displays customAction resurts as a table
	 * @param parentShell The parent window for the dialog
	 * @param dialogTitle String representing the title of the dialog
	 * @param dialogTitleImage Image to display in the dialog's title bar
	 * @param dialogMessage String containing the message to show in the dialog
	 * @param returns The values returned by customAction call
	 */
	public CarmaReturnDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage,
			String dialogMessage, Map<? extends CustomActionAccepter, ? extends CARMAReturn> returns) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
			MessageDialog.INFORMATION, new String[] { IDialogConstants.OK_LABEL }, 0);
		this.returns = returns;
	}

	/**
	 * Creates the body of the dialog
	 * @param parent Composite of the dialog
	 * @return Created dialog body
	 */
	@Override
	protected Control createCustomArea(Composite parent){
		Table table = new Table(parent, SWT.NONE);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// collects the sorted keys into allKeys
		getTableRowCount();

		//first column contains only the keys
		TableColumn col = new TableColumn(table, SWT.LEFT);
		col.setText(CarmaUIPlugin.getResourceString("dialog.return.table.resource.title")); //$NON-NLS-1$
		col.setResizable(true);
		col.setWidth(100);
		boolean isEndevorRAM=false;
		//add the column headings
		for (Map.Entry<? extends CustomActionAccepter, ? extends CARMAReturn> entry : returns.entrySet()){
			col = new TableColumn(table, SWT.LEFT);
			CARMACommonObject entryKey = NavigationUtils.getCommonObject(entry.getKey());
			if (entryKey != null){
				col.setText(entryKey.getName());
				if("COM.IBM.CARMA.ENDEVORRAM".equals(NavigationUtils.getRepositoryManagerUniqueId(entry.getKey()))){
					isEndevorRAM=true;
				}
			}
			else{
				col.setText(""); //$NON-NLS-1$
			}
			col.setResizable(true);
			col.setWidth(250);
		}
		int itemSize = returns.entrySet().size()+1;

		//keys are sorted
		for (ReturnValue key : allKeys){
			String[] text = new String[itemSize];
			int index = 0;

			String name = key.getName();
			boolean displayTargetDSN=true;

			//for Endevor, if the targetDSN is missing or empty in any of the repositoryManagers, then do not show the targetDSN on the dialog
			if (isEndevorRAM && (key.getParameterId().equals("007"))) {
				for (Map.Entry<? extends CustomActionAccepter, ? extends CARMAReturn> entry : returns.entrySet()){
					Object value = entry.getValue().getReturnValues().get(key);
					if (value == null || value.equals("")) {
						displayTargetDSN=false;
					}
				}
			}
			
			//do not show targetDSN when the value is empty as in Endevor does not have targetDSN Option
			if (isEndevorRAM && ( key.getParameterId().equals("009") || !displayTargetDSN )){
			}
			else{
				text[index] = name;
				
				//for each manager
				for (Map.Entry<? extends CustomActionAccepter, ? extends CARMAReturn> entry : returns.entrySet()){
					
					// The lookup uses the map's own key matching, not the name comparator. A key
					// merged by name may therefore find no entry here and show a blank cell.
					Object value = entry.getValue().getReturnValues().get(key);
					
					if (value == null) {
						text[++index] = ""; //$NON-NLS-1$
					} else if (value instanceof ReturnValue) {
						text[++index] = ((ReturnValue)value).getName();
					} else {
						text[++index] = value.toString();
					}
				}

				// create the item in the table with the text
				TableItem item = new TableItem(table,SWT.DEFAULT);
				item.setText(text);
			}
		}
		return table;
	}

	/**
	 * Determines the number of rows in the table
	 * @return The number of rows in the table
	 */
	public int getTableRowCount(){
		allKeys = new TreeSet<ReturnValue>(new Comparator<ReturnValue>(){
			// Keys are ordered and de-duplicated by name only. Two ReturnValues with the same name
			// share one row, and the first one added is kept.
			public int compare(ReturnValue r1, ReturnValue r2){
				return r1.getName().compareTo(r2.getName());
			}
		});
		//get all the keys put them into a TreeSet
		//so they can be sorted alphabetically
		for (CustomActionAccepter content : returns.keySet()){
			allKeys.addAll(returns.get(content).getReturnValues().keySet());
		}

		// The +1 counts the header row. This call also replaces allKeys as a side effect.
		return allKeys.size()+1;
	}
}
