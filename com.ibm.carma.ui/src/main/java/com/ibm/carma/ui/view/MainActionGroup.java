/*
 * Builds the actions of a CARMA browser from five sub-groups and a properties dialog action, and
 * lays them out in the action bars and the context menu. makeActions must run before the other
 * methods, which use the fields without null checks. setContext forwards each new selection
 * context to the sub-groups, while the Open group is picked per selection from the
 * OpenActionGroupRegistry and gets its context when the menu is filled.
 */
package com.ibm.carma.ui.view;

import com.ibm.carma.model.CARMAResource;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.views.framelist.BackAction;
import org.eclipse.ui.views.framelist.ForwardAction;
import org.eclipse.ui.views.framelist.FrameList;
import org.eclipse.ui.views.framelist.GoIntoAction;
import org.eclipse.ui.views.framelist.UpAction;

/**
 * The actions of a CARMA browser, in the groups of the CARMA Repositories
 * view: new, open, go into, connect, display (refresh) and properties.
 */
public class MainActionGroup extends CarmaBrowserActionGroup {

	protected NewMenuActionGroup _newMenuGroup;

	/**
	 * The default Open group, used when the RAM of the first selected resource registers no group
	 * of its own.
	 */
	protected OpenActionGroup _openMenuGroup;

	protected CarmaBrowserActionGroup _navActionGroup;

	protected CarmaBrowserActionGroup _connectionActionGroup;

	protected CarmaBrowserActionGroup _displayActionGroup;

	protected PropertyDialogAction _propertyAction;

	/**
	 * The go-into frame actions of the browser's frame list.
	 */
	private static class NavigationActionGroup extends CarmaBrowserActionGroup {

		private GoIntoAction goIntoAction;

		private BackAction backAction;

		private ForwardAction forwardAction;

		private UpAction upAction;

		NavigationActionGroup(BaseCarmaBrowser browser) {
			super(browser);
		}

		protected void makeActions() {
			FrameList frameList = getBrowser().getFrameList();
			// Without a frame list all four actions stay null; the other methods test only
			// goIntoAction, since the four are always created together.
			if (frameList != null) {
				goIntoAction = new GoIntoAction(frameList);
				backAction = new BackAction(frameList);
				forwardAction = new ForwardAction(frameList);
				upAction = new UpAction(frameList);
			}
		}

		public void fillActionBars(IActionBars actionBars) {
			if (goIntoAction != null) {
				IToolBarManager toolBar = actionBars.getToolBarManager();
				// Go Into is placed only in the context menu; the toolbar gets back, forward and
				// up.
				toolBar.add(backAction);
				toolBar.add(forwardAction);
				toolBar.add(upAction);
			}
		}

		public void fillContextMenu(IMenuManager menu) {
			if (goIntoAction != null) {
				menu.add(goIntoAction);
			}
		}

		public void updateActionBars() {
			if (goIntoAction != null) {
				goIntoAction.update();
			}
		}

		/**
		 * Goes into the selected element.
		 */
		public void runDefaultAction(IStructuredSelection selection) {
			// Going into needs exactly one element; update runs first because the enabled state
			// may still reflect an earlier selection.
			if (goIntoAction != null && selection.size() == 1) {
				goIntoAction.update();
				if (goIntoAction.isEnabled()) {
					goIntoAction.run();
				}
			}
		}
	}

	/**
	 * @param browser the browser the actions work in
	 */
	public MainActionGroup(BaseCarmaBrowser browser) {
		super(browser);
	}

	protected void makeActions() {
		_newMenuGroup = new NewMenuActionGroup();
		_openMenuGroup = new OpenActionGroup();
		// The navigation group reads the browser's frame list here, which works because
		// BaseCarmaBrowser creates the frame list before calling createActions.
		_navActionGroup = new NavigationActionGroup(getBrowser());
		_connectionActionGroup = new ConnectionActionGroup(getBrowser());
		_displayActionGroup = new DisplayActionGroup(getBrowser());
		// The viewer is the action's selection provider; its selection is also pushed in by
		// updateActionBars and fillContextMenu.
		_propertyAction = new PropertyDialogAction(getBrowser().getViewSite(), getViewer());
	}

	/**
	 * @return the open group of the RAM of the selection, or the default one
	 */
	private OpenActionGroup getOpenGroup(IStructuredSelection selection) {
		// Only the first element decides the group, so a selection spanning several RAMs uses the
		// Open actions of the first one.
		if (selection.getFirstElement() instanceof CARMAResource) {
			OpenActionGroup group = OpenActionGroupRegistry.getRegistry().getGroup(
					((CARMAResource) selection.getFirstElement()).getRepositoryManager().getUniqueId());
			if (group != null) {
				return group;
			}
		}
		return _openMenuGroup;
	}

	/**
	 * The registry-chosen Open group is not updated here; it receives the context in
	 * fillContextMenu and runs the default action with the selection passed in.
	 */
	public void setContext(ActionContext context) {
		super.setContext(context);
		_newMenuGroup.setContext(context);
		_openMenuGroup.setContext(context);
		_navActionGroup.setContext(context);
		_connectionActionGroup.setContext(context);
		_displayActionGroup.setContext(context);
	}

	/**
	 * The open and connection groups add nothing to the view's action bars, only to the context
	 * menu.
	 */
	public void fillActionBars(IActionBars actionBars) {
		_newMenuGroup.fillActionBars(actionBars);
		_navActionGroup.fillActionBars(actionBars);
		_displayActionGroup.fillActionBars(actionBars);
	}

	public void updateActionBars() {
		IStructuredSelection selection = (IStructuredSelection) getContext().getSelection();
		_navActionGroup.updateActionBars();
		_connectionActionGroup.updateActionBars();
		_displayActionGroup.updateActionBars();
		_propertyAction.selectionChanged(selection);
	}

	public void fillContextMenu(IMenuManager menu) {
		IStructuredSelection selection = (IStructuredSelection) getContext().getSelection();
		_newMenuGroup.fillContextMenu(menu);
		// The named separators give contributions registered through the site's context menu fixed
		// slots: open, refactor, connect, display, project and additions.
		menu.add(new Separator("open")); //$NON-NLS-1$
		OpenActionGroup openGroup = getOpenGroup(selection);
		openGroup.setContext(getContext());
		openGroup.fillContextMenu(menu);
		_navActionGroup.fillContextMenu(menu);
		menu.add(new Separator("refactor")); //$NON-NLS-1$
		menu.add(new Separator("connect")); //$NON-NLS-1$
		_connectionActionGroup.fillContextMenu(menu);
		menu.add(new Separator("display")); //$NON-NLS-1$
		_displayActionGroup.fillContextMenu(menu);
		menu.add(new Separator("project")); //$NON-NLS-1$
		menu.add(new Separator("additions")); //$NON-NLS-1$
		// An unnamed separator keeps Properties at the bottom, after all contributed additions.
		menu.add(new Separator());
		_propertyAction.selectionChanged(selection);
		menu.add(_propertyAction);
	}

	/**
	 * Opens the selected members.
	 */
	public void runDefaultAction(IStructuredSelection selection) {
		// A double click or Enter uses the same per-RAM Open group as the context menu.
		getOpenGroup(selection).runDefaultAction(selection);
	}

	/**
	 * Groups from the OpenActionGroupRegistry are cached and shared by the registry, so only the
	 * groups created in makeActions are disposed here.
	 */
	public void dispose() {
		_newMenuGroup.dispose();
		_openMenuGroup.dispose();
		_navActionGroup.dispose();
		_connectionActionGroup.dispose();
		_displayActionGroup.dispose();
		_propertyAction.dispose();
		super.dispose();
	}
}
