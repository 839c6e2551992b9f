package com.ibm.carma.ui.internal.team.sync.ui;

import com.ibm.carma.ui.internal.CarmaUIMessages;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.team.core.synchronize.SyncInfo;
import org.eclipse.team.core.synchronize.SyncInfoSet;
import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.team.ui.synchronize.SynchronizeModelOperation;

/**
 * Subscriber operation for simple commit and update actions.
 */
public abstract class ChangeOperation extends SynchronizeModelOperation {
	public static final String COPYRIGHT = "Copyright Example Corp. 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Creates an operation for the given sync configuration and the selection.
	 * 
	 * @param configuration
	 * @param elements
	 */
	public ChangeOperation(ISynchronizePageConfiguration configuration,
			IDiffElement[] elements) {
		super(configuration, elements);
	}

	/**
	 * Lets the framework run this operation as a background job.
	 */
	protected boolean canRunAsJob() {
		return true;
	}

	protected abstract String getJobName();

	/**
	 * Runs the change operation, calling the methods to commit additions,
	 * deletions and changes.
	 * 
	 * @param monitor
	 *            progress monitor
	 * @throws InvocationTargetException
	 *             when exceptions occur while committing changes.
	 * @throws InterruptedException
	 */
	public final void run(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		
		// Subclasses filter and confirm in getSyncInfoSet. An empty set, including one cleared
		// after a declined confirmation, ends the run before the monitor task starts.
		SyncInfoSet infoSet = getSyncInfoSet();
		if (infoSet.isEmpty()) {
			// nothing to commit
			return;
		}

		// collect additions, deletes, and changes
		Set<IResource> additions = new HashSet<IResource>();
		Set<SyncInfo> deletions = new HashSet<SyncInfo>();
		Set<IFile> changes = new HashSet<IFile>();
		// Each info goes into at most one set. Additions and deletions are chosen by change kind
		// whatever the resource type. Other changes are kept only for files, so changed folders
		// are dropped. Deletions keep the whole SyncInfo rather than the local resource.
		for (SyncInfo currentInfo : infoSet.getSyncInfos()) {
			int kind = currentInfo.getKind();
			IResource local = currentInfo.getLocal();
			if (SyncInfo.getChange(kind) == SyncInfo.ADDITION) {
				additions.add(local);
			} else if (SyncInfo.getChange(kind) == SyncInfo.DELETION) {
				deletions.add(currentInfo);
			} else if (local.getType() == IResource.FILE) {
				changes.add((IFile) local);
			}
		}

		// The 3000 units are split evenly at 1000 per phase, and the phases run in the order
		// additions, deletions, changes. A CoreException skips the later phases and is wrapped in
		// an InvocationTargetException. done() is called either way.
		monitor.beginTask(CarmaUIMessages.changeOperation_commitTask, 3000);
		try {
			commitAdditions(new SubProgressMonitor(monitor, 1000), additions);
			commitDeletes(new SubProgressMonitor(monitor, 1000), deletions);
			commitChanges(new SubProgressMonitor(monitor, 1000), changes);
		} catch (CoreException ce) {
			throw new InvocationTargetException(ce);
		} finally {
			monitor.done();
		}
	}

	/**
	 * Commits additions.
	 * 
	 * @param monitor
	 *            progress monitor
	 * @param additions
	 *            the added resources
	 * @throws CoreException
	 *             any errors that occur during the commit operation
	 */
	protected abstract void commitAdditions(IProgressMonitor monitor,
			Collection<IResource> additions) throws CoreException;

	/**
	 * Commits deletes.
	 * 
	 * @param monitor
	 *            progress monitor
	 * @param deletes
	 *            the sync infos of the deleted resources
	 * @throws CoreException
	 *             any errors that occur during the commit operation
	 */
	protected abstract void commitDeletes(IProgressMonitor monitor,
			Collection<SyncInfo> deletes) throws CoreException;

	/**
	 * Commits changes in resources.
	 * 
	 * @param monitor
	 *            progress monitor
	 * @param changes
	 *            the changed files
	 * @throws CoreException
	 *             any errors that occur during the commit operation
	 */
	protected abstract void commitChanges(IProgressMonitor monitor,
			Collection<IFile> changes) throws CoreException;
}
