/*
 * Shows a tree for choosing a parent container. Members are filtered out of the viewer, and a node
 * shows an expander only when a ResourceContainer lies below it, directly or behind filter nodes.
 * For containers and repository managers, a disabled custom action hides the expander; otherwise
 * the child list is scanned, recursing into FilterContentImpl entries. An unsynchronized child
 * list counts as having children so the node stays expandable. getSelectedResource narrows the
 * superclass result to ResourceContainer.
 */
package com.ibm.carma.ui.widget;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.impl.FilterContentImpl;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.widget.RAMContentProvider;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

public class CARMAContainerSelectionGroup extends CarmaResourceSelectionGroup {
    public static final String COPYRIGHT = "Copyright Example Vendor 2006, 2010. All Rights Reserved";

    public CARMAContainerSelectionGroup(Composite parent, Listener listener) {
        super(parent, listener);
    }

    public CARMAContainerSelectionGroup(Composite parent, Listener listener,
            int messageStringWidth) {
        super(parent, listener, messageStringWidth);
    }

    protected String getGroupLabel() {
        return CarmaUIPlugin.getResourceString("new_container_select_msg");
    }

    /**
     * The filter is added after the superclass has created the viewer, so only containers and
     * other non-member nodes are displayed.
     */
    protected void createCARMATreeViewer(int width) {
        super.createCARMATreeViewer(width);
        viewer.addFilter(new ViewerFilter() {
            public boolean select(Viewer testViewer, Object parentElement,
                    Object element) {
                // don't filter on containers, only items
                return !(element instanceof CARMAMember);
            }
        });
    }

    protected IContentProvider getContentProvider() {
        return new RAMContentProvider() {
            // A filter node answers for its owning element, and any other type reports no
            // children.
            public boolean hasChildren(Object element) {
                if (element instanceof ResourceContainer) {
                    return checkAction(((ResourceContainer) element), element,
                            "carma.container.contents");
                }
                if (element instanceof RepositoryManager) {
                    return checkAction(((RepositoryManager) element), element,
                            "carma.ram.instances");
                }
                if (element instanceof FilterContentImpl) {
                    FilterContentImpl filter = (FilterContentImpl) element;
                    return hasChildren(filter.eContainer());
                } else {
                    return false;
                }
            }

            // A missing action does not block expansion, while a disabled one always hides the
            // expander.
            public boolean checkAction(CustomActionAccepter acceptor,
                    Object element, String action) {
                try {
                    Action ccAction = acceptor.findActionFor(action);
                    if (ccAction != null) {
                        if (ccAction.isDisabled()) {
                            // never display if item is disabled
                            return false;
                        }
                    }
                    return checkChild(element);
                } catch (NotSynchronizedException nse) {
                    return true;
                }
            }

            // Returns true on the first ResourceContainer found. A filter node is searched
            // recursively through its own children, so a container nested behind filters still
            // counts.
            public boolean checkChild(Object element)
                    throws NotSynchronizedException {
                List elements = getChildrenList(element);
                Iterator elementIterator = elements.iterator();
                Object curElement;
                while (elementIterator.hasNext()) {
                    curElement = elementIterator.next();
                    if (curElement instanceof ResourceContainer) {
                        return true;
                    } else if (curElement instanceof FilterContentImpl) {
                        if (checkChild(curElement)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        };
    }

    /**
     * Returns the selected resource in the viewer. Convenience method on top
     * of superclass's getSelectedResource method.
     * @return selected ResourceContainer or null if no container selected.
     */
    public ResourceContainer getSelectedResource() {
        return (ResourceContainer) super.getSelectedResource();
    }

}
