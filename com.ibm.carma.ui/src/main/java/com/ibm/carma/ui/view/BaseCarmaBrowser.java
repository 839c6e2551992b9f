package com.ibm.carma.ui.view;

import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.etools.rdz.license.RDzLicenseRequest;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.framelist.FrameList;

/**
 * The base of the CARMA views that show CARMA objects in a viewer whose actions
 * come from one {@link CarmaBrowserActionGroup}: it builds the viewer (from
 * {@link #createViewer(Composite)}), the optional go-into frames, the context
 * menu (registered with the site, its items filtered by the
 * {@link RAMActionRegistry}), the action bars and the selection provider.
 */
public abstract class BaseCarmaBrowser extends ViewPart {

	/**
	 * Fixed at construction; when false, no open listener is added and a double click or Enter
	 * does nothing.
	 */
	private final boolean openOnDefaultAction;

	private StructuredViewer viewer;

	private FrameList frameList;

	private CarmaBrowserActionGroup actionGroup;

	private IMemento memento;

	/**
	 * Creates a browser that opens the selection on a double click or Enter.
	 */
	public BaseCarmaBrowser() {
		this(true);
	}

	/**
	 * @param openOnDefaultAction whether a double click or Enter runs the
	 *            default action of the action group
	 */
	public BaseCarmaBrowser(boolean openOnDefaultAction) {
		this.openOnDefaultAction = openOnDefaultAction;
	}

	/**
	 * @return the viewer of this view, with its providers set
	 */
	protected abstract StructuredViewer createViewer(Composite parent);

	/**
	 * Creates the action group (through {@link #setActionGroup}).
	 */
	protected abstract void createActions();

	/**
	 * @return the frame list for going into elements, or <code>null</code> if
	 *         this view has none; called once the viewer has its input
	 */
	protected FrameList createFrameList() {
		return null;
	}

	/**
	 * Adds the listeners of the viewer: the selection updates the action bars,
	 * the open event runs the default action.
	 */
	protected void createListeners(StructuredViewer structuredViewer) {
		// The casts assume a StructuredViewer, whose selections are structured.
		structuredViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateActionBars((IStructuredSelection) event.getSelection());
			}
		});
		if (openOnDefaultAction) {
			structuredViewer.addOpenListener(new IOpenListener() {
				public void open(OpenEvent event) {
					// The subclass may set no action group in createActions, so every use of it
					// checks for null.
					if (getActionGroup() != null) {
						getActionGroup().runDefaultAction((IStructuredSelection) event.getSelection());
					}
				}
			});
		}
	}

	/**
	 * The memento is kept until the part control exists, since restoreState needs the viewer and
	 * its input.
	 */
	public void init(IViewSite site, IMemento savedState) throws PartInitException {
		super.init(site, savedState);
		memento = savedState;
	}

	public void createPartControl(Composite parent) {
		parent.setLayout(new FillLayout());
		// The input is set before createFrameList, which relies on the viewer already having it.
		viewer = createViewer(parent);
		viewer.setInput(getInitialInput());
		frameList = createFrameList();
		createListeners(viewer);
		// Actions are made after the listeners and frame list exist, and before the context menu
		// and action bars that read them.
		createActions();
		createContextMenu();
		if (actionGroup != null) {
			actionGroup.fillActionBars(getViewSite().getActionBars());
		}
		getSite().setSelectionProvider(viewer);
		updateContentDescription();
		// without a licence the view stays bare, its saved frame too
		if (memento != null && viewer.getInput() != null) {
			restoreState(memento);
			// Cleared so the saved state is applied at most once.
			memento = null;
		}
		// a view that opens without input (the history view) gets its actions with its input
		if (viewer.getInput() != null) {
			// Enablement starts from the current selection, not only from later selection changes.
			updateActionBars((IStructuredSelection) viewer.getSelection());
		}
	}

	private void createContextMenu() {
		MenuManager menuManager = new MenuManager() {
			// Every item offered to the menu, including object contributions from other plug-ins,
			// passes through the RAM states of the current selection.
			protected boolean allowItem(IContributionItem itemToAdd) {
				boolean allowed = super.allowItem(itemToAdd);
				if (allowed) {
					RAMActionState state = RAMActionRegistry.getRegistry().getRegisteredActionState(
							itemToAdd.getId(), new ActionContext(viewer.getSelection()));
					// A DISABLED state keeps the item out of the menu; a HIDDEN one is added but
					// made invisible.
					if (state == RAMActionState.DISABLED) {
						allowed = false;
					} else if (state == RAMActionState.HIDDEN) {
						itemToAdd.setVisible(false);
					}
				}
				return allowed;
			}
		};
		// The menu is emptied and refilled each time it opens, so its items always follow the
		// selection at that moment.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				if (actionGroup != null) {
					actionGroup.setContext(new ActionContext(viewer.getSelection()));
					actionGroup.fillContextMenu(manager);
				}
			}
		});
		Menu menu = menuManager.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registering with the site lets other plug-ins contribute object actions to this menu.
		getSite().registerContextMenu(menuManager, viewer);
	}

	/**
	 * Restores the state saved by {@link #saveState(IMemento)}; nothing by
	 * default.
	 */
	protected void restoreState(IMemento savedState) {
		// subclasses override
	}

	public void dispose() {
		if (actionGroup != null) {
			// The action group is disposed before the part.
			actionGroup.dispose();
		}
		super.dispose();
	}

	public void setFocus() {
		// Needs createPartControl to have run; viewer is null before that.
		viewer.getControl().setFocus();
	}

	public StructuredViewer getViewer() {
		return viewer;
	}

	public FrameList getFrameList() {
		return frameList;
	}

	public CarmaBrowserActionGroup getActionGroup() {
		return actionGroup;
	}

	protected void setActionGroup(CarmaBrowserActionGroup group) {
		actionGroup = group;
	}

	/**
	 * @return the input of the viewer when the view opens: the CARMA registry,
	 *         or <code>null</code> without an RDz licence
	 */
	protected Object getInitialInput() {
		try {
			// Throws CoreException when no licence is granted, which leaves the view with no
			// input.
			RDzLicenseRequest.getRDzLicense(CarmaUIPlugin.getDefault(),
					"com.ibm.carma.feature", "7.1.0", false); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CoreException e) {
			// no license: no input
			return null;
		}
		return CarmaRegistry.getRegistry();
	}

	/**
	 * Shows an object in the view.
	 */
	public void setInput(Object input) {
		viewer.setInput(input);
	}

	/**
	 * @return the name of the go-into frame of an element
	 */
	protected String getFrameName(Object element) {
		// The viewer's label provider must be an ILabelProvider, or this cast fails.
		return ((ILabelProvider) viewer.getLabelProvider()).getText(element);
	}

	/**
	 * Shows what the viewer shows in the content description; nothing by
	 * default.
	 */
	protected void updateContentDescription() {
		// subclasses override
	}

	/**
	 * Updates the actions of the action group for a selection.
	 */
	protected void updateActionBars(IStructuredSelection selection) {
		if (actionGroup != null) {
			actionGroup.setContext(new ActionContext(selection));
			actionGroup.updateActionBars();
		}
	}
}
