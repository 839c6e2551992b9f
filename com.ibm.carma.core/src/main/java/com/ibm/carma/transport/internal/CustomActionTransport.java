package com.ibm.carma.transport.internal;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.transport.NotConnectedException;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This interface exposes the methods that a transport should implement to allow actions.
 * 
 */
public interface CustomActionTransport {
    /**
     * performAction keys both its input map and its result map by field name. Transports that
     * cannot run an action throw UnsupportedCARMAOperationException rather than returning an empty
     * map.
     */
    String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

    /**
     * Method is used to perform an action on a repository.
     * 
     * @param monitor Progress monitor that the ui will use to show the status of the action.
     * @param action Action to perform, will accept input and/or output fields.
     * @param actionId String containing the id of the desired action on the repository.
     * @param fields Map of objects to pass to the repository along with the input fields of the bean param. Keys in the
     *        map should be the fieldName of the field and values should be objects such as a CARMAMember or
     *        ResourceContainer.
     * 
     * @return Map containing values returned from the action. Key for each item is the fieldName of the returned field
     *         and the value is the object.
     * @throws NotConnectedException type NotConnectedException to be thrown if object to not connected when the action
     *         was performed.
     * @throws CoreException for all other errors.
     * @throws UnsupportedCARMAOperationException Thrown if the transport does not support this action.
     */
    public Map<String, ?> performAction(IProgressMonitor monitor, CustomActionAccepter action, String actionId,
            Map<String, ?> fields) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException;
}
