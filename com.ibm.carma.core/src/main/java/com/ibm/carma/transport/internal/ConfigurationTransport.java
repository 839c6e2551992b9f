package com.ibm.carma.transport.internal;

import com.ibm.carma.internal.config.CompareConfiguration;
import com.ibm.carma.transport.NotConnectedException;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * 
 * This interface exposes the methods that a transport should implement to gain access to the library configuration
 * features of CARMA.
 * 
 */
public interface ConfigurationTransport {

    /**
     * findCompareConfig declares NotConnectedException both for a missing connection and for no
     * data being returned, so callers must handle both through the same exception.
     */
    String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

    /**
     * Retrieves all configs.
     * 
     * @param monitor Progress monitor to use while retrieving configs.
     * 
     * @return list of CompareConfiguration objects.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to request the data from, not is no data
     *         is returned by the transport.
     */
    List<CompareConfiguration> findCompareConfig(IProgressMonitor monitor) throws CoreException,
            NotConnectedException;
}
