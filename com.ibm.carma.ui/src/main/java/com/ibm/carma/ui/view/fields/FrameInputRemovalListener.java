/*
 * Keeps a frame list's navigation history pointing at live objects when model elements are
 * removed. init subscribes to registry changes and attaches this listener to each CARMA already
 * registered, and dispose undoes both, so the two calls should be paired. When an item goes away,
 * any frame showing it or something inside it is switched to the item's parent. If that frame is
 * the current one, the visible viewer is reset too.
 */
package com.ibm.carma.ui.view.fields;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.util.RemoveChildrenListener;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaRegistryListener;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.framelist.FrameList;
import org.eclipse.ui.views.framelist.TreeFrame;
import org.eclipse.ui.views.framelist.TreeViewerFrameSource;

public class FrameInputRemovalListener extends RemoveChildrenListener implements CarmaRegistryListener
{
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";

    private FrameList _framelist;

    public FrameInputRemovalListener(FrameList framelist)
    {
        _framelist = framelist;
    }

    public void init()
    {
        CarmaRegistry.getRegistry().addCarmaRegistryListener(this);

        for (CARMA carma : CarmaRegistry.getRegistry().getCarmas())
        {
            addAdapter(carma);
        }
    }

    public void dispose()
    {
        for (CARMA carma : CarmaRegistry.getRegistry().getCarmas())
        {
            removeAdapter(carma);
        }
        CarmaRegistry.getRegistry().removeCarmaRegistryListener(this);
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public void removedItem(final Object parent, final Object item)
    {
        // Only EMF objects can be checked for containment below, so anything else is ignored.
        if (!(item instanceof EObject))
        {
            return;
        }

        // Every frame is checked, not just the current one, so back and forward navigation never
        // lands on a removed object.
        for (int i = 0; i < _framelist.size(); i++)
        {
            TreeFrame frame = (TreeFrame) _framelist.getFrame(i);
            Object input = frame.getInput();
            // isAncestor is also true when the frame input is the removed item itself.
            if (input instanceof EObject &&
                EcoreUtil.isAncestor((EObject) item, (EObject) frame.getInput()))
            {
                frame.setInput(parent);
                if (i == _framelist.getCurrentIndex())
                {
                    // Only the current frame needs the viewer reset; other frames just keep the
                    // new input until the user navigates to them.
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        @SuppressWarnings("synthetic-access")
                        public void run()
                        {
                            ((TreeViewerFrameSource) _framelist.getSource()).getViewer().setInput(parent);
                        }
                    });
                }
            }
        }
    }

    public void carmaAdded(CarmaRegistry registry, CARMA carma)
    {
        addAdapter(carma);
    }

    public void carmaRemoved(CarmaRegistry registry, CARMA carma)
    {
        removeAdapter(carma);
        // The registry is passed as the parent, so frames showing the removed CARMA fall back to
        // the registry as their input.
        removedItem(registry, carma);
    }
}
