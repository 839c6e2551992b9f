/*
 * Refreshes an array of model objects in the background. For each item, run picks one or more
 * filter strings and hands each filter to pickRefesh, which dispatches by type to refreshCARMA,
 * refreshRAM or refreshContainer. Each refresh method reconnects first if needed, spending a
 * quarter of its 1000 ticks on that. It turns a CoreException into a returned status, and run
 * gathers every non-OK status into one MultiStatus. Subclasses change which member info is fetched
 * by overriding refreshFilterable and calculateContainerAction.
 */
package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.Filterable;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.impl.FilterContentImpl;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.DefineCarmaFiltersRegistry;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.util.EList;

/**
 * Job for refreshing a group of CARMA resources.  
 */
public class RefreshJob extends FileExtensionJob {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    // TODO: revisit how much time is needed to dispatch commands to the
    // target.  For now, use the granularity of 1000 ticks.
    private final int TICKS = 1000;

    /*
     * If the resources are refreshed through filtering, this wildcard is
     * given to the refresh() method to indicate that all resources should be
     * refreshed.
     * 
     * Other filters could be defined another way, but this wildcard value is
     * the de-facto standard for Carma*.
     */
    protected final String WILDCARD = "*"; //$NON-NLS-1$

    //Resources currently being refreshed, not to be confused with elements,
    //which is the group of resources that the user sees in the RSE tree.
    protected Object[] resources = null;

    // TODO: can vary this filter by the selection
    protected String defaultFilter = null;

    /**
     * Read from the "refresh_direct" preference by the first two constructors, and the filter
     * constructor reaches it by delegation. When true, run passes depth 0 and refreshCARMA
     * schedules no repository-manager refresh; when false, run passes depth -1.
     */
    protected boolean directChildrenOnly = true;

    /**
     * Create a new job
     * 
     * @param name  the name shown for the job in the UI
     * @param resources  the resources to refresh
     */
    public RefreshJob(String name, Object[] resources) {
        super(name);
        // Reads resources.length before anything else, so a null array throws NullPointerException
        // here. The second constructor does not set this count.
        this.getTaskMemento().customActionAccepterCount = resources.length;
        this.resources = resources;
        directChildrenOnly = CarmaUIPlugin.getDefault().getPreferenceStore()
                .getBoolean("refresh_direct");//$NON-NLS-1$
    }

    /**
     * Keeps the caller's retrieveExtensions choice; refreshCARMA uses this constructor to pass its
     * own extension setting on to the jobs it schedules.
     */
    public RefreshJob(String name, Object[] resources, boolean retrieveExtensions) {
        super(name, retrieveExtensions);
        this.resources = resources;
        directChildrenOnly = CarmaUIPlugin.getDefault().getPreferenceStore()
                .getBoolean("refresh_direct");//$NON-NLS-1$
    }
    
    public RefreshJob(String name, Object[] resources, String filter) {
        // Delegating to the first constructor means the preference is read and the count is set. A
        // non-null filter then overrides the per-item filter choice in run.
        this(name, resources);
        defaultFilter = filter;
    }

    protected boolean refreshDirectChildrenOnly() {
        return directChildrenOnly;
    }

    @Override
    public IStatus run(IProgressMonitor monitor) {
        // Total work is one TICKS block per resource, e.g. 3 resources give 3000 ticks; each
        // filter refresh below takes a SubProgressMonitor of TICKS.
        monitor.beginTask(CarmaUIPlugin.getResourceString("refresh.task.name"), this.resources.length //$NON-NLS-1$
                * TICKS);
        final MultiStatus returnStatus = new MultiStatus(
                "com.ibm.carma.ui", -1, CarmaUIPlugin.getResourceString("error.refresh.multi"), //$NON-NLS-1$ //$NON-NLS-2$
                null);
        try {
            for (Object item : this.resources) {
                IStatus status = Status.OK_STATUS;
                String singleFilter = WILDCARD;
                Collection<String> currentFilters = null;
                // Filter choice order: a defaultFilter wins outright; a FilterContentImpl is
                // swapped for its container and its typed key becomes the only filter; any other
                // Filterable supplies its own stored filters.
                if (defaultFilter != null) {
                    singleFilter = defaultFilter;
                } else if (item instanceof FilterContentImpl) {
                    // handles refresh of filters
                    FilterContentImpl filterItem = (FilterContentImpl)item;
                    // The item is replaced so that pickRefesh dispatches on the container that
                    // owns the filter, not on the filter node itself.
                    item = filterItem.eContainer();
                    singleFilter = filterItem.getTypedKey();
                    currentFilters = Collections.singleton(singleFilter);
                } else if (item instanceof Filterable) {
                    currentFilters = ((Filterable)item).getFilters();
                }
                // Reached when there is a defaultFilter (which never sets currentFilters above) or
                // when the item has no stored filters.
                if (currentFilters==null || currentFilters.isEmpty()) {
                    // This condition will run for non-default, Filterable items
                    if (defaultFilter != null) {
                        currentFilters = Collections.singleton(defaultFilter);
                    }
                    else {
                        // The registry gives a filter for the item; a null result cancels the
                        // whole job at once, dropping any statuses collected for earlier items.
                        // The finally block still calls monitor.done.
                        DefineCarmaFiltersRegistry defineCarmaFiltersRegistry = DefineCarmaFiltersRegistry.getRegistry();
                        String newFilter = defineCarmaFiltersRegistry.getFilter(item);
                        if (null == newFilter) {
                            return Status.CANCEL_STATUS;
                        }
                        // An empty string means "no specific filter": the item's own filters are
                        // tried, and failing those the "*" wildcard, e.g. a CARMA item with an
                        // empty registry result is refreshed with "*".
                        if (newFilter != null && !newFilter.isEmpty()) {
                            currentFilters = Collections.singleton(newFilter);
                        } else {
                            if (item instanceof Filterable) {
                                currentFilters = ((Filterable)item).getFilters();
                            }
                            if (currentFilters==null || currentFilters.isEmpty()) {
                                currentFilters = Collections.singleton(singleFilter);
                            }
                        }
                    }
                }
                
                // Each filter is a separate refresh of the same item, e.g. a Filterable with
                // filters "A*" and "B*" is refreshed twice.
                for (String filter : currentFilters) {
	                // refreshes the item by traversing to the tree
	                int depth = 0;
	                if (refreshDirectChildrenOnly()) {
	                    depth = 0;
	                }
	                else {
	                    depth = -1;
	                }
	                // The monitor is checked right after each call, so a cancel takes effect
	                // between filters, not inside one.
	                status = pickRefesh(new SubProgressMonitor(monitor,TICKS), item,
	                        filter, depth);
	                
	                // A cancel returns CANCEL_STATUS at once; errors already added to returnStatus
	                // are not returned.
	                if (monitor.isCanceled() || status.matches(IStatus.CANCEL)) {
	                    return Status.CANCEL_STATUS;
	                }
	                // Failures are collected and the loop goes on to the next filter and item.
	                if (!status.isOK()) {
	                    returnStatus.add(status);
	                }                    
                }
                
            }
        }
        catch (NotSynchronizedException nse) {
            // A NotSynchronizedException or NotConnectedException from any item ends the whole
            // loop. The remaining items are skipped, and the error joins those already collected.
            Status errorStatus = new Status(IStatus.ERROR,"com.ibm.carma.ui",-1, CarmaUIPlugin.getResourceString("error.sync", new Object[0]), nse); //$NON-NLS-1$ //$NON-NLS-2$            
            returnStatus.add(errorStatus);
        } 
        catch (NotConnectedException nce) {
            Status errorStatus = new Status(IStatus.ERROR,"com.ibm.carma.ui",-1, CarmaUIPlugin.getResourceString("error.carma.conn"), nce); //$NON-NLS-1$ //$NON-NLS-2$
            returnStatus.add(errorStatus);
        }
        finally {
            // Runs on every exit, including the early cancel returns inside the loop.
            monitor.done();
        }
        //handle return results based on the status severity level
        if (returnStatus.getChildren().length == 1) {
            LogUtil.log(returnStatus);
            return returnStatus.getChildren()[0];
        } else if (returnStatus.getChildren().length > 1) {
        	LogUtil.log(returnStatus);
            return returnStatus;
        }
        return Status.OK_STATUS;
    }

    /**
     * @see org.eclipse.core.runtime.IStatus
     */
    protected IStatus refreshCARMA(IProgressMonitor monitor, CARMA carma) throws NotConnectedException {
        //Check to make sure the CARMA instance is connected and if it's
        // not,
        //1.  This should only happen if a user connects in the middle of a refresh
        //    and it continues before the messages are picked up by all subscribers
        int ticksLeft = TICKS;
        // Gets 1000 ticks: if the CARMA is disconnected, 250 go to ensureConnected and 750 to the
        // refresh, otherwise all 1000 go to the refresh. A false from ensureConnected cancels.
        monitor.beginTask(carma.getIdentifier(), ticksLeft);
        try {
            if (!carma.isConnected()) {
                int ticksToUse = ticksLeft/4;
                ticksLeft -= ticksToUse;
                if (!ensureConnected(carma, 
                        new SubProgressMonitor(monitor, ticksToUse))) {
                    return Status.CANCEL_STATUS;
                }
            }
            
            // use new SubProgressMonitor here since it is doing the actual refresh
            carma.refresh(new SubProgressMonitor(monitor, ticksLeft));
            // For a deep refresh, repository managers with repository instances set are refreshed
            // by a separately scheduled RefreshJob. It runs on its own, so its outcome is not part
            // of this method's status.
            if (!refreshDirectChildrenOnly()) {
                //refresh RAMs separately
                EList rams;
                try {
                    rams = carma.getRepositoryManagers();
                    ArrayList<RepositoryManager> refreshRAMs = new ArrayList<RepositoryManager>();
                    for (Object obj : rams) {
                        if (obj instanceof RepositoryManager) {
                            RepositoryManager rm = (RepositoryManager)obj;
                            if (rm.isSetRepositoryInstances()) {
                                refreshRAMs.add(rm);
                            }
                        }
                    }
                    
                    if (!refreshRAMs.isEmpty()) {
                        // The three-argument constructor carries over the extension setting but
                        // neither defaultFilter nor the accepter count.
                        RefreshJob ramRefreshJob = new RefreshJob(this.getName(), refreshRAMs.toArray(), this.isExtensionsRequired());
                        ramRefreshJob.schedule();
                    }
                } catch (NotSynchronizedException e) {
                    // This is reached after carma.refresh has already completed, so only the
                    // repository-manager step is skipped.
                    return Status.CANCEL_STATUS;
                }
            }
        } 
        catch (CoreException ce) {
            if (Policy.DEBUG) {
                TraceUtil.trace(this, "caught exception '"+ce.getMessage()+"' while refreshing "+carma.getIdentifier(), ce); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // Returned rather than thrown so that run can add it to its MultiStatus and carry on.
            return ce.getStatus();
        }
        finally {
            monitor.done();
        }
        return Status.OK_STATUS;
    }

    /**
     * @see org.eclipse.core.runtime.IStatus
     */
    protected IStatus pickRefesh(IProgressMonitor monitor, Object item, String filter, int depth) throws NotConnectedException, NotSynchronizedException {
        // Checks CARMA first, then RepositoryManager, then ResourceContainer. Any other object is
        // skipped with OK, and a CARMA ignores filter and depth.
        if (item instanceof CARMA) {
            IStatus status = refreshCARMA(monitor, (CARMA)item);
            return status;
        } 
        else if (item instanceof RepositoryManager) {
            return refreshRAM(monitor, (RepositoryManager)item, filter, depth);
        } 
        else if (item instanceof ResourceContainer) {
            return refreshContainer(monitor, (ResourceContainer)item, filter, depth);
        }
        return Status.OK_STATUS;
    }

    /**
     * Refresh a Filterable.
     * 
     * @see org.eclipse.core.runtime.IStatus
     */
    protected IStatus refreshFilterable(IProgressMonitor monitor, Filterable filterable, String filter, int depth, Object[] parameters) throws NotConnectedException, NotSynchronizedException, CoreException, UnsupportedCARMAOperationException {
        // When extensions are required, the "carma.file-extension" member info is fetched along
        // with the refresh. Failures come back as exceptions, so the returned status is always OK.
        if (isExtensionsRequired()) {
            filterable.refreshWithMemberInfo(monitor, filter, depth, true, new String[] {"carma.file-extension"}, parameters);//$NON-NLS-1$
        }
        else {
            filterable.refresh(monitor, filter, depth, true, parameters);
        }
        
        return Status.OK_STATUS;
    }
    /**
     * Splits 1000 ticks the same way as refreshCARMA: 250 to reconnect if needed, the rest to
     * refreshFilterable. Custom parameters are looked up under "carma.ram.instances", and an
     * unsupported operation is reported through handleUnsupportedCARMAOperationException and
     * treated as success.
     */
    protected IStatus refreshRAM(IProgressMonitor monitor, RepositoryManager rm, String filter, int depth) throws NotConnectedException, NotSynchronizedException {
        int ticksLeft = TICKS;
        monitor.beginTask(rm.getName(), ticksLeft);
        try {
            //Make sure VTAM is connected first before refreshing the repository mgr
            if (!rm.isConnected()) {
                // if not connected then connect before refresh
                int ticksToUse = ticksLeft/4;
                ticksLeft -= ticksToUse;
                if (!ensureConnected(rm, 
                        new SubProgressMonitor(monitor, ticksToUse))) {
                    return Status.CANCEL_STATUS;
                }
            }
            return refreshFilterable(new SubProgressMonitor(monitor, ticksLeft), rm, filter, depth, CustomActionUtil.getCustomParametersForTask(this.getTaskMemento(), rm, "carma.ram.instances")); //$NON-NLS-1$
         } 
        catch (CoreException ce) {
            if (Policy.DEBUG) {
                TraceUtil.trace(this, "caught exception '"+ce.getMessage()+"' while refreshing "+rm.getName(), ce); //$NON-NLS-1$ //$NON-NLS-2$
            }
            return ce.getStatus();
        } catch (UnsupportedCARMAOperationException uco) {
            handleUnsupportedCARMAOperationException(uco, rm, "carma.ram.instances"); //$NON-NLS-1$
            return Status.OK_STATUS;
        }
        finally {
            monitor.done();
        }
    }

    /**
     * @see org.eclipse.core.runtime.IStatus
     */
    protected IStatus refreshContainer(IProgressMonitor monitor, ResourceContainer container, String filter, int depth) throws NotConnectedException, NotSynchronizedException {
        int ticksLeft = TICKS;
        // Connection is checked on the container's repository manager, since the container has no
        // connection of its own.
        monitor.beginTask(container.getName(), ticksLeft);
        try {
            // Make sure VTAM is connected first before refreshing the
            // repository mgr
            if (!container.getRepositoryManager().isConnected()) {
                // if not connected then connect before refresh
                int ticksToUse = ticksLeft / 4;
                ticksLeft -= ticksToUse;
                if (!ensureConnected(container.getRepositoryManager(), new SubProgressMonitor(
                        monitor, ticksToUse))) {
                    return Status.CANCEL_STATUS;
                }
            }
            // On this path half of the remaining ticks go to the contents refresh, e.g. 750 leaves
            // 375 for reading file extensions.
            if (isExtensionsRequired() && extensionsOnContainersOnly()) {
                // perform the refresh of the Container Contents
                int ticksToUse = ticksLeft / 2;
                ticksLeft -= ticksToUse;
                String actionId = "carma.container.contents"; //$NON-NLS-1$
                container.refresh(new SubProgressMonitor(monitor, ticksToUse), filter, depth, true, CustomActionUtil.getCustomParametersForTask(this.getTaskMemento(), container, actionId));

                EList contents = container.getContainerContents();
                // Now refresh the file extension info for all children elements of the container
                ticksToUse = ticksLeft / (contents.size() + 1);
                if (ticksToUse == 0) {
                    ticksToUse = 1;
                }
                Object[] fileExtParameters = null;
                boolean fileExtParametersSet = false;
                if (!fileExtParametersSet) {
                    // The parameters fetched for the container here are passed unchanged to every
                    // child's refreshRAMFileExtension below.
                    fileExtParameters = CustomActionUtil.getCustomParametersForTask(this.getTaskMemento(), container, "carma.resource.info.get"); //$NON-NLS-1$
                    fileExtParametersSet = true;
                }
                // File-extension failures are ignored, so one bad child does not stop the others,
                // and this path still returns OK.
                try {
                    container.refreshRAMFileExtension(new SubProgressMonitor(monitor, ticksToUse), fileExtParameters);
                }
                catch (CoreException e) {}
                catch (UnsupportedCARMAOperationException e) {}
                Iterator iter = contents.iterator();
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    // Only ResourceContainer children get file-extension info; other contents are
                    // skipped.
                    if (obj instanceof ResourceContainer) {
                        if (!fileExtParametersSet) {
                            fileExtParameters = CustomActionUtil.getCustomParametersForTask(this.getTaskMemento(), (ResourceContainer)obj, "carma.resource.info.get"); //$NON-NLS-1$
                            fileExtParametersSet = true;
                        }
                        try {
                            ((ResourceContainer)obj).refreshRAMFileExtension(new SubProgressMonitor(monitor, ticksToUse), fileExtParameters);
                        }
                        catch (CoreException e) {}
                        catch (UnsupportedCARMAOperationException e) {}
                    }
                }
                return Status.OK_STATUS;
            }
            else {
                // Refresh the entire directory tree
                String actionId = calculateContainerAction();
                // Custom parameters are looked up under the action id from
                // calculateContainerAction, which the subclasses override.
                return refreshFilterable(new SubProgressMonitor(monitor, ticksLeft), container, filter, depth, CustomActionUtil.getCustomParametersForTask(this.getTaskMemento(), container, actionId));
            }
        } catch (CoreException ce) {
            if (Policy.DEBUG) {
                TraceUtil.trace(this, "caught exception '"+ce.getMessage()+"' while refreshing "+container.getName(), ce); //$NON-NLS-1$ //$NON-NLS-2$
            }
            return ce.getStatus();
        } catch (UnsupportedCARMAOperationException uco) {
            // Reported under "carma.container.contents" whichever action id was used above.
            handleUnsupportedCARMAOperationException(uco, container, "carma.container.contents"); //$NON-NLS-1$
            return Status.OK_STATUS;
        }
        finally {
            monitor.done();
        }
    }

    /**
     * Returns "carma.container.contents.key" when extensions are required and
     * "carma.container.contents" otherwise.
     */
    protected String calculateContainerAction() {
        // Refresh the entire directory tree
        String actionId = isExtensionsRequired() ? "carma.container.contents.key" : "carma.container.contents"; //$NON-NLS-1$ //$NON-NLS-2$
        return actionId;
    }

}
