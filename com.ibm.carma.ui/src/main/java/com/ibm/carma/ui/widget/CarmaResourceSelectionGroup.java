package com.ibm.carma.ui.widget;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.widget.RAMContentProvider;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.part.DrillDownComposite;

/**
 * Provides a standard way for controls to select CARMA resources from a tree.
 * 
 * @see com.ibm.carma.model.CARMAResource
 */
public class CarmaResourceSelectionGroup extends Composite   {

    public static final String COPYRIGHT = "Copyright Example Corp. 2006, 2010. All Rights Reserved"; //$NON-NLS-1$
    
	/**
	 * Width hint in pixels for the drill-down area. The height comes from the constructor, with
	 * DEFAULT_HEIGHT used when none is given.
	 */
	private static final int DEFAULT_WIDTH = 320;
	private static final int DEFAULT_HEIGHT = 300;

	//Listener to notify when selection changes
	private Listener listener;

	// The currently selected Carma resource
	protected CARMAResource selection;
	
	//TreeViewer to select child resources.
	protected CARMATreeViewer viewer;

	/**
	 * Create an instance of this resource group and specifies a listener
	 * @param parent
	 * @param changeListener
	 */
	public CarmaResourceSelectionGroup(Composite parent, Listener changeListener) {
		this(parent, changeListener, DEFAULT_HEIGHT);
	}
	
	/**
	 * Create an instance of this resource group and specifies a listener and height
	 * @param parent
	 * @param changeListener
	 * @param height
	 */
	public CarmaResourceSelectionGroup(Composite parent, Listener changeListener, int height) {
		super(parent, SWT.NONE);
		listener = changeListener;
		createContents(height);
	}

	/**
	 * @return the label for this group
	 * @nls
	 */
	protected String getGroupLabel() {
		return CarmaUIPlugin.getResourceString("new_resource_select_msg"); //$NON-NLS-1$
	}
	
	/**
	 * Create the contents for this group (Controls, Layout)
	 * @param height height hint for TreeViewer composite
	 */
	protected void createContents(int height) {
		// Group setup
		GridLayout grl = new GridLayout();
		grl.marginWidth = 0;
		setLayout(grl);
		// Fills and grabs both directions so the tree grows with the dialog.
		setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL
				| GridData.GRAB_VERTICAL));
		
		Label topLabel = new Label(this, SWT.WRAP);
		topLabel.setText(getGroupLabel());
		topLabel.setFont(getFont());
		
		//Build Tree Viewer
		createCARMATreeViewer(height);
		
		// Applied last so that the label and the tree created above both get the dialog font.
		Dialog.applyDialogFont(this);
	}

	
	/**
	 * Build TreeViewer to select RAM Containers and Resources
	 * @param height
	 */
	protected void createCARMATreeViewer(int height) {
		DrillDownComposite drillDownComposite = new DrillDownComposite(this, SWT.BORDER);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL
				| GridData.GRAB_VERTICAL);
		gd.widthHint = DEFAULT_WIDTH;
		gd.heightHint = height;
		drillDownComposite.setLayoutData(gd);
		// getContentProvider is called here, during construction, and each call returns a new
		// provider.
		viewer = new CARMATreeViewer(drillDownComposite, SWT.NONE, getContentProvider());
		viewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						// Only the first element counts. Anything that is not a CARMAResource,
						// including an empty selection, clears the selected resource.
						IStructuredSelection selection = (IStructuredSelection) event.getSelection();
						Object element = selection.getFirstElement();
						if (element instanceof CARMAResource) {
							resourceSelectionChanged((CARMAResource) element);
						} else {
							resourceSelectionChanged(null);
						}
					}
				});
		// Links the drill-down navigation buttons to this tree.
		drillDownComposite.setChildTree(viewer);
	}
	
	/**
	 * @return the IContentProvider to use for viewer
	 */
	protected IContentProvider getContentProvider() {
		return new RAMContentProvider();
	}

	/**
	 * Notification of a  tree selection change
	 * @param resource
	 */
	protected void resourceSelectionChanged(CARMAResource resource) {
		selection = resource;

		//Notify listeners of change
		if (listener != null) {
			Event changeEvent = new Event();
			// Listeners see an SWT.Selection event whose widget is this group, not the tree.
			changeEvent.type = SWT.Selection;
			changeEvent.widget = this;
			listener.handleEvent(changeEvent);
		}
	}

	/**
	 * @return the selected container/resource.
	 */
	public CARMAResource getSelectedResource() {
		return selection;
	}

	/**
	 * Set the container/resource as the one selected
	 */
	public void setSelectedResource(CARMAResource resource, boolean showAllResources) {
		if (resource == null) {
			viewer.setInput(null); 
		} else if (showAllResources) {
			if ((selection == null) || (resource.getRepositoryManager() != selection.getRepositoryManager())) {
				viewer.setInput(resource.getRepositoryManager());
			}
		} else {
			if ((selection == null) || (resource.getRepository() != selection.getRepository())) {
				viewer.setInput(resource.getRepository());
			}
		}
		selection = resource;
		if (selection != null) {
			// Reveals the resource. The viewer also fires its selection listener here, which
			// updates the field again and notifies the change listener.
			viewer.setSelection(new StructuredSelection(selection), true);
		}
	}

	/**
	 * @param CARMAObject a RAM object
	 */
	public void setInput(Object CARMAObject) {
		viewer.setInput(CARMAObject);
	}

	/**
	 * Set the current focus on the tree
	 */
	public void setInitialFocus() {
		viewer.getTree().setFocus();
	}

	/**
	 * Sets the enabled/disabled state of the tree.
	 * 
	 * @param enabledState
	 *            true = Enabled, false = Disabled
	 * @see org.eclipse.swt.widgets.Control#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabledState) {
		viewer.getTree().setEnabled(enabledState);
	}
}
