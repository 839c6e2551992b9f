/*
 * Finds the open CARMA repositories, fields table and history views by their view IDs across all
 * workbench windows, and schedules a filter refresh job when a filter's contents are not yet
 * ready. Each finder walks every window's active page and its view references, matches on the ID,
 * and asks for the part without restoring it, so a view whose part has not been created yields
 * null. getCarmaBrowserViews collects whichever of the three finders return a part.
 */
package com.ibm.carma.ui.view;

import com.ibm.carma.model.Filterable;
import com.ibm.carma.ui.internal.history.HistoryBrowser;
import com.ibm.carma.ui.job.RefreshJob;
import com.ibm.carma.ui.view.fields.FieldsTableBrowser;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * Utilities for gathering and managing model objects for the History and Fields
 * Table views
 */
public class CarmaViewUtils {

    public static final String COPYRIGHT = "Copyright IBM Corporation 2010. All Rights Reserved";

    /**
     * These IDs are compared with IViewReference.getId(); they must equal the IDs under which the
     * views are declared, or the finders return null.
     */
    public static final String CARMA_REPOSITORIES_VIEW_ID = "com.ibm.carma.views.CarmaBrowser";

    public static final String CARMA_FIELDS_TABLE_VIEW_ID = "com.ibm.carma.views.FieldsTableView";

    public static final String CARMA_HISTORY_VIEW_ID = "com.ibm.carma.views.HistoryView";

    /**
     * Retrieve the BaseCarmaBrowser view for the workbench
     * @return
     */
    public static CarmaBrowser getCarmaRepositoriesView() {
        // Every window is scanned. The break leaves only the inner loop, so a match in a later
        // window overwrites one from an earlier window, and the last window containing the view
        // wins.
        CarmaBrowser carmaBrowser = null;

        IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
        if (windows != null) {
            for (IWorkbenchWindow window : windows) {
                IWorkbenchPage page = window.getActivePage();
                if (page != null) {
                    IViewReference[] viewReferences = page.getViewReferences();
                    if (viewReferences != null) {
                        for (IViewReference viewReference : viewReferences) {
                            if (CARMA_REPOSITORIES_VIEW_ID.equals(viewReference.getId())) {
                                // getPart(false) returns null instead of creating the part when
                                // the view is not yet instantiated. The cast requires the part
                                // registered under this ID to be a CarmaBrowser.
                                carmaBrowser = (CarmaBrowser) viewReference.getPart(false);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return carmaBrowser;
    }

    /**
     * Retrieve BaseCarmaBrowser Fields Table view for the workbench
     * @return
     */
    public static FieldsTableBrowser getCarmaFieldsTableView() {
        // This is the same search as getCarmaRepositoriesView using the fields table ID, and the
        // last matching window wins here too.
        FieldsTableBrowser fieldsTableBrowser = null;

        IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
        if (windows != null) {
            for (IWorkbenchWindow window : windows) {
                IWorkbenchPage page = window.getActivePage();
                if (page != null) {
                    IViewReference[] viewReferences = page.getViewReferences();
                    if (viewReferences != null) {
                        for (IViewReference viewReference : viewReferences) {
                            if (CARMA_FIELDS_TABLE_VIEW_ID.equals(viewReference.getId())) {
                                fieldsTableBrowser = (FieldsTableBrowser) viewReference.getPart(false);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return fieldsTableBrowser;
    }

    /**
     * Retrieve BaseCarmaBrowser History view for the workbench
     * @return
     */
    public static HistoryBrowser getCarmaHistoryView() {
        // This is the same walk as the other finders, written with continue for windows without an
        // active page; the result works the same way.
        HistoryBrowser historyBrowser = null;

        IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
        if (windows != null) {
            for (IWorkbenchWindow window : windows) {
                IWorkbenchPage page = window.getActivePage();
                if (page == null) {
                    continue;
                }
                IViewReference[] viewReferences = page.getViewReferences();
                if (viewReferences != null) {
                    for (IViewReference viewReference : viewReferences) {
                        if (CARMA_HISTORY_VIEW_ID.equals(viewReference.getId())) {
                            historyBrowser = (HistoryBrowser) viewReference.getPart(false);
                            break;
                        }
                    }
                }
            }
        }
        return historyBrowser;
    }

    /**
     * Retrieve all BaseCarmaBrowser views for the workbench
     * 
     * @return
     */
    public static IViewPart[] getCarmaBrowserViews() {
        // The result lists repositories, then fields table, then history, and holds zero to three
        // entries.
        IViewPart viewPart = null;

        List<IViewPart> viewParts = new ArrayList<IViewPart>();
        viewPart = CarmaViewUtils.getCarmaRepositoriesView();
        if (viewPart != null) {
            viewParts.add(viewPart);
        }
        viewPart = CarmaViewUtils.getCarmaFieldsTableView();
        if (viewPart != null) {
            viewParts.add(viewPart);
        }
        viewPart = CarmaViewUtils.getCarmaHistoryView();
        if (viewPart != null) {
            viewParts.add(viewPart);
        }

        return viewParts.toArray(new IViewPart[] {});
    }

    /**
     * Adds filter refresh to job for the appropriate object
     * @param mgr
     * @param filter
     */
    public static void addView(Filterable mgr, String filter) {
        // Does nothing for a null manager or a filter that is already ready; otherwise it
        // schedules a RefreshJob for that single object and filter. setUser(true) marks the job as
        // user-initiated so the platform shows its progress, and schedule returns at once while
        // the job runs in the background.
        if (mgr != null) {
            if (!mgr.isFilterReady(filter)) {

                // Creates job
                Job job = new RefreshJob("", new Object[] { mgr }, filter);
                // Show progress to the user
                job.setUser(true);
                // Schedules and runs
                job.schedule();
            }
        }
    }
}
