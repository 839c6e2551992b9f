/*
 * Builds the view's "New" toolbar button and the "New" context submenu from two actions that are
 * created once per group and reused on every fill. The toolbar gets only the connection action.
 * The context submenu holds the connection action, a named group slot, a separator and the view
 * action. After that, the registry state for the view action is applied, and the whole submenu is
 * hidden when several elements are selected. A context must be set before fillContextMenu runs,
 * because that method reads its selection.
 */
package com.ibm.carma.ui.view;

import com.ibm.carma.ui.action.NewCarmaConnectionAction;
import com.ibm.carma.ui.action.NewViewAction;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionGroup;
import org.eclipse.ui.actions.BaseSelectionListenerAction;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;

public class NewMenuActionGroup extends ActionGroup
{
  public final static String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

  private NewCarmaConnectionAction newConnectionAction;
  private NewViewAction newViewAction;

  public NewMenuActionGroup()
  {
    // The actions are built once here and shared by every later fill call, so their enabled state
    // carries over from one menu to the next.
    makeActions();
  }

  protected void makeActions()
  {
    newConnectionAction=new NewCarmaConnectionAction();
    newViewAction=new NewViewAction();
  }

  public void fillActionBars(IActionBars actionBars)
  {
    IToolBarManager toolbar=actionBars.getToolBarManager();
    toolbar.add(newConnectionAction);
  }

  public void fillContextMenu(IMenuManager menu)
  {
    // Needs setContext with a structured selection first; a null context or another selection type
    // throws here.
    final IStructuredSelection selection=(IStructuredSelection)getContext().getSelection();
   
    MenuManager newMenu = new MenuManager(IDEWorkbenchMessages.Workbench_new,ActionFactory.NEW.getId());

    newMenu.add(newConnectionAction);
    menu.add(newMenu);
    
    // A named separator is a JFace group marker, so other contributions can be appended to the
    // "new.ext" group inside this submenu.
    newMenu.add(new Separator("new.ext")); //$NON-NLS-1$

    newMenu.add(new Separator());
    newMenu.add(newViewAction);   
    // This must come before handleActionState, so that a registry DISABLED state overrides the
    // enablement that the selection just set; in the reverse order the selection could enable the
    // action again.
    newViewAction.selectionChanged(selection);
    handleActionState(newViewAction, newMenu, getContext());
    
    // hide the menu when more than one element is selected
    if (selection.size() > 1) {
        // Hides the whole submenu, connection action included; an empty selection has size 0 and
        // keeps it visible.
        newMenu.setVisible(false);
    }
  }
  
  /**
   * Looks up the registry state by action id for the current context. DISABLED disables the
   * action, HIDDEN hides the item with that id in the given manager, and any other state leaves
   * both as they are.
   */
  private void handleActionState(BaseSelectionListenerAction action, IMenuManager manager, ActionContext context) {
      RAMActionRegistry registry = RAMActionRegistry.getRegistry();
      RAMActionState state = registry.getRegisteredActionState(action.getId(), context);
      switch (state) {
          case DISABLED:
              action.setEnabled(false);
              break;
          case HIDDEN:
              // The item is searched only in the manager passed in, here the submenu, and matched
              // by the action's id.
              IContributionItem item = manager.find(action.getId());
              if (item != null)
                  item.setVisible(false);
              break;
      }
  }
  
}
