/*
 * Fetches one member's contents in a job so a remote edit can be prepared. run checks the member,
 * then fetchContents connects if needed and prefers a contents fetcher from a factory registered
 * under the repository manager's unique id. Without one, it reads the member with the custom
 * parameters for the contents-get action. The result is kept in a field that getStream hands out
 * after the job has run. Connection, synchronization and core failures become error statuses,
 * while a declined connection or an unsupported action throws OperationCanceledException out of
 * run.
 */
package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.FileReturn;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.workspace.action.CarmaRemoteEditEnablerFactory;
import com.ibm.carma.ui.internal.workspace.action.CarmaTempContentsFetcher;
import com.ibm.carma.ui.internal.workspace.action.RemoteEditEnablerFactoryRegistry;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * This job retrieves the contents of a member.  This is used for
 * preparing the remote edit.
 * 
 *  
 */
public class GetContentsJob extends AbstractCarmaJob {

	private CARMAMember _member;

	/**
	 * Holds the result of the last successful fetch; it stays null until run succeeds.
	 */
	private FileReturn _stream;

	/**
	 * Get a job to retrieve the contents of an artifact.
	 * 
	 * @param name
	 * @param member
	 */
	public GetContentsJob(String name, CARMAMember member) {
		super(name);
		getTaskMemento().customActionAccepterCount = 1;
		_member = member;
	}

	private static String getActionId() {
		return "carma.member.contents.get"; //$NON-NLS-1$
	}

	/**
	 * 
	 * @param monitor
	 * @param member
	 * @return the retrieved contents
	 */
	protected FileReturn fetchContents(IProgressMonitor monitor, CARMAMember member)
			throws CoreException, NotConnectedException, NotSynchronizedException {
		monitor.beginTask(CarmaUIMessages.replaceJob_taskName, 1000);
		monitor.subTask(member.getName());
		try {

			if (!member.getRepositoryManager().isConnected()) {
				// Connecting takes 200 of the 1000 ticks; if it does not succeed the fetch is
				// cancelled by throwing rather than by returning a status.
				if (!ensureConnected(member.getRepositoryManager(), new SubProgressMonitor(monitor, 200))) {
					throw new OperationCanceledException();
				}
			}

			// Try to allow extender to supply the temp contents
			CarmaRemoteEditEnablerFactory remoteEditEnablerFactory = RemoteEditEnablerFactoryRegistry
					.getFactory(member.getRepositoryManager().getUniqueId());
			// Both the factory and its fetcher are optional; when either is null, control falls
			// through to the default member read.
			if (remoteEditEnablerFactory != null) {
				CarmaTempContentsFetcher contentsFetcher = remoteEditEnablerFactory
						.createTempContentsFetcher(member);
				if (contentsFetcher != null) {
					return contentsFetcher.fetchTempContents(new SubProgressMonitor(monitor, 1000),
							member);
				}
			}
			
			// Default behavior
			return member.getMemberContents(new SubProgressMonitor(monitor, 1000),
					getCustomParametersForTask(member, getActionId()));
			
		} catch (UnsupportedCARMAOperationException e) {
			// The unsupported action is reported through the shared handler, then treated as a
			// cancel, so run never sets the stream.
			this.handleUnsupportedCARMAOperationException(e, member, getActionId());
			throw new OperationCanceledException();
		} finally {
			monitor.done();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public IStatus run(IProgressMonitor monitor) {
		// A null member gives an error status at once, before any connection is attempted.
		if (_member == null)
			return new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIPlugin //$NON-NLS-1$
					.getResourceString("resourceAdapter_notFound"), new NullPointerException()); //$NON-NLS-1$
		try {
			_stream = fetchContents(monitor, _member);
			// Custom return values carried by the fetched result are shown before success is
			// reported.
			displayCustomReturns(_member, _stream);
			return Status.OK_STATUS;
		} catch (CoreException e) {
			return e.getStatus();
		} catch (NotConnectedException nce) {
			IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIPlugin //$NON-NLS-1$
					.getResourceString("error.carma.conn"), nce); //$NON-NLS-1$
			return errorStatus;
		} catch (NotSynchronizedException nse) {
			IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIPlugin //$NON-NLS-1$
					.getResourceString("error.sync", new Object[] {_member}), nse); //$NON-NLS-1$
			return errorStatus;
		}
	}

	/**
	 * Get an InputStream to the artifact retrieved.
	 * 
	 * @return the retrieved contents
	 */
	public InputStream getStream() {
		// Returns null if run has not fetched contents or failed.
		return _stream;
	}

}
