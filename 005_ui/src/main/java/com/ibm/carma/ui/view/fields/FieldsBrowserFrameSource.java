package com.ibm.carma.ui.view.fields;

import org.eclipse.jface.viewers.AbstractTreeViewer;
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
		super((AbstractTreeViewer) browser.getViewer());
		this.browser = browser;
	}

	protected TreeFrame createFrame(Object input) {
		TreeFrame frame = super.createFrame(input);
		String name = browser.getFrameName(input);
		if (name != null) {
			frame.setName(name);
			frame.setToolTipText(name);
		}
		return frame;
	}

	protected void frameChanged(TreeFrame frame) {
		super.frameChanged(frame);
		browser.updateContentDescription();
	}
}
