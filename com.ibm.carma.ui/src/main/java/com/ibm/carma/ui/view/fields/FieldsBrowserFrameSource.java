package com.ibm.carma.ui.view.fields;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.views.framelist.Frame;
import org.eclipse.ui.views.framelist.IFrameSource;
import org.eclipse.ui.views.framelist.TreeFrame;
import org.eclipse.ui.views.framelist.TreeViewerFrameSource;

/**
 * The go-into frames of the CARMA Fields view: frames are named after the
 * element gone into, and the view shows where it is in its description.
 */
public class FieldsBrowserFrameSource extends TreeViewerFrameSource {

	private final FieldsTableBrowser browser;

	/**
	 * @param browser the Fields view
	 */
	public FieldsBrowserFrameSource(FieldsTableBrowser browser) {
		// The Fields view's viewer must be an AbstractTreeViewer.
		super((AbstractTreeViewer) browser.getViewer());
		this.browser = browser;
	}

	protected TreeFrame createFrame(Object input) {
		TreeFrame frame = super.createFrame(input);
		String name = browser.getFrameName(input);
		// Without label text the frame keeps its default name.
		if (name != null) {
			frame.setName(name);
			frame.setToolTipText(name);
		}
		return frame;
	}

	/**
	 * Goes into one selected connection, repository manager, repository instance or container, which
	 * the flat table of connections or repository managers does not show as expandable.
	 */
	protected Frame getSelectionFrame(int flags) {
		IStructuredSelection selection = (IStructuredSelection) getViewer().getSelection();
		Object element = selection.getFirstElement();
		// Any other selection falls back to the tree's own go-into rules.
		if (selection.size() == 1 && (element instanceof CARMA || element instanceof RepositoryManager
				|| element instanceof ResourceContainer)) {
			TreeFrame frame = createFrame(element);
			// With full context the selection and expanded elements are saved, so going back
			// restores them.
			if ((flags & IFrameSource.FULL_CONTEXT) != 0) {
				frame.setSelection(selection);
				frame.setExpandedElements(getViewer().getExpandedElements());
			}
			return frame;
		}
		return super.getSelectionFrame(flags);
	}

	protected void frameChanged(TreeFrame frame) {
		super.frameChanged(frame);
		// The description follows each frame change, including Back, Forward and Up.
		browser.updateContentDescription();
	}
}
