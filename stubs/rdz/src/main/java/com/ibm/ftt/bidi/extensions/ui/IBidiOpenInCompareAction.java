/*
 * Stand-in for com.ibm.ftt.bidi.extensions.ui.IBidiOpenInCompareAction of IBM Developer for z/OS: the
 * synchronize view action that opens a change in the bidi compare editor.
 */
package com.ibm.ftt.bidi.extensions.ui;

import org.eclipse.jface.action.IAction;

/**
 * Opens the selected change in the bidi compare editor.
 */
public interface IBidiOpenInCompareAction extends IAction {
}
