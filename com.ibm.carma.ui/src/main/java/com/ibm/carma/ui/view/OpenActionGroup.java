/*
 * Adds "Open" and an "Open With" submenu to a context menu when the first selected element is a
 * CARMAMember, then applies the registered action states. The open-with submenu is added only for
 * a single selection. runDefaultAction reuses the same open action directly, checking only its
 * enablement for the given selection. The group's context must be set before fillContextMenu,
 * because that method reads its selection.
 */
package com.ibm.carma.ui.view;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.ui.action.OpenAction;
import com.ibm.carma.ui.action.OpenWithActionMenu;
import com.ibm.carma.ui.internal.CarmaUIMessages;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.ActionGroup;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

public class OpenActionGroup extends ActionGroup {

    public final static String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

    protected OpenAction openAction;
    protected OpenWithActionMenu openWithActionMenu;

    public OpenActionGroup() {
        makeActions();
    }

    protected void makeActions() {
        openAction = new OpenAction();
        openWithActionMenu = new OpenWithActionMenu();
    }

    public void fillContextMenu(IMenuManager menu) {
        IStructuredSelection selection = (IStructuredSelection) getContext().getSelection();
        // Only the first element is tested, so a mixed selection that begins with a member still
        // gets "Open".
        if (selection.getFirstElement() instanceof CARMAMember) {
            openAction.selectionChanged(selection);
            menu.add(openAction);

            // Exactly one element is required; with two or more members only "Open" is shown.
            if (selection.size() == 1) {
                openWithActionMenu.updateSelection(selection);

                MenuManager openWith = new MenuManager(CarmaUIMessages.openWithMenu_text,
                        "com.ibm.carma.ui.OpenWithSubMenu"); //$NON-NLS-1$
                openWith.add(openWithActionMenu);

                menu.add(openWith);
            }
        }
        
        // handle action state
        handleActionState(openAction, menu, getContext());
        
        // The open-with state is handed to the menu object through setActionState instead of going
        // through handleActionState. This runs even when no member was selected and the submenu
        // was never added.
        RAMActionRegistry registry = RAMActionRegistry.getRegistry();
        RAMActionState state = registry.getRegisteredActionState(openWithActionMenu.getId(), getContext());
        openWithActionMenu.setActionState(state);
    }

    /**
     * DISABLED turns off the action even when it was not added to the menu. For HIDDEN, find
     * returns null when the action is absent, for example with a non-member selection, and nothing
     * is hidden. The method is protected, so subclasses can apply the same rule to their own
     * actions.
     */
    protected void handleActionState(BaseSelectionListenerAction action, IMenuManager manager, ActionContext context) {
        RAMActionRegistry registry = RAMActionRegistry.getRegistry();
        RAMActionState state = registry.getRegisteredActionState(action.getId(), context);
        switch (state) {
        case DISABLED:
            action.setEnabled(false);
            break;
        case HIDDEN:
            IContributionItem item = manager.find(action.getId());
            if (item != null)
                item.setVisible(false);
            break;
        }
    }

    /**
     * The selection is pushed first, so enablement reflects the given selection rather than the
     * last menu's. The action runs only if it is then enabled; the registry state is not consulted
     * on this path.
     */
    public void runDefaultAction(IStructuredSelection selection) {
        openAction.selectionChanged(selection);
        if (openAction.isEnabled())   
            openAction.run();
    }
}
