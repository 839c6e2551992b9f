/*
 * Base for the view's action groups: it keeps the owning browser, creates the group's actions from
 * the constructor, and provides runDefaultAction for open handling plus a helper that applies
 * RAMActionRegistry states to one action in a contribution manager.
 */
package com.ibm.carma.ui.view;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.ActionGroup;

/**
 * This class extends an ActionGroup to provide a little action management
 * superstructure.
 */
public abstract class CarmaBrowserActionGroup extends ActionGroup {
	public final static String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Called from the constructor, so it runs before the subclass's field initializers and
	 * constructor body.
	 */
	protected abstract void makeActions();

	private BaseCarmaBrowser _browser;

	public CarmaBrowserActionGroup(BaseCarmaBrowser browser) {
		_browser = browser;
		makeActions();
	}

	protected BaseCarmaBrowser getBrowser() {
		return _browser;
	}

	protected StructuredViewer getViewer() {
		return _browser.getViewer();
	}

	/**
	 * Runs the default action for the given selection. Does nothing by
	 * default.
	 */
	public void runDefaultAction(IStructuredSelection selection) {
		// subclasses override
	}

	/**
	 * Uses the context set on this group. With no context it does nothing; DISABLED turns the
	 * action off, and HIDDEN makes the item with the action's id invisible if the manager holds
	 * one.
	 */
	protected void handleActionState(IAction action,
			IContributionManager manager) {
		ActionContext context = getContext();
		if (context == null) {
			return;
		}
		RAMActionRegistry registry = RAMActionRegistry.getRegistry();
		RAMActionState state = registry.getRegisteredActionState(
				action.getId(), context);
		switch (state) {
		case DISABLED:
			action.setEnabled(false);
			break;
		case HIDDEN:
			IContributionItem item = manager.find(action.getId());
			if (item != null) {
				item.setVisible(false);
			}
		}
	}
}
