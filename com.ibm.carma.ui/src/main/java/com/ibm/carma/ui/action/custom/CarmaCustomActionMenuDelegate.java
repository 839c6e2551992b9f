/*
 * Supplies a cascading menu of custom actions for the current selection. selectionChanged maps the
 * selected objects to their repository managers. Only when they share exactly one manager does it
 * load that manager's actions from the registry, pass the selection on to them and enable the
 * menu; otherwise it clears the stored manager and actions and disables the menu. getMenu(Menu)
 * builds an empty submenu, and fillMenu rebuilds its items each time it is shown, using the state
 * left by the last selectionChanged call. Each entry is shown, greyed out or left out according to
 * the state the action registry reports for its id.
 */
package com.ibm.carma.ui.action.custom;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.util.CARMACommonObject;
import com.ibm.carma.model.util.NavigationUtils;
import com.ibm.carma.ui.action.CarmaObjectActionDelegate;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.view.RAMActionRegistry;
import com.ibm.carma.ui.view.RAMActionState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

public class CarmaCustomActionMenuDelegate extends CarmaObjectActionDelegate implements IMenuCreator {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	private RepositoryManager manager;
	/**
	 * Actions of manager, set by selectionChanged; fillMenu reads them, so selectionChanged must
	 * have run before the submenu is shown.
	 */
	private IAction[] currentActions;

	/**
	 * Choosing the top-level entry does nothing; the work is done by the submenu items.
	 */
	public void run(IAction action) {
		return;
	}

	/**
	 * Returns the non-null common objects of a structured selection, unwrapping resource mappings
	 * first; any other selection type gives an empty list.
	 */
	private Collection<CARMACommonObject> getSelectedCommonObjects() {
		ISelection selection = this.getSelection();
		Collection<CARMACommonObject> returnList = new ArrayList<CARMACommonObject>();
		if(selection instanceof IStructuredSelection){
			for(Object obj : ((IStructuredSelection)selection).toList()){
				if(obj instanceof ResourceMapping){
					obj = ((ResourceMapping)obj).getModelObject();
				}
				CARMACommonObject resource = NavigationUtils.getCommonObject(obj);
				if(resource != null){
					returnList.add(resource);
				}
			}
		}
		return returnList;
	}

	/**
	 * @param action
	 * @param selection
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		super.selectionChanged(action, selection);
		// The set collapses duplicates: three objects from one manager give size 1, while objects
		// from two managers give size 2.
		HashSet<RepositoryManager> selectedRepositoryManagers = new HashSet<RepositoryManager>();

		for(CARMACommonObject resource: getSelectedCommonObjects()){
			if (resource != null) {
				selectedRepositoryManagers.add(resource.getRepositoryManager());
			} else {
				selectedRepositoryManagers.add(null);
			}
		}

		// An empty selection gives size 0 and also disables the menu.
		if(selectedRepositoryManagers.size() != 1 || selectedRepositoryManagers.contains(null)){
			if(Policy.DEBUG){
				TraceUtil.trace(this, "Recording " + selectedRepositoryManagers.size() + " selected repository managers, disabling Custom Menu", null);	 //$NON-NLS-1$ //$NON-NLS-2$
			}
			// A null manager stops the menu listener from filling the menu with actions for an
			// earlier selection.
			this.manager = null;
			currentActions = null;
			action.setEnabled(false);

		}else{
			//fill and show the menu provided it has contents
			this.manager = (RepositoryManager) selectedRepositoryManagers.toArray()[0];
			currentActions = CarmaCustomActionRegistry.getRegistry().getCustomActions(manager);
			if(currentActions.length != 0){
				//notify any actions that are selection sensitive to resources selection
				action.setEnabled(true);
				for(int i = 0; i < currentActions.length; i++){
					if(currentActions[i] instanceof ISelectionChangedListener){
						((BaseSelectionListenerAction)currentActions[i]).selectionChanged((IStructuredSelection)selection);
					}
				}
			}else{
				//disable the action as their are no custom actions
				if(Policy.DEBUG){
					TraceUtil.trace(this, "custom action menu is empty, disabling", null);		 //$NON-NLS-1$
				}
				// With no custom actions, the null manager keeps the submenu empty even though the
				// menu creator is still attached below.
				this.manager = null;
				action.setEnabled(false);
			}
			action.setMenuCreator(this);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.IMenuCreator#dispose()
	 */
	public void dispose() {
		return;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.IMenuCreator#getMenu(org.eclipse.swt.widgets.Control)
	 */
	public Menu getMenu(Control parent) {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.IMenuCreator#getMenu(org.eclipse.swt.widgets.Menu)
	 */
	public Menu getMenu(Menu parent) {
		// The submenu starts empty; its items are added only when it appears.
		Menu menu = new Menu(parent);
		menu.addMenuListener(new MenuAdapter(){
			public void menuShown(MenuEvent e) {
				// When the last selection was not usable, nothing is added to the menu.
				if(manager != null){
					fillMenu((Menu)e.widget);
				}
			}
		});
		return menu;
	}

	/**
	 * this fills the menu on demand
	 * 
	 * @param menu the menu to fill
	 */
	protected void fillMenu(Menu menu){
		if(Policy.DEBUG){
			TraceUtil.trace(this, "Processing the Custom Action Menu for RepositoryManager : " + this.manager, null); //$NON-NLS-1$
		}
		menu.getData();
		// Stores the manager as the menu's data, tying the menu to the manager whose actions it
		// lists.
		menu.setData(manager);
		//create new version
		if(!menu.isDisposed()){
			if(Policy.DEBUG){
				TraceUtil.trace(this, "first disposing of old contents", null); //$NON-NLS-1$
			}
			// Old items are disposed first so that repeated showings do not pile up duplicate
			// entries.
			MenuItem[] items = menu.getItems();
			for(int i = 0; i < items.length; i++){
				items[i].dispose();
			}

			if(Policy.DEBUG){
				TraceUtil.trace(this, "creating new menu contents", null); //$NON-NLS-1$
			}

			// add in the filtered actions
			for(int i = 0; i < currentActions.length; i++){
				// Only CarmaCustomAction entries are listed; other IAction types are skipped.
				if(currentActions[i] instanceof CarmaCustomAction){
					CarmaCustomAction cca = (CarmaCustomAction) currentActions[i];
					Action customAction = cca.getAction();
					// The state is looked up against the current selection, so the same action may
					// be listed, greyed out or hidden depending on what is selected.
					ActionContext context = new ActionContext(getSelection());
					RAMActionRegistry registry = RAMActionRegistry.getRegistry();

					RAMActionState state = registry.getRegisteredActionState(customAction.getActionId(), context);
					boolean addItem = true;
					switch(state){
						case DISABLED:
							// DISABLED overrides any enablement the action's own selection check
							// gave it.
							cca.setEnabled(false);
							break;
						case HIDDEN:
							addItem = false;
							break;
						default: // If enabled do nothing.
							break;
					}
					if(addItem){
						ActionContributionItem item = new ActionContributionItem(cca);
						// An index of -1 appends the item at the end, keeping the registry's
						// order, which sorts actions by label.
						item.fill(menu, -1);
					}
				}
			}
		}
	}

}
