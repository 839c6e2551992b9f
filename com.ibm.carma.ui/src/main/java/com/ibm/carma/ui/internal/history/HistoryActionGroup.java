/*
 * Supplies the actions for the version history view: a group of open actions, a refresh action
 * shown in both the toolbar and the context menu, and a properties action. Opening a resource uses
 * the open group registered for the resource's repository manager, looked up by that manager's
 * unique id, and falls back to this group's own open group when none is registered. The fields
 * created in makeActions are used by every later method, so they must exist before the group is
 * given a context, updated, filled or disposed. The context passed to setContext is also handed to
 * the default open group, which fillContextMenu later reads the selection back from.
 */
package com.ibm.carma.ui.internal.history;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.view.BaseCarmaBrowser;
import com.ibm.carma.ui.view.CarmaBrowserActionGroup;
import com.ibm.carma.ui.view.OpenActionGroup;
import com.ibm.carma.ui.view.OpenActionGroupRegistry;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.dialogs.PropertyDialogAction;

public class HistoryActionGroup extends CarmaBrowserActionGroup {
  
  public static final String COPYRIGHT = "Copyright Northwind Software 2005, 2010. All Rights Reserved";
  /**
   * Reference to the OpenActionGroup used by this group.
   */
  protected OpenActionGroup _openMenuGroup;
  /**
   * Reference to the RefreshVersionAction used in the toolbar and menu
   */
  protected RefreshVersionsAction _refreshAction;
  /**
   * Reference the the PropertyDialogAction used in this group's menu.
   */
  protected PropertyDialogAction _propertyAction;
  
  /**
   * Constructor for HistoryActionGroup object.
   * 
   * @param browser
   *          Viewer with which this group will work.
   */
  public HistoryActionGroup(BaseCarmaBrowser browser) {
    super(browser);
  }
  
  /**
   * Creates the open group, refresh action and property action.
   */
  protected void makeActions() {
    _openMenuGroup = new OpenActionGroup();
    _refreshAction = new RefreshVersionsAction();
    // The view site serves as the shell provider and the viewer as the selection provider, so the
    // dialog always opens on whatever is selected in the history viewer at run time.
    _propertyAction = new PropertyDialogAction(getBrowser().getViewSite(),
                                               getViewer());
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.carma.ui.view.CarmaBrowserActionGroup#runDefaultAction(IStructuredSelection)
   */
  public void runDefaultAction(IStructuredSelection selection) {
    // Only the first element decides which open group handles the whole selection; a selection
    // whose first element is not a CARMAResource, including an empty one, opens nothing.
    if (selection.getFirstElement() instanceof CARMAResource) {
      OpenActionGroup tempGroup = OpenActionGroupRegistry.getRegistry()
        .getGroup(((CARMAResource)selection.getFirstElement())
          .getRepositoryManager().getUniqueId());
      // A repository manager with no registered open group falls back to the default group created
      // in makeActions.
      if (tempGroup != null) {
        tempGroup.runDefaultAction(selection);
      } else {
        _openMenuGroup.runDefaultAction(selection);
      }
    }
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.ui.actions.ActionGroup#setContext(org.eclipse.ui.actions.ActionContext)
   */
  public void setContext(ActionContext context) {
    super.setContext(context);
    // Keeps the default open group's context in step with this one, because fillContextMenu reads
    // the current selection from that group rather than from this one.
    _openMenuGroup.setContext(context);
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.carma.ui.view.CarmaBrowserActionGroup#dispose()
   */
  public void dispose() {
    // The open group and the property action are created by this group, so it releases them when
    // it is disposed.
    super.dispose();
    _openMenuGroup.dispose();
    _propertyAction.dispose();
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.carma.ui.view.CarmaBrowserActionGroup#updateActionBars()
   */
  public void updateActionBars() {
    super.updateActionBars();
    // The refresh action is fed the viewer input, the member being shown, rather than the user's
    // selected rows, so it stays enabled as long as a single member is displayed.
    _refreshAction.selectionChanged(new StructuredSelection(getViewer()
      .getInput()));
    _openMenuGroup.updateActionBars();
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.carma.ui.view.CarmaBrowserActionGroup#fillActionBars(IActionBars)
   */
  public void fillActionBars(IActionBars actionBars) {
    super.fillActionBars(actionBars);
    IToolBarManager toolbar = actionBars.getToolBarManager();
    toolbar.add(_refreshAction);
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.carma.ui.view.CarmaBrowserActionGroup#fillContextMenu(IMenuManager)
   */
  public void fillContextMenu(IMenuManager menu) {
    super.fillContextMenu(menu);
    // The "new" submenu is hidden but still carries a "new.ext" group, giving contributions a
    // named slot without showing an empty menu to the user.
    MenuManager menu2 = new MenuManager("new", "new"); //$NON-NLS-1$ //$NON-NLS-2$
    menu2.add(new Separator("new.ext")); //$NON-NLS-1$
    menu2.setVisible(false);
    menu.add(menu2);
    menu.add(new Separator("open")); //$NON-NLS-1$
    ISelection selection = _openMenuGroup.getContext().getSelection();
    if (selection instanceof IStructuredSelection) {
      if (((IStructuredSelection)selection).getFirstElement() instanceof CARMAResource) {
        OpenActionGroup tempGroup = OpenActionGroupRegistry.getRegistry()
          .getGroup(((CARMAResource)((IStructuredSelection)selection).getFirstElement())
            .getRepositoryManager().getUniqueId());
        // A registered group never gets a context through setContext, so it is given the current
        // one before it fills the menu.
        if (tempGroup != null) {
          tempGroup.setContext(_openMenuGroup.getContext());
          tempGroup.fillContextMenu(menu);
        } else {
          _openMenuGroup.fillContextMenu(menu);
        }
      }
    }
    // The named separators "display", "project" and "additions" mark the groups into which further
    // entries can be placed by name; the properties action always ends the menu.
    menu.add(new Separator("display")); //$NON-NLS-1$
    menu.add(_refreshAction);
    menu.add(new Separator("project")); //$NON-NLS-1$
    menu.add(new Separator("additions")); //$NON-NLS-1$
    menu.add(new Separator());
    menu.add(_propertyAction);
  }
}
