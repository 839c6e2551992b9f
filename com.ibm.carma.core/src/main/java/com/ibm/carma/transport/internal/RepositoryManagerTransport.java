package com.ibm.carma.transport.internal;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.transport.NotConnectedException;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This interface exposes the methods that a transport should implement for accessing the external Resource Access
 * Manager.
 * 
 */
public interface RepositoryManagerTransport extends CARMATransportConnection, CustomActionTransport {
    /**
     * Extends both CARMATransportConnection and CustomActionTransport, so a repository manager
     * transport also reports connection state, takes listeners and runs custom actions. Its
     * connect takes only a monitor, with no locale or credentials. Unlike
     * CARMATransport.disconnect, disconnect here also declares NotConnectedException. That lets a
     * transport with no current connection signal that separately from other failures.
     * findRepositoryInstances returns a ContentsReturn: the matching instances plus the return
     * values for the requested parameters.
     */
    String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

    /**
     * Disconnect from the Resource Access Manager.
     * 
     * @param monitor Progress monitor used by this operation.
     * @throws CoreException Thrown if there are any problems performing the work.
     * @throws NotConnectedException Thrown if there is not a current connection to the repository manager.
     */
    void disconnect(IProgressMonitor monitor) throws CoreException, NotConnectedException;

    /**
     * Retrieve a list of FindRepositoryInstances given a name (used as a filter).
     * 
     * @param monitor Progress monitor used by this operation.
     * @param repositoryName Name of the repository to retrieve.
     * @param returnParameter Names of the return parameter to be returned for the RepositoryInstance objects.
     * @param otherParameter Optional parameters that might be required for this operation to succeed.
     * @return ContentsReturn object containing a list of RepositoryInstance objects found meeting the criteria provided
     *         and map of attributes related to the contents returned from the find operation, values related to the
     *         fields requested in the returnField parameter.
     * @throws CoreException Thrown if there are any problems performing the work.
     * @throws UnsupportedCARMAOperationException Thrown if the Resource Access Manager does not support this operation.
     * @throws NotConnectedException Thrown if there is not a current connection to the repository manager.
     */
    ContentsReturn<RepositoryInstance> findRepositoryInstances(IProgressMonitor monitor, String repositoryName,
            String[] returnParameter, Map<String, ?> otherParameter) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException;

    /**
     * Retrieve the descriptor from RAM, which describes what actions and fields a RAM supports.
     * 
     * @param monitor Progress monitor used by this operation.
     * @return CustomActionFrameworkDescriptor object containing the descriptor information from the repository.
     * @throws CoreException Thrown if there are any problems performing the work.
     * @throws NotConnectedException Thrown if there is not a current connection to the repository manager.
     */
    public CustomActionFrameworkDescriptor findCustomActionFrameworkDescription(IProgressMonitor monitor)
            throws CoreException, NotConnectedException;

	/**
	 * Method to connect to the Resource Access Manager.
	 * 
	 * @param monitor Progress monitor used by this operation.
	 * @throws CoreException Thrown if there are any problems performing the work.
	 * @throws NotConnectedException Thrown if there is not a current connection to the repository manager.
	 */
	void connect(IProgressMonitor monitor) throws CoreException, NotConnectedException;
}
