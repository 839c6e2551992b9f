package com.ibm.carma.client.transport.datastore;

import com.ibm.carma.CARMAException;
import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.client.ClientPlugin;
import com.ibm.carma.client.CommandNameMap;
import com.ibm.carma.client.subsystem.CARMASubSystem;
import com.ibm.carma.client.subsystem.CommandReturn;
import com.ibm.carma.client.transport.datastore.model.DataStoreCARMARepresentation;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.transport.CARMANotConnectedException;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.dstore.core.model.DataElement;

/**
 * Executes commands against the elements used by the data store.
 */
public abstract class DataStoreCommandExecutor {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    protected CARMASubSystem _system;
	
    /**
     * Constructor for DataStoreCommandExecutor.
     * @param subSystem
     */
    public DataStoreCommandExecutor(CARMASubSystem subSystem) {
        _system = subSystem;
    }
    
    abstract protected void setAssociatedElement(DataElement assocElement) throws NotConnectedException;
    
    abstract protected DataElement getAssociatedElement() throws NotConnectedException;
    
    
    /**
     * Executes the command on the data store representation of the resource.
     */
    protected CommandReturn executeCommand(IProgressMonitor pm,
            CARMAResource member, String name, Map<String, ?> parmameters)
            throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException {
        try {
            // Failures raised while building the data store representation are logged and wrapped
            // here with their own error code. The inner overload wraps CARMAExceptions from
            // locating and running the command itself.
            return executeCommand(pm, new DataStoreCARMARepresentation(member),
                    name, parmameters);
        } catch (CARMAException ce) {
            IStatus errorStatus = new Status(IStatus.ERROR,
                    "com.ibm.carma.client", ce.getErrorCode(), //$NON-NLS-1$
                    ce.getMessage(), ce);
            LogUtil.log(errorStatus);
            throw new CoreException(errorStatus);
        }
    }
    
    /**
     * Locates the data element of the object and executes the command on it.
     */
    protected CommandReturn executeCommand(IProgressMonitor pm,
            DataStoreCARMAObject member, String name, Map<String, ?> parmameters)
            throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException {
        // Total work is 500: 100 goes to locating the element and 400 to running the command, so
        // the two sub-monitors use up the whole task.
        pm.beginTask(ClientPlugin.getResourceString(
                "DataStoreCommandExecutor.task.execute.prepare", //$NON-NLS-1$
                CommandNameMap.getCommandNameFromRSE(name)),
                500);

        try {
            DataElement objElement = locateDataElement(new SubProgressMonitor(
                    pm, 100), member);

            ArrayList<DataElement> commandParameters = packageDatastoreCommandParameters(parmameters);

            CommandReturn cr = _system.executeCommand(new SubProgressMonitor(
                    pm, 400), name, objElement, commandParameters);
            
            // Hands the returned member to the subclass. locateDataElement searches under whatever
            // getAssociatedElement returns on later calls.
            setAssociatedElement(cr.getMember());
            return cr;
        } catch (InterruptedException e) {
            pm.setCanceled(true);
            throw new CoreException(Status.CANCEL_STATUS);
        } catch (OperationCanceledException e) {
            pm.setCanceled(true);
            throw new CoreException(Status.CANCEL_STATUS);
        } catch (CARMAException ce) {
            // Always code 2122; the code carried by ce is not forwarded. The message names the
            // command and includes the cause's message. Unlike the outer overload, nothing is
            // logged here.
            IStatus errorStatus = new Status(
                    IStatus.ERROR,
                    "com.ibm.carma.client", 2122, //$NON-NLS-1$
                    ClientPlugin.getResourceString(
                            "DataStoreCommandExecutor.error.execute", //$NON-NLS-1$
                            CommandNameMap.getCommandNameFromRSE(name),
                            ce.getMessage()), ce);
            throw new CoreException(errorStatus);
        } finally {
            // Runs on every path, including cancellation and errors.
            pm.done();
        }
    }

    /**
     * Resolution order: the element with the member's id under the associated element; else a
     * reusable or new temporary element; then, if the type differs, an element of the member's
     * type; then a temporary element again. Throws 2111 when there is no element and no temporary
     * element may be made, and 2112 when every type-based attempt fails.
     */
    protected DataElement locateDataElement(IProgressMonitor pm,
            DataStoreCARMAObject member) throws CARMAException,
            NotConnectedException, InterruptedException {
        DataElement objElement;
        objElement = _system.findElement(getAssociatedElement(), member.getId());

        if (objElement == null) {
            // We start with a temp element if we don't have a data element
            if (!member.isTemporaryObjectCreatable()) {
                ClientPlugin.logError("Non-temp object creation [2111]: " + member); //$NON-NLS-1$
                throw new CARMAException(
                        ClientPlugin.getResourceString("DataStoreCommandExecutor.error.command.element.null"), //$NON-NLS-1$
                        2111);
            }

            // Let's see if a temp element already exists
            objElement = _system.findTempElement(member);

            // May be stale
            if ((objElement == null)
                    || (member.getType() != null && !objElement
                            .isOfType(member.getType()))) {
                objElement = _system.createTemporaryElement(pm, member);
            }
        }

        // It is possible that the member's type has changed. In that case,
        // we need to just refresh the element with the right type.
        if ((member.getType() != null)
                && !objElement.isOfType(member.getType())) {
            // The object may have a different type
            DataElement objElement2 = _system.findElementOfType(member.getId(),
                    member.getType());
            // An element of the right type takes precedence over creating a temporary one.
            if (objElement2 != null)
                return objElement2;

            // The object may have been deleted, but if we still want to do
            // something with it, it is okay. We will process the command
            // anyway.
            if (member.isTemporaryObjectCreatable()) {
                objElement2 = _system.findTempElement(member);

                // May be stale
                if ((objElement2 == null)
                        || (member.getType() != null && !objElement2
                                .isOfType(member.getType()))) {
                    objElement2 = _system.createTemporaryElement(pm, member);
                }

                // If creating the temporary element yields null, processing falls through to the
                // type-mismatch error.
                if (objElement2 != null)
                    return objElement2;
            }

            // Okay. There has been a real type change
            ClientPlugin.logError("Type mismatch [2112]: " + objElement.getType() + " -- " + member); //$NON-NLS-1$ //$NON-NLS-2$

            throw new CARMAException(
                    ClientPlugin.getResourceString("DataStoreCommandExecutor.error.execute.type.match"), //$NON-NLS-1$
                    2112);
        }
        return objElement;
    }
    
     /**
     * Converts the parameter map into data store command parameters. Each
     * element of a collection value becomes its own parameter.
     * @param parmameters
     * @return the command parameters
     * @throws NotConnectedException 
     */
    protected ArrayList<DataElement> packageDatastoreCommandParameters(Map<String, ?> parmameters) throws NotConnectedException {
        // Never returns null; a null or empty map gives an empty list.
        ArrayList<DataElement> commandParameters = new ArrayList<DataElement>();

        if ((parmameters != null) && !parmameters.isEmpty()) {

            // Iterate through the properties.
            Iterator i = parmameters.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                // Keys are cast to String, so a map with a non-String key fails here with
                // ClassCastException.
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                // A collection value expands into one parameter per element, in iteration order.
                // For example, "a" -> [x, y] yields (a, x) and (a, y). Any other value, including
                // null, yields a single parameter.
                if (value instanceof Collection) {
                    Iterator i2 = ((Collection) value).iterator();
                    while (i2.hasNext()) {
                        Object oVal = i2.next();

                        commandParameters.add(_system.createCommandParameter(
                                key,
                                oVal));
                    }
                } else {
                    commandParameters.add(_system.createCommandParameter(key,
                            value));
                }
            }
        }

        return commandParameters;
    }

    /**
     * Pairs a position in a master element's nested data with the type expected at that position.
     */
    class ElementLocator {

        public int position;
        public String elementType;

        public ElementLocator(int position, String elementType) {
            this.position = position;
            this.elementType = elementType;
        }
    }

    /**
     * Get a data element from the master element using the position in the
     * master element. It is possible that the datastore was not synchronized
     * with the miner, so these positions may not exist. If these positions do
     * not exist, we will throw an exception.
     * 
     * @param elementDE
     * @param position
     * @param elementType
     * @param type
     * @return the container element
     * @throws InvalidObjectTypeException
     */
    protected DataElement findElementContainer(DataElement elementDE,
            int position, String elementType, int type)
            throws InvalidObjectTypeException {
        // A position is only meaningful while the data store matches the miner. The type check
        // rejects a different element sitting at the same slot. The type argument is only used in
        // the error message.
        DataElement parameterContainerDE = elementDE.get(position);
        if (parameterContainerDE != null
                && parameterContainerDE.isOfType(elementType)) {
            return parameterContainerDE;
        }

        // The real object is not where it is expected to be; the data store
        // is not synchronized with the miner.
        throw new InvalidObjectTypeException(ClientPlugin.getResourceString(
                "DataStoreCommandExecutor.error.state.container", //$NON-NLS-1$
                new Integer(type)));
    }

    /**
     * Get a data element from the master element. For miner version 6 the
     * element is taken by position using location2; otherwise the container at
     * location1 is searched for a child whose name equals the filter. If the
     * element does not exist, we will throw an exception.
     * 
     * @param elementDE
     * @param filter
     * @param location1
     * @param location2
     * @param type
     * @return the container element
     * @throws InvalidObjectTypeException
     * @throws CARMANotConnectedException
     */
    @SuppressWarnings("unchecked")
	protected DataElement findFilterContainer(DataElement elementDE,
            String filter, ElementLocator location1, ElementLocator location2,
            int type) throws InvalidObjectTypeException,
            CARMANotConnectedException {
        // For miner version 6 the lookup is purely positional; filter and location1 are ignored.
        if (_system.getCARMAMinerVersion() == 6) {
            return findElementContainer(elementDE, location2.position,
                    location2.elementType, type);
        } else {

            // Find the parent and then scan its children for the filter name.
            DataElement parentElement = findElementContainer(elementDE,
                    location1.position, location1.elementType, type);
            if (parentElement.getNestedSize() > 0) {
                for (Iterator i = parentElement.getNestedData().iterator(); i
                        .hasNext();) {
                    DataElement de = (DataElement) i.next();
                    // Deleted children are skipped, and the first remaining child whose name
                    // equals the filter wins. The filter must not be null.
                    if (de.isDeleted()) {
                        continue;
                    }

                    if (filter.equals(de.getName())) {
                        return de;
                    }
                }
            }

            // Could not find the filtered element.
            throw new InvalidObjectTypeException(ClientPlugin.getResourceString(
                    "DataStoreCommandExecutor.error.state.container", //$NON-NLS-1$
                    new Integer(type)));
        }
    }
}
