/*
 * Refreshes the version history of each given member, connecting its repository manager first when
 * needed, and combines the outcomes into one status. run spends 1000 progress units per member. It
 * carries on past connection and synchronization errors by collecting them, but stops at the first
 * CoreException, unsupported operation, refused connection or cancellation. The identifier from
 * getActionIdentifier selects the custom parameters sent with each refresh and the custom-return
 * display at the end.
 */
package com.ibm.carma.ui.internal.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.util.CAFUtils;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.job.AbstractCarmaJob;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;

public class GetVersionHistoryJob extends AbstractCarmaJob
{
  public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

  private final CARMAMember[] _members;

  public GetVersionHistoryJob(String name, //
                              CARMAMember[] members)
  {
    super(name);

    _members = members;

    // tell task memento how many times customActionAccepter will be invoked
    // before the task completion.
    getTaskMemento().customActionAccepterCount = members.length; 
  }

  @Override
  public IStatus run(IProgressMonitor monitor)
  {
    int returnMultiStatusSeverity = IStatus.ERROR;
    MultiStatus returnStatus = new MultiStatus("com.ibm.carma", //$NON-NLS-1$
        returnMultiStatusSeverity, CarmaUIMessages.refreshHistoryJob_multiError,
        null);

    Map<CARMAContent, CARMAReturn> returnsMap = new HashMap<CARMAContent, CARMAReturn>();

    monitor.beginTask(CarmaUIMessages.refreshHistoryJob_taskName,
        _members.length * 1000);
    try
    {
      for(CARMAMember member : _members)
      {
        int ticksLeft = 1000;
        if(!member.getRepositoryManager().isConnected())
        {
          // A disconnected member spends a quarter of its units on connecting: 1000 / 4 = 250 for
          // the connection, leaving 750 for the refresh.
          int ticksToUse = ticksLeft / 4;
          ticksLeft -= ticksToUse;
          if(!ensureConnected(member.getRepositoryManager(),
              new SubProgressMonitor(monitor, ticksToUse)))
          {
            // A refused connection cancels the whole job, so the remaining members are skipped.
            return Status.CANCEL_STATUS;
          }
        }
        try
        {
          // Custom parameters are looked up from the task memento for this member and action. The
          // constructor primed the memento to expect one accepter call per member.
          member.refreshVersionHistoryWithMemberInfo(new SubProgressMonitor(
              monitor, ticksLeft), true, CAFUtils.getFieldKeys(member),
              CustomActionUtil.getCustomParametersForTask(getTaskMemento(),
                  member, getActionIdentifier()));
        }
        catch(CoreException ce)
        {
          if(Policy.DEBUG)
            TraceUtil.trace(this, "Error retrieving version list", ce); //$NON-NLS-1$
          // Returns this exception's own status, so any errors already collected for earlier
          // members are dropped.
          return ce.getStatus();
        }
        catch(UnsupportedCARMAOperationException coe)
        {
          handleUnsupportedCARMAOperationException(coe, member,
              getActionIdentifier());
          // The handler receives the member and action identifier before the job ends as
          // cancelled, skipping later members.
          return Status.CANCEL_STATUS;
        }
        catch(NotConnectedException nce)
        {
          IStatus errorStatus = new Status(Status.ERROR, "com.ibm.carma.ui", //$NON-NLS-1$
              -1,
              CarmaUIPlugin.getResourceString("error.carma.conn"), nce); //$NON-NLS-1$
          // Connection and synchronization errors are only recorded, and the loop moves on to the
          // next member.
          returnStatus.add(errorStatus);
        }
        catch(NotSynchronizedException nse)
        {
          IStatus errorStatus = new Status(Status.ERROR, "com.ibm.carma.ui", //$NON-NLS-1$
              -1,
              CarmaUIPlugin.getResourceString("error.sync", new Object[0]), nse); //$NON-NLS-1$
          returnStatus.add(errorStatus);
        }

        // if cancelled, break out
        if(monitor.isCanceled()) return Status.CANCEL_STATUS;
      }

      // A single error is returned on its own rather than wrapped. In both error cases the
      // MultiStatus is logged first.
      if(returnStatus.getChildren().length == 1)
      {
        LogUtil.log(returnStatus);
        return returnStatus.getChildren()[0];
      }
      else if(returnStatus.getChildren().length > 1)
      {
        LogUtil.log(returnStatus);
        return returnStatus;
      }
      else
      {
        displayCustomReturns(getActionIdentifier(), returnsMap);
        return Status.OK_STATUS;
      }
    }
    finally
    {
      monitor.done();
    }
  }

  @Override
  protected String getActionIdentifier()
  {
    return "carma.member.versions.list"; //$NON-NLS-1$
  }

}
