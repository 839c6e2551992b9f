/*
 * Supplies tree content for a JFace viewer over a CARMA EMF model and keeps that viewer in step
 * with model changes. getChildren, hasChildren and getParent map each model type to its child
 * list. A Filterable parent with more than one filter shows filter-content nodes, and one with a
 * single filter shows that filter's resolved result. When a child list throws
 * NotSynchronizedException, a StatusDisplay placeholder is returned and a refresh job is
 * scheduled; the job's completion handler removes the placeholder. CarmaListener turns EMF add,
 * remove and attribute notifications into viewer updates on the display thread, and plain
 * additions are batched through the static CarmaViewRefresher. The viewer is stored by
 * inputChanged or setViewer and read by the listener and the job callback.
 */
package com.ibm.carma.ui.widget;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.Filterable;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.impl.FilterContentImpl;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.job.RefreshJob;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public abstract class BasicCARMATreeContentProvider implements
        ITreeContentProvider {

    public static final String COPYRIGHT = "Copyright Example Vendor 2006, 2010. All Rights Reserved";

    /**
     * Returns null until inputChanged or setViewer has stored a viewer.
     */
    public Viewer getCarmaViewer() {
        return this.carmaViewer;
    }

    // the view that this provides content for
    protected Viewer carmaViewer = null;

    //  the listener used to update the viewer with new resources
    protected class CarmaListener extends EContentAdapter {

        // store the feature ID for local extensions to avoid having to
        // continually get it off the metamodel
        final int extensionFeatureID = ModelPackage.Literals.CARMA_RESOURCE__LOCAL_EXTENSION
                .getFeatureID();

        public CarmaListener() {
            super();
        }

        @Override
        public void notifyChanged(Notification notification) {
            // The superclass call must come first, because EContentAdapter uses it to attach
            // itself to newly contained objects and detach from removed ones, so later
            // notifications from them reach this listener.
            super.notifyChanged(notification);

            // removals and additions update the tree, attribute changes refresh
            switch (notification.getEventType()) {
            case Notification.REMOVE:
                // For REMOVE the notifier is the owning parent and the old value is the removed
                // child; ADD below passes the new value the same way.
                remove(notification.getNotifier(), notification.getOldValue());
                break;
            case Notification.ADD:
                add(notification.getNotifier(), notification.getNewValue());
                break;
            case Notification.SET:
            case Notification.UNSET:
                // Only attribute changes reach refresh, so a SET or UNSET of a reference feature
                // causes no viewer update here.
                if ((notification.getFeature() instanceof EAttribute)) {
                    refresh(notification);
                }
                break;
            }
        }

        /**
         * Filter-node additions refresh the parent's subtree and expand the child one level.
         * Resources added under a parent with several filters are dropped, and other additions are
         * batched through CarmaViewRefresher. Viewers that are not trees get a full refresh.
         */
        protected void add(final Object parent, final Object child) {
            // do nothing if not the right type of object
        	dumpCache();
        	// The test passes if either side is a filter node, so any child added under a
        	// FilterContentImpl still updates the tree.
        	if (!(child instanceof CARMAResource)
                    && !(child instanceof RepositoryManager)
                    && !(child instanceof CARMA)
                    && !(child instanceof FilterContentImpl)
                    && !(parent instanceof FilterContentImpl)) {
                return;
            }

            if (carmaViewer instanceof TreeViewer) {
                if ((child instanceof FilterContentImpl)
                        || (parent instanceof FilterContentImpl)) {
                    // asyncExec runs the refresh later on the display thread, so the viewer is
                    // only touched from there.
                    Display.getDefault().asyncExec(new Runnable() {
                        public void run() {
                            TreeViewer carmaTree = (TreeViewer) carmaViewer;
                            carmaTree.refresh(parent, true);
                            carmaTree.expandToLevel(child, 1);
                        }
                    });
                } else {
                    // A parent with more than one filter shows FilterContentImpl nodes instead of
                    // its resources (see getChildrenList), so the new resource has no direct item
                    // under it.
                    if ((parent instanceof Filterable)
                            && (((Filterable) parent).getFilters().size() > 1)) {
                        return;
                    } else {
                        TreeViewer carmaTree = (TreeViewer) carmaViewer;
                        // addChild only records the parent and schedules a delayed job, so it can
                        // run on the notifying thread; the actual refresh reaches the display
                        // thread later.
                        CarmaViewRefresher.addChild(carmaTree, parent, child);
                    }
                }
            } else {
                Display.getDefault().asyncExec(new Runnable() {
                    public void run() {
                        carmaViewer.refresh();
                    }
                });
            }
        }

        /**
         * Everything runs on the display thread. A child under a filter node causes that node to
         * be re-read, while other children are removed as single items without re-reading their
         * siblings.
         */
        protected void remove(final Object parent, final Object child) {
            dumpCache();
            Display.getDefault().asyncExec(new Runnable() {

                public void run() {
                    if (carmaViewer instanceof TreeViewer) {
                        TreeViewer carmaTree = (TreeViewer) carmaViewer;
                        if (parent instanceof FilterContentImpl) {
                            carmaTree.refresh(parent, true);
                        } else {
                            carmaTree.remove(parent, new Object[] { child });
                        }

                        // When a filter node itself goes away, the parent is re-read and expanded
                        // one level so that its new children become visible.
                        if (child instanceof FilterContentImpl) {
                            carmaTree.refresh(parent, true);
                            carmaTree.expandToLevel(parent, 1);
                        }
                    } else {
                        carmaViewer.refresh();
                    }
                }
            });
        }

        /**
         * The viewer change is posted to the display thread. A change to a resource's local
         * extension refreshes the notifier's subtree, and other attributes only update the
         * notifier's own item for that property name.
         */
        protected void refresh(final Notification not) {
            Display.getDefault().asyncExec(new Runnable() {

                public void run() {
                    if (carmaViewer instanceof StructuredViewer) {
                        // refresh the notifier and below if a local extension
                        // on a resource is changed, otherwise just update it
                        // (a scalar)
                        if (not.getNotifier() instanceof CARMAResource
                                && not.getFeatureID(CARMAResource.class) == extensionFeatureID) {
                            ((StructuredViewer) carmaViewer).refresh(not
                                    .getNotifier());
                        } else {
                            ((StructuredViewer) carmaViewer).update(not
                                    .getNotifier(),
                                    new String[] { ((EAttribute) not
                                            .getFeature()).getName() });
                        }
                    } else {
                        // Viewers that are not StructuredViewers fall back to a full refresh.
                        carmaViewer.refresh();
                    }
                }
            });
        }
    }

    public void dispose() {
    }

    /**
     * Stores the viewer so that listener callbacks and the refresh job's completion handler can
     * reach it, then clears cached data through dumpCache.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        setViewer(viewer);
        dumpCache();
    }

    public void setViewer(Viewer newViewer) {
        carmaViewer = newViewer;
    }

    /**
     * Returns null for element types getChildrenList does not handle, and the placeholder array
     * from SynchronizeChildren when the children are not loaded yet.
     */
    public Object[] getChildren(Object parentElement) {
        try {
            List children = getChildrenList(parentElement);
            return children == null ? null : children.toArray();
        } catch (NotSynchronizedException nse) {
            return SynchronizeChildren(parentElement, nse);
        }
    }

    /**
     * Returns a one-element array holding a StatusDisplay placeholder and schedules a refresh job
     * for the parent. Returns null, with no job, when the parent is not a CARMA, RepositoryManager
     * or ResourceContainer or when its name is null.
     */
    protected Object[] SynchronizeChildren(final Object parentElement,
            NotSynchronizedException nse) {
        if (Policy.DEBUG) {
            TraceUtil.trace(this, "NotSynchronizedException Caught", nse);
        }

        //	Create a status display to show the user that something is happening.
        final StatusDisplay sd = new StatusDisplay(1);

        // The name only labels the job: the identifier for CARMA, and getName for the other two
        // types.
        String elementName = null;
        if (parentElement instanceof CARMA) {
            elementName = ((CARMA) parentElement).getIdentifier();
        } else if (parentElement instanceof RepositoryManager) {
            elementName = ((RepositoryManager) parentElement).getName();
        } else if (parentElement instanceof ResourceContainer) {
            elementName = ((ResourceContainer) parentElement).getName();
        }
        if (null == elementName) {
            return null;
        }

        // The rule built from the parent is set on the job before scheduling, so the job framework
        // orders it against jobs whose rules conflict.
        ISchedulingRule refreshJobRule = new CarmaRefreshJobRule(parentElement);

        Job job = createRefreshJob(elementName, parentElement);
        job.addJobChangeListener(new JobChangeAdapter() {
            @Override
            public void done(final IJobChangeEvent event) {
                if (Policy.DEBUG) {
                    TraceUtil.trace(this, "Job with Name '"
                            + event.getJob().getName()
                            + "' just finished with status "
                            + event.getResult().getMessage()
                            + "... going to remove " + sd + " from Viewer.",
                            null);
                }
                // done runs on the job's thread, so the viewer work is posted to the display
                // thread.
                Display.getDefault().asyncExec(new Runnable() {
                    public void run() {
                        if (carmaViewer instanceof TreeViewer) {
                            ((TreeViewer) carmaViewer).remove(sd);
                            // On failure the parent is collapsed and marked not expanded, so no
                            // children are shown. On success it is re-read from the model and
                            // expanded again.
                            if (!event.getResult().isOK()) {
                                ((TreeViewer) carmaViewer).collapseToLevel(
                                        parentElement, AbstractTreeViewer.ALL_LEVELS);
                                ((TreeViewer) carmaViewer)
                                        .setExpandedState(parentElement, false);
                            }else{
                            	 ((TreeViewer) carmaViewer).refresh(parentElement);
                            	((TreeViewer) carmaViewer)
                                .setExpandedState(parentElement, true);
                            }
                        } else if (carmaViewer != null) {
                            // A null viewer is skipped, and any other viewer type gets a full
                            // refresh.
                            carmaViewer.refresh();
                        }
                    }
                });
            }
        });

        job.setRule(refreshJobRule);
        job.schedule();

        // The placeholder is the parent's only child until the done handler removes it.
        return new Object[] { sd };
    }

    /**
     * Overridable factory. The job name is the localized "expand.job.name" string with elementName
     * inserted.
     */
    protected Job createRefreshJob(String elementName, Object parentElement) {
        return new RefreshJob(CarmaUIPlugin.getResourceString("expand.job.name",
                new Object[] { elementName }), new Object[] { parentElement });
    }

    /**
     * Filterable is tested before RepositoryManager and ResourceContainer, so any of these that is
     * also Filterable with filters returns filtered content. With filters "A" and "B" it returns
     * the filter-content list, with just "A" it returns resolveFilter("A"), and with none it falls
     * through to the plain child list.
     */
    protected List getChildrenList(Object parentElement)
            throws NotSynchronizedException {
        if (Policy.DEBUG) {
            TraceUtil.trace(this, "CRCProvider.getChildrenList() called with "
                    + parentElement, null);
        }

        if (parentElement instanceof CARMA) {
            List whyDoINeedAnArray = ((CARMA) parentElement)
                    .getRepositoryManagers();
            return whyDoINeedAnArray;
        } else if (parentElement instanceof Filterable) {
            Filterable filterable = (Filterable) parentElement;

            if (filterable.getFilters() != null
                    && filterable.getFilters().size() > 1) {
                List returnList = (List) filterable
                        .eGet(ModelPackage.Literals.FILTERABLE__FILTER_CONTENT);
                return returnList;
            } else if (filterable.getFilters() != null
                    && filterable.getFilters().size() == 1) {
                String curFilter = (String) filterable.getFilters().get(0);
                List returnList = filterable.resolveFilter(curFilter);
                return returnList;
            }

            if (parentElement instanceof RepositoryManager) {
                List repositoryInstances = ((RepositoryManager) parentElement)
                        .getRepositoryInstances();
                return repositoryInstances;
            } else if (parentElement instanceof ResourceContainer) {
                List childRepositoryInstances = ((ResourceContainer) parentElement)
                        .getContainerContents();
                return childRepositoryInstances;
            }
        } else if (parentElement instanceof FilterContentImpl) {
            FilterContentImpl filter = (FilterContentImpl) parentElement;
            // A filter node's children come from resolving its typed key on its eContainer, so
            // that container must be Filterable for the cast to hold.
            return ((Filterable) filter.eContainer()).resolveFilter(filter
                    .getTypedKey());
        }

        // finally if no results (ie RepositoryInstance), just return null
        return null;
    }

    /**
     * Mirrors getChildrenList: a resource's parent is the filter node that holds it when its
     * container shows several filter nodes, and the container itself otherwise.
     */
    public Object getParent(Object element) {
        // limit based on type since not all other objects which would return
        // this contain parents
        if (element instanceof RepositoryManager) {
            return ((RepositoryManager) element).getCARMA();
        } else if (element instanceof CARMAResource) {
            // return the container, unless it holds several filter views; then
            // return the "FilterView" instance containing this resource
            CARMAResource child = (CARMAResource) element;
            EObject parent = child.eContainer();
            if (parent == null) {
                return null;
            }
            List pretender = (List) parent
                    .eGet(ModelPackage.Literals.FILTERABLE__FILTER_CONTENT);
            if (pretender != null && pretender.size() > 1) {
                Iterator pretenderItr = pretender.iterator();
                // walk the views and find the right one
                while (pretenderItr.hasNext()) {
                    FilterContentImpl curView = (FilterContentImpl) pretenderItr
                            .next();
                    // The first filter node whose typed value contains the resource's member id is
                    // returned; if none matches, the loop ends and the method returns null.
                    if (curView.getTypedValue().contains(child.getMemberId())) {
                        return curView;
                    }
                }
            } else {
                return parent;
            }
        } else if (element instanceof FilterContentImpl) {
            FilterContentImpl filterView = (FilterContentImpl) element;
            return filterView.eContainer();
        }
        return null;
    }

    /**
     * An unsynchronized element reports true so that the tree shows an expander; expanding it
     * calls getChildren, which schedules the load.
     */
    public boolean hasChildren(Object element) {
        try {
            int numElements = getChildCount(element);
            if (numElements > 0) {
                return true;
            }
        } catch (NotSynchronizedException nse) {
            return true;
        }
        return false;
    }

    /**
     * Counts through getChildrenList, and a null list counts as zero; NotSynchronizedException
     * passes to the caller.
     */
    protected int getChildCount(Object element) throws NotSynchronizedException {
        if (Policy.DEBUG) {
            TraceUtil.trace(this, "CRCProvider.getChildrenCount() called with "
                    + element, null);
        }

        List elements = getChildrenList(element);
        return elements != null ? elements.size() : 0;
    }

	/**
	 * Empty hook that runs on input change and before each add or remove notification is handled.
	 */
	protected void dumpCache(){
    
    }
    
    // batches child additions per viewer and parent and refreshes them in a delayed job
    protected static class CarmaViewRefresher{
        /**
         * True from the moment a refresh job is scheduled until getRunnables runs, so addChild
         * schedules at most one job at a time.
         */
        private static boolean jobQueued = false;
        /**
         * childCount counts additions since the last flush, jobChildCount snapshots it when a job
         * is scheduled, and jobSkipCount counts consecutive postponements.
         */
        private static int childCount = 0;
        private static int jobChildCount = 0;
        private static int jobSkipCount = 0;
        /**
         * Maps viewer to parent to added children, in insertion order. Only the viewer and parent
         * keys are read when building refreshes.
         */
        private static LinkedHashMap<TreeViewer, LinkedHashMap<Object,List<Object>>> addChildren = null;
        
        /**
         * Synchronized on the class, so it never interleaves with getRunnables. The first addition
         * schedules a job 100 ms later.
         */
        public static synchronized void addChild(TreeViewer viewer, Object parent, Object object){
            if (CarmaViewRefresher.addChildren == null){
                CarmaViewRefresher.addChildren = new LinkedHashMap<TreeViewer, LinkedHashMap<Object, List<Object>>>();
            }
            LinkedHashMap<Object,List<Object>> list = CarmaViewRefresher.addChildren.get(viewer);
            if (list == null){
                list = new LinkedHashMap<Object,List<Object>>();
                CarmaViewRefresher.addChildren.put(viewer, list);
            }
            List<Object> children = list.get(parent);
            if (children == null){
                children = new ArrayList<Object>(100);
                list.put(parent,children);
            }
            children.add(object);
            childCount++;
            if (!jobQueued){
		        Job job = new Job("Refresh Tree Job") {

		            @Override
		            protected IStatus run(IProgressMonitor monitor) {
		                internalRefreshTree();
		                return Status.OK_STATUS;
		            }

		        };
		        job.schedule(100);
                jobChildCount = childCount;
		        jobQueued = true;
            }
        }
        
        /**
         * Clears jobQueued first so that a later addChild can queue again. For example, with
         * jobChildCount 5 and childCount 8, the job is rescheduled with jobChildCount 8 and
         * jobSkipCount 1. After 100 consecutive postponements, about 10 seconds of 100 ms delays,
         * it flushes anyway.
         */
        private static synchronized List<Runnable> getRunnables(){
            jobQueued = false;
            if (CarmaViewRefresher.addChildren == null){
                jobSkipCount = 0;
                childCount = 0;
                jobChildCount = 0;
                return null;
            }
            // children are still arriving: postpone the refresh a limited number of times
            if ((childCount > jobChildCount) && (jobSkipCount < 100)){
		        Job job = new Job("Refresh Tree Job") {
		
		            @Override
		            protected IStatus run(IProgressMonitor monitor) {
		                internalRefreshTree();
		                return Status.OK_STATUS;
		            }
		
		        };
		        job.schedule(100);
		        jobSkipCount += 1;
                jobChildCount = childCount;
		        jobQueued = true;
		        return null;
            }
            // Counters reset, then one runnable is built for each pair of live viewer and parent.
            jobSkipCount = 0;
	        childCount = 0;
            jobChildCount = 0;
            List<Runnable> runnables = new ArrayList<Runnable>();
            List<TreeViewer> toRemove = new ArrayList<TreeViewer>();
            for(Map.Entry<TreeViewer, LinkedHashMap<Object, List<Object>>> viewer : addChildren.entrySet()){
                final TreeViewer trigViewer = viewer.getKey();
                // Viewers that are null or whose tree is missing or disposed are dropped from the
                // map.
                if ((trigViewer== null) || (trigViewer.getTree() == null) || trigViewer.getTree().isDisposed()){
                    toRemove.add(trigViewer);
                    continue;
                }
                for(Map.Entry<Object,List<Object>> parent : viewer.getValue().entrySet()){
                    final Object trigParent = parent.getKey();
                    Runnable r = new Runnable(){
            
                        public void run() {
                            // Disposal is checked again when the runnable runs, because the tree
                            // can be disposed between building and running.
                            if ((trigViewer.getTree() != null) && !trigViewer.getTree().isDisposed()){
                                trigViewer.refresh(trigParent);
                            }
                        }
                        
                    };
                    runnables.add(r);
                }
            }
            // Removal waits until after the loop, because removing during the entrySet iteration
            // would throw ConcurrentModificationException.
            for(TreeViewer delViewer : toRemove){
                addChildren.remove(delViewer);    
            }
            return runnables;
        }
        
        /**
         * Only getRunnables holds the class lock, so the asyncExec posts happen outside it. A null
         * result means there is nothing to do or the job was rescheduled.
         */
        public static void internalRefreshTree(){
        	List<Runnable> runnables = getRunnables();
        	if (runnables == null){
        	    return;
        	}
            for(Runnable refreshRunnable : runnables){
                 Display.getDefault().asyncExec(refreshRunnable);
            }  
        }
        
    }
}
