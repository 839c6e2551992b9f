package com.ibm.carma.ui.view.fields;

import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.Filterable;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.impl.FilterContentImpl;
import com.ibm.carma.ui.CarmaHelpContexts;
import com.ibm.carma.ui.action.PreferencesAction;
import com.ibm.carma.ui.internal.util.CarmaDecoratingTableLabelProvider;
import com.ibm.carma.ui.internal.util.ViewUtils;
import com.ibm.carma.ui.view.BaseCarmaBrowser;
import com.ibm.carma.ui.view.CarmaLabelProvider;
import com.ibm.carma.ui.view.MainActionGroup;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.views.framelist.FrameList;
import org.eclipse.ui.views.framelist.TreeFrame;

/**
 * Carma Fields; based on the Explorer, this provides a view highlighting
 * just the special fields, showing values in columns.
 *
 * The main modifications for this class are the additional double-click
 * listener and the special case in saveState() and restoreState() for
 * frames.
 */
public class FieldsTableBrowser extends BaseCarmaBrowser {
    public static final String COPYRIGHT = "Copyright Example Corporation 2005, 2012. All Rights Reserved"; //$NON-NLS-1$

    private static final String FRAME_MEMENTO = "currentFrame"; //$NON-NLS-1$

    private FrameInputRemovalListener _frameListener;

    // / Main action group
    // ///////////////////////////////////////////////////////

    class FieldActionGroup extends MainActionGroup {
	/**
	 * Constructor
	 * 
	 * @param browser
	 *            the browser this applies to
	 */
	public FieldActionGroup(BaseCarmaBrowser browser) {
	    super(browser);
	}

	/**
	 * Set up the action group. We've overwritten the display action
	 * group with a fields display action group instance.
	 * 
	 * @see com.ibm.carma.ui.view.MainActionGroup#makeActions()
	 */
	protected void makeActions() {
	    super.makeActions();

	    // Main delta of class construction
	    _displayActionGroup = new FieldsDisplayActionGroup(getBrowser());
	}

	/**
	 * Run the default action of the nav action group on the selection
	 */
	public void runGoIntoAction(IStructuredSelection selection) {
	    _navActionGroup.runDefaultAction(selection);
	}
    }

    // Instance init on construction
    // /////////////////////////////////////////////////////////////////////

    /**
     * @see org.eclipse.ui.part.ViewPart
     */
    public FieldsTableBrowser() {
	super(false);
    }

    // / Extensions to BaseBrowser
    // /////////////////////////////////////////////////////////////

    /**
     * Overrides implementation to create the viewer and specify the
     * content provider, label provider, sorter and the view menu
     * actions.
     * 
     * @param parent
     *            the shell
     * 
     * @return the viewer to use; we create a fields table viewer with
     *         the <code>FieldsTableColumnSorter</code> and the label and
     *         content providers
     * 
     * @see com.ibm.carma.ui.view.BaseBrowser#createViewer(org.eclipse.swt.widgets.Composite)
     */
    protected StructuredViewer createViewer(Composite parent) {
	// FULL_SELECTION selects whole rows across all field columns; with lines and headers visible
	// the tree reads as a table.
	int flags = SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL
		| SWT.HIDE_SELECTION | SWT.FULL_SELECTION;

	Tree tree = new Tree(parent, flags);

	tree.setLinesVisible(true);
	tree.setHeaderVisible(true);

	TreeViewer tViewer = new FieldsTableViewer(tree);
	tViewer.setContentProvider(new CarmaFieldsContentProvider());
	// The label provider is wrapped for decoration; getElementText unwraps it to reach the
	// CarmaFieldsLabelProvider inside.
	tViewer.setLabelProvider(ViewUtils
		.createDecoratingLabelProvider(new CarmaFieldsLabelProvider()));
	tViewer.setSorter(new FieldsTableColumnSorter());

	/* add some additional actions to the menu bar */
	IActionBars bars = getViewSite().getActionBars();
	// These actions take the viewer created just above, so the cast to FieldsTableViewer holds
	// here.
	bars.getMenuManager().add(new HeaderAction((FieldsTableViewer) tViewer));
	bars.getMenuManager().add(new ResetAction((FieldsTableViewer) tViewer));
	bars.getMenuManager().add(new PreferencesAction(getSite().getShell()));

	return tViewer;
    }

    public void createPartControl(Composite parent) {
	super.createPartControl(parent);
	CarmaHelpContexts.recursiveAdd(parent, "com.ibm.carma.ui.Carma_Fields_Table_View"); //$NON-NLS-1$
    }

    /**
     * This method overrides the default implementation so a special
     * frame source is used.
     * 
     * @return new <code>FrameList</code>
     * 
     * @see com.ibm.carma.ui.view.BaseBrowser#createFrameList()
     */
    protected FrameList createFrameList() {
	// The list needs the source in its constructor and the source needs the list, so they are
	// joined after both exist.
	FieldsBrowserFrameSource source = new FieldsBrowserFrameSource(this);
	FrameList frameList = new FrameList(source);
	source.connectTo(frameList);
	// Kept in a field so dispose can release it.
	_frameListener = new FrameInputRemovalListener(frameList);
	_frameListener.init();
	return frameList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.part.WorkbenchPart#dispose()
     */
    public void dispose() {
	// Null when createFrameList never ran; the listener is released before the superclass disposes
	// the part.
	if (_frameListener != null) {
	    _frameListener.dispose();
	}
	_frameListener = null;
	super.dispose();
    }

    /**
     * The only difference here is that we also register a double-click
     * listener that runs the go into action on a single selection.
     * 
     * @param viewer
     *            the viewer who's listener list is being prepared
     * 
     * @see com.ibm.carma.ui.view.BaseCarmaBrowser#createListeners(StructuredViewer)
     */
    protected void createListeners(StructuredViewer viewer) {
	super.createListeners(viewer);

	viewer.addDoubleClickListener(new IDoubleClickListener() {
	    public void doubleClick(DoubleClickEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event
			.getSelection();
		// Empty and multiple selections are ignored. The cast below holds because createActions
		// installs a FieldActionGroup.
		if (selection.size() != 1)
		    return;

		((FieldActionGroup) getActionGroup())
			.runGoIntoAction(selection);
	    }
	});
    }

    /**
     * Create the action group this browser will control.
     * 
     * Family of individual actions to support this viewer. Must have the
     * three Group actions for Navigation, Edit, and Display.
     * 
     * @see com.ibm.carma.ui.view.BaseCarmaBrowser#createActions()
     */
    protected void createActions() {
	setActionGroup(new FieldActionGroup(this));
    }

    /**
     * Get the element text for display. For a FilterContent the text is
     * taken from the containing filterable element.
     * 
     * @param element
     *            the element to describe
     * @return the display text of the element
     */
    private String getElementText(Object element) {
	String retString = null;

	// For a filter content the label is built from its containing filterable and typed key, not
	// from the content itself.
	if (element instanceof FilterContentImpl) {
	    // Special for fields table
	    FilterContentImpl content = (FilterContentImpl) element;
	    LabelProvider lprovider = (LabelProvider) getViewer()
		    .getLabelProvider();
	    // Covers the two shapes the provider can have: a plain CarmaLabelProvider, or the
	    // decorating wrapper installed by createViewer. Any other provider leaves retString null.
	    if (lprovider instanceof CarmaLabelProvider) {
		retString = ((CarmaLabelProvider) getViewer().getLabelProvider())
			.getFilterableText((Filterable) content.eContainer(),
				content.getTypedKey());
	    } else if ((Object) lprovider instanceof CarmaDecoratingTableLabelProvider) {
		// The detour through Object lets the compiler accept the test and casts between these
		// class types; the inner provider is taken to be the CarmaFieldsLabelProvider set in
		// createViewer.
		lprovider = (LabelProvider) ((CarmaDecoratingTableLabelProvider) (Object) lprovider)
			.getLabelProvider();
		retString = ((CarmaFieldsLabelProvider) lprovider)
			.getFilterableText((Filterable) content.eContainer(),
				content.getTypedKey());

	    }
	} else {
	    retString = ((ILabelProvider) getViewer().getLabelProvider())
		    .getText(element);
	}

	return retString;
    }

    protected String getFrameName(Object element) {
	return getElementText(element);
    }

    /**
     * Sets the content description appropriately. Root element is: "CARMA
     * server \ name of Library;
     * 
     * @see com.ibm.carma.ui.view.BaseCarmaBrowser#updateContentDescription()
     */
    protected void updateContentDescription() {
	Object input = getViewer().getInput();

	// The text comes from the input itself, before a filter content is replaced by its container
	// below.
	String text = getElementText(input);

	if (input instanceof FilterContentImpl)
	    input = ((FilterContentImpl) input).eContainer();

	// Example: content in a container other than the repository instance reads "Instance \ ... \
	// Name"; content directly under the instance reads "Instance \ Name"; any other resource shows
	// only the instance text.
	if (input instanceof CARMAResource) {
	    CARMAResource resource = (CARMAResource) input;

	    RepositoryInstance instance = resource.getRepository();
	    StringBuffer buffer = new StringBuffer(getElementText(instance));

	    if (resource instanceof CARMAContent) {
		// in addition to 'instance', add in content
		CARMAContent content = (CARMAContent) resource;

		buffer.append(" \\ "); //$NON-NLS-1$
		ResourceContainer parent = content.getContainer();
		// Identity test: only a direct child of the instance skips the ellipsis.
		if (parent != instance)
		    buffer.append(" ... \\ "); //$NON-NLS-1$

		buffer.append(text);
	    }

	    text = buffer.toString();
	}

	setContentDescription(text);
    }

    /**
     * Overrides implementation to handle saved Frame input settings.
     * 
     * @param memento
     *            the memento storing the state we saved
     */
    protected void restoreState(IMemento memento) {
	IMemento frameMemento = memento.getChild(FRAME_MEMENTO);
	if (frameMemento != null) {
	    // Rebuilt on this viewer from the child that saveState writes only for a frame other than
	    // the initial one.
	    TreeFrame newFrame = new TreeFrame((TreeViewer) getViewer());
	    newFrame.restoreState(frameMemento);
	    // Null check for the root element of selected frame.
	    if (newFrame.getInput() == null) {
		// An input that cannot be restored falls back to the initial input, so the frame always
		// has a root.
		newFrame.setInput(getInitialInput());
	    }
	    getFrameList().gotoFrame(newFrame);
	}
    }

    /**
     * Saves the state of the Viewer, including the current frame if it
     * is not the initial one.
     * 
     * @see #restoreState
     * @param memento
     *            the memento to take our data and store it inside of
     */
    public void saveState(IMemento memento) {
	super.saveState(memento);
	// Only a frame past the first whose input differs from the initial input is saved; otherwise
	// restoreState finds no child and the view keeps its initial frame.
	if (getFrameList().getCurrentIndex() != 0) {
	    TreeFrame currentFrame = (TreeFrame) getFrameList().getCurrentFrame();
	    Object input = currentFrame.getInput();
	    if (input != null && !input.equals(getInitialInput())) {
		IMemento frameMemento = memento.createChild(FRAME_MEMENTO);
		currentFrame.saveState(frameMemento);
	    }
	}
    }

}
