/*
 * Builds the repositories view: a tree viewer rooted at the CARMA registry, with drop support,
 * actions, toolbar, pulldown and context menus, and workbench Delete/Refresh handlers.
 * createPartControl runs the setup in a fixed order; createActions must come before the menu,
 * toolbar and global-handler steps, because they read the action fields it fills. When an element
 * is opened or the context menu is built, an open group is chosen from a registry by the
 * repository manager's unique id, falling back to the view's own open group. RAMActionRegistry
 * states can disable or hide menu items for the current selection. A preference listener
 * registered at setup and removed in dispose refreshes the tree when the metadata display setting
 * changes.
 */
package com.ibm.carma.ui.view;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.CarmaHelpContexts;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.ConnectAction;
import com.ibm.carma.ui.action.DeleteAction;
import com.ibm.carma.ui.action.DisconnectAction;
import com.ibm.carma.ui.action.PreferencesAction;
import com.ibm.carma.ui.action.RefreshAction;
import com.ibm.carma.ui.widget.CARMATreeViewer;
import com.ibm.etools.rdz.license.RDzLicenseRequest;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.BaseSelectionListenerAction;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.ResourceTransfer;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * The CARMA Browser. This class implements the CARMA Repositories view.
 */
public class CarmaBrowser extends ViewPart implements IPropertyChangeListener {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2010 All Rights Reserved"; //$NON-NLS-1$

	protected CARMATreeViewer viewer = null;
	protected NewMenuActionGroup newMenuGroup = null;
	protected OpenActionGroup openMenuGroup = null;
	protected BaseSelectionListenerAction refreshAction = null;
	protected BaseSelectionListenerAction removeAction = null;
	protected BaseSelectionListenerAction connectAction = null;
	protected BaseSelectionListenerAction disconnectAction = null;
	protected PropertyDialogAction propertyAction = null;
	protected PreferencesAction preferencesAction = null;

	/** The Jface local drag source transfer for the source of DnD */
	private LocalSelectionTransfer jfaceTransfer = LocalSelectionTransfer
			.getTransfer();

	public TreeViewer getViewer() {
		return viewer;
	}

	/**
	 * The constructor.
	 */
	public CarmaBrowser() {
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		// give LicenseSvc a chance to run
		try {
			// If the license request throws, only a bare viewer is created and the method returns,
			// so no open listener, input, drop support, actions, menus or preference listener
			// exist; setFocus still works because viewer is set.
			RDzLicenseRequest
					.getRDzLicense(CarmaUIPlugin.getDefault(),
							"com.ibm.carma.feature", "7.1.0", false); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CoreException e) {
			// no license: create a bare viewer and stop here
			viewer = new CARMATreeViewer(parent);
			return;
		}

		viewer = new CARMATreeViewer(parent);
		// On open (for example a double-click), the first selected element picks the open group: a
		// CARMAResource whose repository manager id has a registered group uses that group, and
		// every other case uses openMenuGroup, passing it the whole selection.
		viewer.addOpenListener(new IOpenListener() {
			public void open(OpenEvent event) {
				Object object = ((IStructuredSelection) event.getSelection())
						.getFirstElement();
				if (object instanceof CARMAResource) {
					OpenActionGroup tempGroup = OpenActionGroupRegistry
							.getRegistry().getGroup(
									((CARMAResource) object)
											.getRepositoryManager()
											.getUniqueId());
					if (tempGroup != null) {
						tempGroup.runDefaultAction((IStructuredSelection) event
								.getSelection());
					} else {
						openMenuGroup
								.runDefaultAction((IStructuredSelection) event
										.getSelection());
					}
				} else {
					openMenuGroup
							.runDefaultAction((IStructuredSelection) event
									.getSelection());
				}
			}
		});
		viewer.setInput(CarmaRegistry.getRegistry());
		// Drops are accepted as copy or default operations, carrying workspace resources, local
		// JFace selections or plug-in transfers; CARMATreeDropAdapter handles what is dropped.
		int ops = DND.DROP_COPY | DND.DROP_DEFAULT;
		Transfer[] transfers = new Transfer[] {
				ResourceTransfer.getInstance(), jfaceTransfer,
				PluginTransfer.getInstance() };

		// Add the drop support now that we have a target
		viewer.addDropSupport(ops, transfers, new CARMATreeDropAdapter(
				viewer));

		parent.setLayout(new FillLayout());
		CarmaHelpContexts
				.recursiveAdd(parent, "com.ibm.carma.ui.CarmaView"); //$NON-NLS-1$
		// The remaining setup steps all depend on createActions having filled the action and group
		// fields first.
		createActions();
		createMenu();
		createToolbar();
		createContextMenu();
		hookGlobalActions();
		// Publishing the viewer as the site's selection provider lets other workbench parts, such
		// as the properties view, follow the tree selection.
		getSite().setSelectionProvider(viewer);

		// Register as a listener for the preferences change
		CarmaUIPlugin.getDefault().getPreferenceStore()
				.addPropertyChangeListener(this);
	}

	/**
	 * Removes the preference listener added in createPartControl, then disposes the action groups
	 * if they were created; they stay null when the license request failed.
	 */
	public void dispose() {
		CarmaUIPlugin.getDefault().getPreferenceStore()
				.removePropertyChangeListener(this);
		if (newMenuGroup != null) {
			newMenuGroup.dispose();
		}
		if (openMenuGroup != null) {
			openMenuGroup.dispose();
		}
		super.dispose();
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	/**
	 * While this view is active, the workbench Delete and Refresh commands run removeAction and
	 * refreshAction.
	 */
	protected void hookGlobalActions() {
		IActionBars bars = getViewSite().getActionBars();
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), removeAction);
		bars.setGlobalActionHandler(ActionFactory.REFRESH.getId(),
				refreshAction);
	}

	/**
	 * The action groups add their own contributions first, then refresh goes on the toolbar and
	 * preferences into the view's pulldown menu.
	 */
	protected void createToolbar() {
		IActionBars actionBar = getViewSite().getActionBars();

		newMenuGroup.fillActionBars(actionBar);
		openMenuGroup.fillActionBars(actionBar);

		IToolBarManager manager = actionBar.getToolBarManager();
		manager.add(refreshAction);

		// get the view menu and put the preferences action in there.
		actionBar.getMenuManager().add(preferencesAction);
	}

	protected void createMenu() {
		// insert view menu, pulldowns, here.
	}

	private void createContextMenu() {
		// need to use the subclass to override the allowItem method.
		MenuManager menuMgr = new MenuManager() {
			protected boolean allowItem(IContributionItem itemToAdd) {
				boolean rc = super.allowItem(itemToAdd);
				if (rc) {
					ActionContext context = new ActionContext(getViewer()
							.getSelection());
					RAMActionState state = RAMActionRegistry.getRegistry()
							.getRegisteredActionState(itemToAdd.getId(),
									context);
					switch (state) {
					case DISABLED:
						rc = false;
						break;
					case HIDDEN:
						itemToAdd.setVisible(false);
					}
				}
				return rc;
			}
		};
		// The menu is emptied before each showing and rebuilt by fillContextMenu, so its items
		// match the selection at that moment.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				fillContextMenu(mgr);
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registering the menu lets other plug-ins contribute items into its named separators,
		// such as "additions".
		getSite().registerContextMenu(menuMgr, viewer);
	}

	/**
	 * Builds the menu in groups: new, open, refactor (delete), connect, display (refresh),
	 * project, additions, then properties. Open items are added only when the first selected
	 * element is a CARMAResource, using the same group choice as the open listener.
	 */
	protected void fillContextMenu(IMenuManager manager) {
		IStructuredSelection selection = (IStructuredSelection) getViewer()
				.getSelection();
		ActionContext context = new ActionContext(selection);
		newMenuGroup.setContext(context);
		newMenuGroup.fillContextMenu(manager);
		manager.add(new Separator("open")); //$NON-NLS-1$
		if (selection.getFirstElement() instanceof CARMAResource) {
			OpenActionGroup tempGroup = OpenActionGroupRegistry
					.getRegistry()
					.getGroup(
							((CARMAResource) selection.getFirstElement())
									.getRepositoryManager().getUniqueId());
			if (tempGroup != null) {
				tempGroup.setContext(context);
				tempGroup.fillContextMenu(manager);
			} else {
				openMenuGroup.setContext(context);
				openMenuGroup.fillContextMenu(manager);
			}
		}
		manager.add(new Separator("refactor")); //$NON-NLS-1$
		manager.add(removeAction);		
		manager.add(new Separator("connect")); //$NON-NLS-1$
		manager.add(connectAction);
		manager.add(disconnectAction);
		manager.add(new Separator("display")); //$NON-NLS-1$
		manager.add(refreshAction);
		manager.add(new Separator("project")); //$NON-NLS-1$
		// group for placement of section menu items. Placeholder item should be
		// below this
		manager.add(new Separator("additions")); //$NON-NLS-1$
		manager.add(new Separator());
		manager.add(propertyAction);
		// The registry state for the shared refresh and delete actions is applied after they are
		// added: DISABLED turns the action itself off, HIDDEN hides only its menu item.
		handleActionState(refreshAction, manager, context);
		handleActionState(removeAction, manager, context);
	}

	/**
	 * Looks up the RAMActionRegistry state of the action for the given context; the HIDDEN case
	 * finds the menu item by the action id and does nothing if no item has that id.
	 */
	private void handleActionState(BaseSelectionListenerAction action,
			IMenuManager manager, ActionContext context) {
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

	protected void createActions() {
		newMenuGroup = new NewMenuActionGroup();
		openMenuGroup = new OpenActionGroup();
		// updateSelection is overridden to return true, so the base action keeps this refresh
		// action enabled for any selection. run refreshes the whole tree when nothing is selected;
		// otherwise it asks RefreshAction's own updateSelection whether it accepts the selection,
		// running the targeted refresh if so and a full tree refresh if not.
		refreshAction = new RefreshAction(viewer) {

			public void run() {
				if ((getStructuredSelection() == null)
						|| (getStructuredSelection().size() == 0)) {
					// if no selection, refresh
					CarmaBrowser.this.viewer.refresh();
				} else {
					// there was a selection, refresh for it.
					if (super.updateSelection(getStructuredSelection())) {
						super.run();
					} else {
						CarmaBrowser.this.viewer.refresh();
					}
				}
			}

			protected boolean updateSelection(IStructuredSelection selection) {
				return true;
			}
		};
		removeAction = new DeleteAction();
		connectAction = new ConnectAction();
		// Each action listens to the tree selection so that its enablement and target follow the
		// current selection.
		viewer.addSelectionChangedListener(removeAction);
		viewer.addSelectionChangedListener(refreshAction);
		viewer.addSelectionChangedListener(connectAction);
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateActionEnablement();
			}
		});
		disconnectAction = new DisconnectAction();
		viewer.addSelectionChangedListener(disconnectAction);
		// The property dialog action opens the properties page for the viewer's current selection.
		propertyAction = new PropertyDialogAction(getViewSite(), viewer);
		viewer.addSelectionChangedListener(propertyAction);
		// The preferences action only needs the shell, so it is not a selection listener.
		preferencesAction = new PreferencesAction(getSite().getShell());
		// ensure we've set the selection so the refresh action is no longer
		// disabled
		ISelection sel = viewer.getSelection();
		// Selection listeners fire only on later changes, so the current selection is pushed into
		// every selection-based action once here.
		if (sel instanceof IStructuredSelection) {
			removeAction.selectionChanged((IStructuredSelection) sel);
			connectAction.selectionChanged((IStructuredSelection) sel);
			refreshAction.selectionChanged((IStructuredSelection) sel);
			disconnectAction.selectionChanged((IStructuredSelection) sel);
			propertyAction.selectionChanged((IStructuredSelection) sel);
		}
	}

	/**
	 * Subclasses may want to do other action enablement
	 */
	protected void updateActionEnablement() {
	}

	/**
	 * Implementation of the property change listener to respond to property
	 * changes
	 */
	public void propertyChange(PropertyChangeEvent event) {

		// Respond to a preferences change that might have changed the
		// metadata format
		if (event.getProperty().equals("metadata_display")) { //$NON-NLS-1$
			// Only the "metadata_display" key triggers a full tree refresh; every other preference
			// change is ignored.
			viewer.refresh();
		}
	}

	/**
	 * Each request for a property sheet gets a new PropertySheetPage; other adapter types go to
	 * the superclass.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter.equals(IPropertySheetPage.class)) {
			return new PropertySheetPage();
		}
		return super.getAdapter(adapter);
	}
}
