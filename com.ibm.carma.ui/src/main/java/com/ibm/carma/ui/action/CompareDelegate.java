/*
 * Opens a compare editor on two selected CARMA members, and is enabled only when the selection
 * holds exactly two objects of one class. Bidirectional-text comparison may be turned on, and
 * either member's bidi options may meet the handler's smart logical condition. When both hold, the
 * compare configuration is marked VISUAL before the editor opens.
 */
package com.ibm.carma.ui.action;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.internal.workspace.action.CarmaCompareEditorInput;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareUI;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

@CarmaObjectActionDelegate.CarmaAction("carma.member.contents.get")
public class CompareDelegate extends CarmaObjectActionDelegate {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2009 All Rights Reserved"; //$NON-NLS-1$
	
	@Override
	public void run(IAction action) {
		// Relies on selectionChanged having disabled the action unless there are two elements of
		// the same class; both are cast to CARMAMember below.
		Object[] members = ((IStructuredSelection)getSelection()).toArray();
		
        CompareConfiguration cc = new CompareConfiguration();
        
        Activator.getDefault();
		IBIDIHandler bidiHandler = Activator.getBIDIHandler();
		// With no handler, or with bidi comparison off, the configuration keeps its defaults.
		if (bidiHandler != null && bidiHandler.isBidiCompareEnabled()) {
				if( 
						( ((CARMAMember) members[0]).isSetBidiOptions() && bidiHandler.isSmartLogicalCondition(((CARMAMember) members[0]).getBidiOptions()) )
						||
						( ((CARMAMember) members[1]).isSetBidiOptions() && bidiHandler.isSmartLogicalCondition(((CARMAMember) members[1]).getBidiOptions()) )) 
				{
					cc.setProperty("VISUAL", Boolean.TRUE); //$NON-NLS-1$
				}
		}
		
        CompareUI.openCompareEditor(new CarmaCompareEditorInput(cc, (CARMAResource)members[0], (CARMAResource)members[1]));
	}
	
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Super runs first so that its annotation-based enabling cannot undo the two-element check
		// that follows.
		super.selectionChanged(action, selection);
		Object[] sel = ((IStructuredSelection)selection).toArray();
		// can only compare members if there are 2 of the same type
		if (sel.length != 2 || !sel[0].getClass().equals(sel[1].getClass()))
			action.setEnabled(false);
	}
}
