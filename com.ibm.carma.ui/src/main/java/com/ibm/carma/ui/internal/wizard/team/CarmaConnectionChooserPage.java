/*
 * Wizard page that lists the supplied CARMA connections in a table, selects the first one and is
 * complete only when there is at least one. A double click goes to the next page the same way Next
 * does, and the wizard reads getSelectedCARMA when leaving this page to pass the connection on.
 */
package com.ibm.carma.ui.internal.wizard.team;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.CarmaUIPlugin;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page for selecting a CARMA connection
 */
public class CarmaConnectionChooserPage extends CarmaTeamBaseWizardPage {
	
	public static final String COPYRIGHT = "Copyright Example Software Co. 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	protected TableViewer viewer;
	/**
	 * Shown exactly as given; a null or empty array leaves the table empty and the page
	 * incomplete.
	 */
	protected final CARMA[] connections;
	
	public CarmaConnectionChooserPage(String pageName, CARMA[] carmas) {
		super(pageName);
		this.connections = carmas;
		
		setTitle(CarmaUIPlugin.getResourceString("connPage_title")); //$NON-NLS-1$
		setDescription(CarmaUIPlugin.getResourceString("connPage_desc")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		
		Composite composite = createComposite(parent);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				composite, "com.ibm.carma.ui.TeamConnectionPage"); //$NON-NLS-1$
		
		Label label = new Label(composite, SWT.WRAP);
		label.setText(CarmaUIPlugin.getResourceString("connPage_connLabel")); //$NON-NLS-1$
		
		viewer = createTable(composite);
		viewer.setContentProvider(new ArrayContentProvider());
		
		viewer.addDoubleClickListener(new IDoubleClickListener() {
		    public void doubleClick(DoubleClickEvent event) {
				// getNextPage goes through the wizard, so the double-clicked connection is handed
				// to the next page just as with Next.
				getContainer().showPage(getNextPage());
		    }
		});				
		
		viewer.setInput(connections);
		
		// getElementAt returns null for an empty table, which selects the error branch below.
		Object selection = viewer.getElementAt(0);
		if (selection != null) {
			viewer.setSelection(new StructuredSelection(selection));
			setPageComplete(true);
			setMessage(null);
			setErrorMessage(null);
		} else {
			setPageComplete(false);
			setErrorMessage(CarmaUIPlugin.getResourceString("connPage_emptyError")); //$NON-NLS-1$
		}
	
		setControl(composite);
	}
		
	public CARMA getSelectedCARMA() {
		// Returns null when nothing is selected; the cast holds because only CARMA objects are put
		// into the table.
		return (CARMA)((IStructuredSelection)viewer.getSelection()).getFirstElement();
	}

	public void performHelp() {
		// Firing the Help event reaches the help context set on the composite in createControl.
		getControl().notifyListeners(SWT.Help, new Event());
	}
}
