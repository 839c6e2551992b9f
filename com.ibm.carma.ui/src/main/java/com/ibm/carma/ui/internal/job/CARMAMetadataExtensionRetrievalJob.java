/*
 * Walks every registered CARMA, each of its repository managers and each repository instance tree
 * below them, fetching metadata loader extensions as a low-priority background job. run calls
 * retrieveCARMAExtensions, which calls retrieveRamExtensions for each manager, which calls
 * retrieveContentExtensions for each instance; that method recurses through child members and
 * connects a disconnected manager first. At every level each child gets a SubProgressMonitor of
 * TICKS units, so progress nests evenly. Manager connection errors are gathered into MultiStatus
 * results, a refused connection cancels the whole job, and a NotSynchronizedException quietly ends
 * only the level where it occurs.
 */
package com.ibm.carma.ui.internal.job;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.util.CARMACommonObject;
import com.ibm.carma.model.util.NavigationUtils;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.transport.RAMNotConnectedException;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.job.FileExtensionJob;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.util.EList;

/**
 * Job to retrieve CARMA objects' metadata loader extensions.
 */
public class CARMAMetadataExtensionRetrievalJob extends FileExtensionJob
{
  @SuppressWarnings("hiding")
  public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

  /**
   * Whether to retrieve container resource metadata extensions only. This
   * value is loaded from preferences.
   */
  private boolean retrieveContainerOnly = false;

  /**
   * Work units given to each item at every level: a CARMA, a manager, an instance, a connection
   * attempt, a resource's own fetch, or a child subtree.
   */
  private final int TICKS = 1000;

  /**
   * Constructor.
   * 
   * @param name - job name
   */
  public CARMAMetadataExtensionRetrievalJob(String name)
  {
    super(name);
    // Runs as a system job at the lowest scheduling priority.
    setUser(false);
    setPriority(DECORATE);

    // Read once here, so a later preference change only affects jobs created after it.
    retrieveContainerOnly = CarmaUIPlugin.getDefault().getPreferenceStore()
        .getBoolean("metadata_container_only"); //$NON-NLS-1$
  }

  /**
   * Sizes the task for retrieveContentExtensions: one unit for the resource itself, one per child,
   * and one more when the manager must connect first. With 3 children, 1000 units each and a
   * disconnected manager, the result is (3 + 1) * 1000 + 1000 = 5000. A null child collection
   * counts as no children.
   */
  protected int determineContentTaskTickCount(CARMAResource resource,
      Collection<?> contents,
      int itemTickCount)
  {
    int connectOpTicks = 0;

    if (!resource.getRepositoryManager().isConnected())
    {
      connectOpTicks = itemTickCount;
    }
    if (contents != null)
    {
      return (contents.size() + 1) * itemTickCount + connectOpTicks;
    }
    return itemTickCount + connectOpTicks;
  }

  protected void retrieveContentExtensions(IProgressMonitor monitor, CARMAResource resource)
    throws NotConnectedException
  {
    try
    {
      CARMACommonObject common = NavigationUtils.getCommonObject(resource);
      Collection<CARMACommonObject> contents = common.getChildren();

      monitor.beginTask(CarmaUIPlugin.getResourceString(
          "retrieveMeta_taskContent", new Object[] { resource.getName() }), //$NON-NLS-1$
          determineContentTaskTickCount(resource, contents, TICKS));

      // This uses the extra connection unit. A refused or cancelled connection throws
      // OperationCanceledException, which nothing in this class catches before run, so the whole
      // job ends as cancelled.
      if (!resource.getRepositoryManager().isConnected())
      {
        // ensure that the repository managers are connected
        if (!ensureConnected(resource.getRepositoryManager(), //
            new SubProgressMonitor(monitor, TICKS)))
        {
          throw new OperationCanceledException();
        }
      }

      // retrieve the metadata loader extension for this resource only if it's
      // a container resource or if downloading metadata for container resources
      // only is disabled.
      if (resource instanceof ResourceContainer || !retrieveContainerOnly)
      {
        // When this fetch is skipped, its unit is never consumed; monitor.done in the finally
        // block completes the task anyway.
        retrieveExtension(new SubProgressMonitor(monitor, TICKS), resource);
      }

      if (contents != null)
      {
        for (Iterator<CARMACommonObject> iterator = contents.iterator(); iterator.hasNext();)
        {
          // Each child gets its own TICKS share, and the recursive call divides that share again
          // by the same rule.
          CARMACommonObject content = iterator.next();
          // recurse through the child members
          retrieveContentExtensions(new SubProgressMonitor(monitor, TICKS), //
              (CARMAResource) content.getCARMAObject());
        }
      }
    }
    catch(NotSynchronizedException nse)
    {
      // don't continue
    }
    finally
    {
      // Runs on every exit, including after a swallowed NotSynchronizedException that skips the
      // remaining children at this level, so the parent's share is always completed.
      monitor.done();
    }
  }

  protected void retrieveRamExtensions(IProgressMonitor monitor, RepositoryManager rm)
    throws NotConnectedException
  {
    try
    {
      String taskName = CarmaUIPlugin.getResourceString("retrieveMeta_taskRAM", //$NON-NLS-1$
          new Object[] { rm.getName() });
      // A manager with no repository instances set still begins and finishes a one-unit task, so
      // the caller's share is used up.
      if (rm.isSetRepositoryInstances())
      {
        EList<CARMAResource> resources = rm.getRepositoryInstances();
        monitor.beginTask(taskName, resources.size() * TICKS);
        for (Iterator<CARMAResource> iterator = resources.iterator(); iterator.hasNext();)
        {
          CARMAResource resource = iterator.next();
          retrieveContentExtensions(new SubProgressMonitor(monitor, TICKS), resource);
        }
      }
      else
      {
        // nothing to do except finish task
        monitor.beginTask(taskName, TICKS);
      }
    }
    catch(NotSynchronizedException nse)
    {
      // don't continue
    }
    finally
    {
      monitor.done();
    }
  }

  /**
   * Retrieves the metadata loader extensions for the given CARMA.
   * 
   * @param monitor - progress monitor
   * @param carma
   * @throws NotConnectedException
   */
  protected IStatus retrieveCARMAExtensions(IProgressMonitor monitor, CARMA carma)
    throws NotConnectedException
  {
    MultiStatus status = null;
    try
    {
      String taskName = CarmaUIPlugin.getResourceString("retrieveMeta_taskCARMA", //$NON-NLS-1$
          new Object[] { carma.getIdentifier() });
      if (carma.isSetRepositoryManagers())
      {
        EList<RepositoryManager> rms = carma.getRepositoryManagers();
        monitor.beginTask(taskName, rms.size() * TICKS);
        // Holds one error per manager that failed with RAMNotConnectedException, so one
        // unreachable manager does not stop the others.
        status = new MultiStatus("com.ibm.carma.ui", -1, //$NON-NLS-1$
            CarmaUIPlugin.getResourceString("retrieveMeta_errorTitle"), null); //$NON-NLS-1$
        for (Iterator<RepositoryManager> iterator = rms.iterator(); iterator.hasNext();)
        {
          RepositoryManager rm = iterator.next();
          try
          {
            retrieveRamExtensions(new SubProgressMonitor(monitor, TICKS), rm);
          }
          catch(RAMNotConnectedException nce)
          {
            status.add(new Status(IStatus.ERROR, "com.ibm.carma.ui", //$NON-NLS-1$
                -1, CarmaUIPlugin.getResourceString(
                    "retrieveMeta_ramError", new Object[] { rm.getName() }), nce)); //$NON-NLS-1$
          }
        }
      }
      else
      {
        // nothing to do except finish task
        monitor.beginTask(taskName, TICKS);
        return Status.OK_STATUS;
      }
    }
    catch(NotSynchronizedException nse)
    {
      // don't continue
      return Status.OK_STATUS;
    }
    finally
    {
      monitor.done();
    }
    // Holds no children when every manager succeeded. Any other NotConnectedException escapes to
    // run, which records one connection error for the whole CARMA.
    return status;
  }

  @Override
  protected IStatus run(IProgressMonitor monitor)
  {
    IStatus status = Status.OK_STATUS;
    CARMA[] carmas = CarmaRegistry.getRegistry().getCarmas();
    monitor.beginTask(CarmaUIPlugin.getResourceString("retrieveMeta_task"), //$NON-NLS-1$
        carmas.length * TICKS);
    try
    {
      MultiStatus ms = new MultiStatus("com.ibm.carma.ui", -1, //$NON-NLS-1$
          CarmaUIPlugin.getResourceString("retrieveMeta_errorTitle"), null); //$NON-NLS-1$
      for (int i = 0; i < carmas.length; i++)
      {
        try
        {
          // addAll copies only the children of the returned status, so per-manager errors sit
          // directly under this job's MultiStatus.
          ms.addAll(retrieveCARMAExtensions(new SubProgressMonitor(monitor, TICKS), carmas[i]));
        }
        catch(NotConnectedException nce)
        {
          ms.add(new Status(IStatus.ERROR, "com.ibm.carma.ui", //$NON-NLS-1$
              -1, CarmaUIPlugin.getResourceString(
                  "retrieveMeta_connError", new Object[] { carmas[i].getIdentifier() }), nce)); //$NON-NLS-1$
        }
        catch(OperationCanceledException e)
        {
          // A cancellation from any depth ends the job at once, and later CARMAs are not
          // processed.
          return Status.CANCEL_STATUS;
        }
      }
      // A MultiStatus takes the highest severity among its children, so it reads as OK when no
      // error was added.
      status = ms;
    }
    finally
    {
      monitor.done();
    }
    return status;
  }
}
