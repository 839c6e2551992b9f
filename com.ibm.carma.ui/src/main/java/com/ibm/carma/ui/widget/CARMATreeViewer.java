package com.ibm.carma.ui.widget;

import com.ibm.carma.ui.internal.util.ViewUtils;
import com.ibm.carma.ui.view.CarmaLabelProvider;
import com.ibm.carma.ui.view.CarmaTreeContentProvider;
import com.ibm.carma.ui.view.DefaultCarmaViewerComparator;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * Provides a standard way for controls to display RAM objects (such as Enterprise, Repository, Resource Container, Resource)
 * in a tree view.
 * 
 */
public class CARMATreeViewer extends TreeViewer {

	public static final String COPYRIGHT = "Copyright Example Corp. 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Construct a CARMATreeViewer with default Content Provider: CarmaTreeContentProvider
	 * @param parent
	 * @param style
	 * @see com.ibm.carma.ui.view.CarmaTreeContentProvider
	 */
	public CARMATreeViewer(Composite parent, int style) {
		// Delegates to the three-argument constructor, so the default content provider is always a
		// new CarmaTreeContentProvider instance.
		this(parent, style, new CarmaTreeContentProvider());
	}

	/**
	 * Construct a CARMATreeViewer with customized Content Provider
	 * @param parent
	 * @param style
	 * @param contentProvider
	 */
	public CARMATreeViewer(Composite parent, int style, IContentProvider contentProvider) {
		// The content provider is set before createContents so that it is in place before the
		// label provider, comparator and hash lookup are configured.
		super(parent, style);
		setContentProvider(contentProvider);
		createContents();
	}

	/**
	 * Construct a CARMATreeViewer with default style and default Content Provider
	 * @param parent
	 */
	public CARMATreeViewer(Composite parent) {
		this(parent, new CarmaTreeContentProvider());
	}

	/**
	 * Construct a CARMATreeViewer with customized Content Provider and default style
	 * @param parent
	 * @param contentProvider
	 */
	public CARMATreeViewer(Composite parent, IContentProvider contentProvider) {
		super(parent);
		setContentProvider(contentProvider);
		createContents();
	}

	/**
	 * Common contents for all constructors
	 */
	protected void createContents() {
		setLabelProvider(ViewUtils.createDecoratingLabelProvider(new CarmaLabelProvider()));
		setComparator(new DefaultCarmaViewerComparator());		
		addDoubleClickListener(new DoubleClickListener(this));
		// JFace only allows hash lookup before any input is set, so this must stay in construction
		// and ahead of any setInput call.
		setUseHashlookup(true);
	}
	
	/**
	 * If double click, then Expand/Collapse selected TreeNode 
	 * 
	 */
	class DoubleClickListener implements IDoubleClickListener {
		private TreeViewer viewer;
		
		public DoubleClickListener(TreeViewer viewer) {
			this.viewer = viewer;
		}
		
		public void doubleClick(DoubleClickEvent e) {
			ISelection sel = e.getSelection();
			if (sel instanceof IStructuredSelection) {
				Object element = ((IStructuredSelection) sel).getFirstElement();
				if (viewer.getExpandedState(element)) {
					viewer.collapseToLevel(element, 1);
				} else {
					viewer.expandToLevel(element, 1);
				}
			}
		}	
		
	}
	
}
