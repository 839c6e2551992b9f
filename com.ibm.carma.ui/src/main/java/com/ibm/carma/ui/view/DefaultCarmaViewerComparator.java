package com.ibm.carma.ui.view;

import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.ui.widget.StatusDisplay;

import java.text.Collator;

import org.eclipse.jface.viewers.ViewerComparator;

/**
 *	Orders the contents of the Carma views by category, then by label.
 */
public class DefaultCarmaViewerComparator extends ViewerComparator {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved";
	
	public DefaultCarmaViewerComparator() {
		// Within one category, labels are compared with the default-locale collator.
		super(Collator.getInstance());
	}
	
	/**
     * Returns a category for the given element: status nodes first, then
     * repository instances, containers, contents and everything else.
     * @param element the element to check
     * @return a category
     */
	public int category(Object element) {
		if (element instanceof StatusDisplay) {
			// Status nodes are ranked above the Projects.
			return 0;
		}
		if (element instanceof RepositoryInstance) {
			// Element is a project, return 1.
			return 1;
		}
		if (element instanceof CARMAContainer) {
			// Element is a folder, return 2.
			return 2;
		}
		if (element instanceof CARMAContent) {
			// Element is a file, return 3.
			return 3;
		}
        // Anything else sorts after files.
        return 10;
    }
}
