/*
 * Provides a single Refresh action for the browser and places it on the toolbar, on the context
 * menu and as the workbench's global Refresh handler. When nothing suitable is selected, the
 * action refreshes the whole viewer; otherwise it runs the normal refresh for the selection.
 */
package com.ibm.carma.ui.view;

import com.ibm.carma.ui.action.RefreshAction;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;

/**
 *        Action group for those actions which only affect the display.
 */
public class DisplayActionGroup extends CarmaBrowserActionGroup {
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";

    protected RefreshAction _refreshAction;

    /**
     * @param browser the browser this group belongs to
     */
    public DisplayActionGroup(BaseCarmaBrowser browser) {
        super(browser);
    }

    @Override
    protected void makeActions() {
        _refreshAction = new RefreshAction() {

            @Override
            public void run() {
                // The override below makes updateSelection always return true, so the action stays
                // enabled whatever is selected. The real check is made here by calling the
                // inherited updateSelection through super. A null or empty selection, or one the
                // inherited check rejects, refreshes the whole viewer instead.
                if (getStructuredSelection() == null || getStructuredSelection().size() == 0
                        || !super.updateSelection(getStructuredSelection())) {
                    DisplayActionGroup.this.getViewer().refresh();
                } else {
                    super.run();
                }
            }

            @Override
            protected boolean updateSelection(IStructuredSelection sel) {
                // Returning true keeps the action enabled even with no selection, so the
                // whole-viewer refresh in run stays reachable.
                return true;
            }
        };
    }

    public void updateActionBars() {
        super.updateActionBars();

        IStructuredSelection selection = (IStructuredSelection) getContext().getSelection();

        _refreshAction.selectionChanged(selection);
    }

    public void fillActionBars(IActionBars actionBars) {
        super.fillActionBars(actionBars);

        // Toolbar
        IToolBarManager toolBar = actionBars.getToolBarManager();
        toolBar.add(_refreshAction);

        // Global action hook
        actionBars.setGlobalActionHandler(ActionFactory.REFRESH.getId(), _refreshAction);

        handleActionState(_refreshAction, toolBar);
    }

    public void fillContextMenu(IMenuManager menu) {
        super.fillContextMenu(menu);

        menu.add(_refreshAction);

        handleActionState(_refreshAction, menu);
    }
}
