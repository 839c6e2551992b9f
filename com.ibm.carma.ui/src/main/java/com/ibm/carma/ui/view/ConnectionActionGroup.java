/*
 * Adds Connect and Disconnect actions to the browser's context menu and keeps their enablement in
 * step with the current selection. The actions are created in makeActions and must exist before
 * updateActionBars or fillContextMenu use them.
 */
package com.ibm.carma.ui.view;

import com.ibm.carma.ui.action.ConnectAction;
import com.ibm.carma.ui.action.DisconnectAction;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 *    Contains the Connect and Disconnect actions.
 */
public class ConnectionActionGroup extends CarmaBrowserActionGroup {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";
	
	private ConnectAction _connectAction;
	private DisconnectAction _disconnectAction;
	
	public ConnectionActionGroup(BaseCarmaBrowser browser) {
		super(browser);
	}
	
	@Override
	protected void makeActions() {
		_connectAction = new ConnectAction();
		_disconnectAction = new DisconnectAction();
	}

	public void updateActionBars() {
        super.updateActionBars();
        
        // The context selection is cast to a structured selection and passed to both actions, so
        // each one can decide its own enablement.
        IStructuredSelection selection = (IStructuredSelection)getContext().getSelection();
        
        _connectAction.selectionChanged(selection);
        _disconnectAction.selectionChanged(selection);
    }

    public void fillContextMenu(IMenuManager menu) {
    	super.fillContextMenu(menu);
    	
    	menu.add(_connectAction);
    	menu.add(_disconnectAction);
    }
}
