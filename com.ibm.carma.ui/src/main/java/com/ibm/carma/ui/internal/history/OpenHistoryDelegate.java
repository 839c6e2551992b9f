/*
 * An action delegate that opens the history view for a member. It is enabled only while exactly
 * one member is selected; run then loads that member's version history in a background job shown
 * to the user, and only when the job succeeds does it open the history view on the display thread
 * and set the member as its input.
 */
package com.ibm.carma.ui.internal.history;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.CarmaObjectActionDelegate;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.job.GetVersionHistoryJob;

import java.util.Collection;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/**
 * Delegate used to show the history view.
 */
@CarmaObjectActionDelegate.CarmaAction("carma.member.versions.list")
public class OpenHistoryDelegate extends CarmaObjectActionDelegate {
  public static final String COPYRIGHT = "Copyright Northwind Software 2005, 2010. All Rights Reserved";

  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.ui.IActionDelegate#run(IAction)
   */
  public void run(IAction action) {
    // Declared final so the anonymous listener and runnable below can use it.
    final CARMAMember member = getSelectedMember();
    if (member != null) {
      GetVersionHistoryJob job = new GetVersionHistoryJob(CarmaUIMessages.refreshHistoryJob_jobName,
          new CARMAMember[] { member });
      // Marking the job as user-initiated shows its progress to the user.
      job.setUser(true);
      job.addJobChangeListener( new JobChangeAdapter() {
        public void done(IJobChangeEvent event) {
          // A failed or cancelled load does not open the view.
          if (event.getResult().isOK()) {
            // done is not called on the display thread, so opening the view is posted with
            // asyncExec.
            Display.getDefault().asyncExec(new Runnable() {
              public void run() {
                IViewPart historyView = null;
                try {
                  IWorkbenchPage page = CarmaUIPlugin.getDefault().getWorkbench()
                      .getActiveWorkbenchWindow().getActivePage();
                  // A PartInitException leaves historyView null, so no input is set and the
                  // failure passes silently.
                  historyView = page.showView("com.ibm.carma.views.HistoryView");
                } catch (PartInitException e) {
                  // couldn't get by part.
                }
                // Input is set only when the part opened under this id is a HistoryBrowser.
                if ((historyView != null) && (historyView instanceof HistoryBrowser)) {
                  ((HistoryBrowser)historyView).setInput(member);
                }
              }
            });
          }
          super.done(event);
        }
      });
      job.schedule();
    }
  }
  
  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.ui.IActionDelegate#selectionChanged(IAction,
   *      ISelection)
   */
  public void selectionChanged(IAction action, ISelection selection) {
    super.selectionChanged(action, selection);
    // Enablement is recomputed on each selection change using the same single-member rule that run
    // relies on.
    action.setEnabled(getSelectedMember() != null);
  }
  
  /**
   * Get the selected member if there is a single member selected.
   * @return CARMAMember selected or null if none.
   */
  protected CARMAMember getSelectedMember() {
    Collection<CARMAResource> resources = getSelectedCarmaResources();
    // A null collection means there is no selection to take a member from.
    if (resources == null) return null;
    CARMAResource[] resourceArray = resources.toArray(new CARMAResource[resources.size()]);
    // Zero or several selected resources give null, as does a single resource that is not a
    // CARMAMember.
    if (resourceArray.length == 1) {
      if (resourceArray[0] instanceof CARMAMember) {
        return (CARMAMember)resourceArray[0];
      }
    }
    return null;
  }
  
}
