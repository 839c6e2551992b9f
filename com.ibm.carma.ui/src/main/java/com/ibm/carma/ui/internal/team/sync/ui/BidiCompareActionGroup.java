package com.ibm.carma.ui.internal.team.sync.ui;

import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;
import com.ibm.ftt.bidi.extensions.ui.IBidiOpenInCompareAction;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.team.internal.ui.Utils;
import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.team.ui.synchronize.SynchronizePageActionGroup;

/**
 * Contributes the BIDI open-in-compare action to the synchronize page context menu. The action is
 * created only when a BIDI handler exists, and it is shown only when BIDI compare is enabled.
 */
public class BidiCompareActionGroup extends SynchronizePageActionGroup {
	// Id of the context menu group the BIDI compare action is added to
	private static final String BIDI_MENU = "file"; //$NON-NLS-1$
	
	IBidiOpenInCompareAction bidiCompareAction;
	
	private IBIDIHandler _bidiHandler;
	
	/**
	 * The handler may be null. Every later use checks for that, and with no handler the action is
	 * never created or shown.
	 */
	public BidiCompareActionGroup(){
		Activator.getDefault();
		_bidiHandler = Activator.getBIDIHandler();
	}
	
	public void initialize(ISynchronizePageConfiguration configuration){
		super.initialize(configuration);
		
		// Append the BIDI menu group so that actions can be added to it.
		configuration.addMenuGroup("org.eclipse.team.ui.P_CONTEXT_MENU", BIDI_MENU); //$NON-NLS-1$
		
		// Configure the BIDI Compare action
		if(_bidiHandler!=null)
			bidiCompareAction = _bidiHandler.createBidiOpenInCompareAction(CarmaUIMessages.bidiOpenInCompareEditor,configuration);
	}
	
	public void fillContextMenu(IMenuManager menu){
		// This is checked each time the menu opens, so enabling or disabling BIDI compare takes
		// effect without recreating the group.
		if(_bidiHandler==null || !_bidiHandler.isBidiCompareEnabled())
			return;

		// Get the selection immediately when the context menu is about to be shown
		ISelection sel = getConfiguration().getSite().getSelectionProvider().getSelection();
		if(sel!=null && sel instanceof IStructuredSelection){
			IStructuredSelection listSelection = (IStructuredSelection)sel;
			// The action is offered only when exactly one element is selected.
			if(listSelection.size()!=1) return;

			// Only a single smart-logical resource can be selected.
			
			Object[] arraySelection = listSelection.toArray();
			IResource[] resArray = Utils.getResources(arraySelection);
			IResource res = resArray[0];
			if(!_bidiHandler.isSmartLogical(res))
				return;

			// Add the BIDI Compare action to the context menu
			menu.appendToGroup(BIDI_MENU, bidiCompareAction);
		}
	}
}
