package com.ibm.carma.ui.internal.history;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.ui.CarmaImages;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.job.GetVersionHistoryJob;

import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * Action to refresh the version history of the member visible in the viewer
 */
public class RefreshVersionsAction extends BaseSelectionListenerAction {
  public static final String COPYRIGHT = "Copyright Northwind Software 2005, 2010. All Rights Reserved";

  /**
   * Create the refresh action
   */
  protected RefreshVersionsAction() {
    // The constructor is protected, so only this package or subclasses create the action, as
    // HistoryActionGroup does.
    super(CarmaUIMessages.refreshHistory_text);
    setToolTipText(CarmaUIMessages.refreshHistory_text);
    setImageDescriptor(CarmaImages
        .getImageDescriptor("elcl16/refresh_nav.gif")); //$NON-NLS-1$
    setDisabledImageDescriptor(CarmaImages.getImageDescriptor("dlcl16/refresh_nav.gif")); //$NON-NLS-1$
  }

  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.jface.action.Action#run()
   */
  public void run() {
    // Runs only when exactly one member is selected. HistoryActionGroup feeds it the viewer input
    // as its selection. The job is marked as user-started before it is scheduled.
    final CARMAMember member = getSelectedMember();
    if (member != null) {
      GetVersionHistoryJob job = new GetVersionHistoryJob(CarmaUIMessages.refreshHistoryJob_jobName, new CARMAMember[] { member });
      job.setUser(true);
      job.schedule();
    }
  }

  /**
   * Get the selected member if there is a single member selected.
   * @return CARMAMember selected or null if none.
   */
  protected CARMAMember getSelectedMember() {
    // An empty selection, several elements or a non-member gives null, so run does nothing.
    Object[] resources = getStructuredSelection().toArray();
    if (resources.length == 1) {
      if (resources[0] instanceof CARMAMember) {
        return (CARMAMember)resources[0];
      }
    }
    return null;
  }
}
