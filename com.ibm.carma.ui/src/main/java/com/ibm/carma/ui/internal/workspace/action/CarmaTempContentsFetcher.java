package com.ibm.carma.ui.internal.workspace.action;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.FileReturn;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Extensions can implement this interface in order to fetch
 * temporary contents of a member.
 */
public interface CarmaTempContentsFetcher {

	/**
	 * Get temporary contents of Carma remote member. 
	 * 
	 * @param monitor a monitor for progress reporting and cancellation
	 * @param remoteMember the member to fetch the contents of
	 * @return FileReturn object
	 * @throws CoreException
	 * @throws NotConnectedException
	 * @throws NotSynchronizedException
	 * @throws UnsupportedCARMAOperationException if the operation is not supported by the repository.
	 */
	public FileReturn fetchTempContents(IProgressMonitor monitor, CARMAMember remoteMember)
	throws CoreException, NotConnectedException, NotSynchronizedException, UnsupportedCARMAOperationException;
}
