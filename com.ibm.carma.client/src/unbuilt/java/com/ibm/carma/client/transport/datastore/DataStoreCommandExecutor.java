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
 * A utility base class that contains common operations for performing
 * datastore command terminal operations. 
 */
public abstract class DataStoreCommandExecutor {

	public static final String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

	protected CARMASubSystem _system;

	/**
	 * Pairs an index into a DataElement's nested data with the type expected there;
	 * findFilterContainer takes two of these.
	 */
	class ElementLocator{
		public int position;
		public String elementType;

		public ElementLocator(int position, String elementType){
			this.position = position;
			this.elementType = elementType;
		}
	}
	
	public DataStoreCommandExecutor(CARMASubSystem system) {
		_system = system;
	}

	/**
	 * Executes datastore commands that generally return a dataset.
	 * 
	 * @param pm progress monitor for operation
	 * @param commandId identifier of the datastore command to issue
	 * @param member the member to use as a filter
	 * @param parameters any parameters required for the operation
	 *
	 * @return A CommandReturn representing the dataset returned by the operation
	 */
	protected CommandReturn executeCommand(IProgressMonitor pm, CARMAResource member, String commandId, Map<String, ?> parameters) throws CoreException,
	NotConnectedException, UnsupportedCARMAOperationException {

		try {
			DataStoreCARMARepresentation dstoreObj = new DataStoreCARMARepresentation(member);
			return executeCommand(pm, dstoreObj, commandId, parameters);
		}
		catch (CARMAException ce) {
			// Keeps the CARMAException's own error code and logs it before rethrowing.
			IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.client",
					ce.getErrorCode(), ce.getMessage(), ce);
			LogUtil.log(errorStatus);
			throw new CoreException(errorStatus);
		}


	}

	/**
	 * Executes datastore commands that generally return a dataset.
	 * 
	 * @param pm progress monitor for operation
	 * @param commandId identifier of the datastore command to issue
	 * @param member the member to use as a filter
	 * @param parameters any parameters required for the operation
	 *
	 * @return A CommandReturn representing the dataset returned by the operation
	 */
	protected CommandReturn executeCommand(IProgressMonitor pm, DataStoreCARMAObject member, String commandId, Map<String, ?> parameters) throws CoreException,
	NotConnectedException, UnsupportedCARMAOperationException {
		// 500 units: 100 for locating the element and 400 for the command itself.
		pm.beginTask(ClientPlugin.getResourceString("DataStoreCommandExecutor.task.execute.prepare", CommandNameMap.getCommandNameFromRSE(commandId)), 500); //$NON-NLS-1$

		try {
			// Find the data element for the member/object
			DataElement objElement = locateDataElement(new SubProgressMonitor(pm, 100), member);
			// Create a command parameter list for the datastore plug-in
			ArrayList<DataElement> commandParameters = packageDatastoreCommandParameters(parameters);
			// Submit the command and obtain the returned dataset
			CommandReturn cr = _system.executeCommand(new SubProgressMonitor(pm, 400),
					commandId,
					objElement,
					commandParameters);
			// Save the returned element for future relationship calculation.
			setAssociatedElement(cr.getMember());
			return cr;
		}
		catch (InterruptedException e) {
			// Progress monitor was cancelled.  
			pm.setCanceled(true);

			// Both cancellation paths mark the monitor and throw CANCEL_STATUS, so callers see one
			// form of cancel.
			throw new CoreException(Status.CANCEL_STATUS);
		}
		catch (OperationCanceledException e) {
			pm.setCanceled(true);

			throw new CoreException(Status.CANCEL_STATUS);
		}
		catch (CARMAException ce) {
			// Replaces the original error code with 2122. The message carries the command's
			// display name and the cause's message, and nothing is logged here, unlike the
			// CARMAResource overload.
			IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.client",
					2122,
					ClientPlugin.getResourceString("DataStoreCommandExecutor.error.execute", //$NON-NLS-1$
					CommandNameMap.getCommandNameFromRSE(commandId), ce.getMessage()), ce);
			throw new CoreException(errorStatus);
		}
		finally {
			// Runs on success, cancel and failure alike.
			pm.done();
		}
	}

	/**
	 * Locates the DataElement for a CARMAResource, perfoming a bogus element
	 * creation if the application is permitting creation of non-existant objects.
	 *
	 * @param pm progress monitor to apply to operation
	 * @param member the member/object to find
	 *
	 * @return a DataElement that represents the <code>member</code>
	 */
	protected DataElement locateDataElement(IProgressMonitor pm, DataStoreCARMAObject member) throws CARMAException, NotConnectedException, InterruptedException {			

		DataElement objElement = null;

		// The lookup is relative to the associated element, which executeCommand replaces with
		// each command's returned member.
		objElement = _system.findElement(getAssociatedElement(), member.getId());

		// If we failed to find the member
		if (objElement == null) {
			// If temporary object creation is not permitted
			if (!member.isTemporaryObjectCreatable()) {
				// raise an exception
				ClientPlugin.logError("Non-temp object creation [2111]: " + member); //$NON-NLS-1$
				// Not found, and temporary creation is not allowed: error 2111.
				throw new CARMAException(ClientPlugin.getResourceString("DataStoreCommandExecutor.error.command.element.null"),  //$NON-NLS-1$
						2111);
			}
			else {
				// search the local cache of temp objects to find one that matches the member
				objElement = _system.findTempElement(member);

				// If we didn't find one or the type doesn't match
				if (objElement == null ||
						(member.getType() != null &&
								!objElement.isOfType(member.getType()))) {

					// we need to create one that has all the properties of the CARMA object
					objElement = _system.createTemporaryElement(pm, member);		
				}

			}
		}

		// Inspect the element to ensure that it is the proper type

		// If a target type has been specified and the located element does not match
		if ((member.getType() != null) &&
				!objElement.isOfType(member.getType()) ) {

			// try to find it by using the command service with the proper type hint.
			DataElement objElement2 = _system.findElementOfType(member.getId(), member.getType());

			// When the type differs, a typed lookup takes precedence over temporary elements.
			if (objElement2 != null){
				return objElement2;
			}

			else if(member.isTemporaryObjectCreatable()) {
				// We need to find or create one that has all the properties of the CARMA object
				objElement2 = _system.findTempElement(member);

				// If we didn't find one or the type doesn't match
				if (objElement2 == null ||
						(member.getType() != null &&
								!objElement2.isOfType(member.getType()))) {

					// we need to create one that has all the properties of the CARMA object
					objElement2 = _system.createTemporaryElement(pm, member);		
				}
				// If creation yields null, control falls through to the 2112 type-mismatch error.
				if (objElement2 != null){
					return objElement2;
				}
			}
			// If we cannot find the object we cannot furnish a representation of the CARMA object of the proper type
			ClientPlugin.logError("Type mismatch [2112]: " + objElement.getType() + " -- " + member); //$NON-NLS-1$ //$NON-NLS-2$
			throw new CARMAException(ClientPlugin.getResourceString("DataStoreCommandExecutor.error.execute.type.match"),  //$NON-NLS-1$
					2112);
		}
		return objElement;
	}

	/**
	 * Packages the datastore command properties so that they can be interpreted by the 
	 * DataStore command service.
	 */
	protected ArrayList<DataElement> packageDatastoreCommandParameters(Map<String, ?> parameters) throws NotConnectedException {
		ArrayList<DataElement> commandParameters = new ArrayList<DataElement>();

		// Package the parameters
		if ((parameters != null) && !parameters.isEmpty()) {
			// A null or empty map yields an empty list. A Collection value becomes one parameter
			// per element under the same key, and an empty collection adds nothing. For example,
			// {"k": [a, b], "x": 1} gives k=a, k=b, x=1, with key order following the map's
			// iteration.
			for (Iterator<?> iter = parameters.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<String, ?> entry = (Map.Entry<String, ?>)iter.next();
				String key = (String)entry.getKey();
				Object value = entry.getValue();
				// If the value is a collection, package all values
				// using the key
				if (value instanceof Collection) {
					for (Iterator<?> oIter = ((Collection<?>)value).iterator(); oIter.hasNext();) {
						Object oVal = oIter.next();
						commandParameters.add(_system.createCommandParameter(key, oVal));
					}
				}
				// If the value is simply an object, package
				// it using the key as usual.
				else {
					commandParameters.add(_system.createCommandParameter(key, value));
				}
			}
		}
		return commandParameters;
	}

	
	protected DataElement findElementContainer(DataElement elementDE, int position, String elementType, int type) throws InvalidObjectTypeException{
		// Only an element at that index of the expected type is accepted. Anything else raises
		// InvalidObjectTypeException carrying the caller's type code.
		DataElement parameterContainerDE = elementDE.get(position);

		if (parameterContainerDE != null && parameterContainerDE.isOfType(elementType)){
			return parameterContainerDE;
		} else {
			throw new InvalidObjectTypeException(ClientPlugin.getResourceString("DataStoreCommandExecutor.error.state.container", //$NON-NLS-1$
					new Integer(type)));
		}
	}
	
	protected DataElement findFilterContainer(DataElement elementDE, String filter, ElementLocator location1, ElementLocator location2, int type) throws InvalidObjectTypeException, CARMANotConnectedException{
		// Miner version 6 takes the container at location2 directly and ignores the filter name.
		// Other versions go to the container at location1 and then match a child by name.
		if (_system.getCARMAMinerVersion() == 6){
			return findElementContainer(elementDE, location2.position, location2.elementType, type);
		} else {
			// navigate to client settings container
			DataElement parentElement = findElementContainer(elementDE, location1.position, location1.elementType, type);
			
			if (parentElement.getNestedSize()  > 0){
				// navigate to filter container based on search filter name
				for (Iterator<?> i = parentElement.getNestedData().iterator(); i.hasNext();) {
					DataElement de = (DataElement)i.next();

					// Deleted children are skipped, so a removed filter with the same name is
					// never returned.
					if (de.isDeleted()) {
						continue;
					}

					// The first live child whose name matches exactly (case-sensitive) wins.
					if (filter.equals(de.getName())) {
						return de;
					}
				}
	
			}
			
			// No children, or no name match, raise the same exception as a missing container.
			throw new InvalidObjectTypeException(ClientPlugin.getResourceString("DataStoreCommandExecutor.error.state.container", //$NON-NLS-1$
					new Integer(type)));


		}		
	}
	
	/**
	 * Obtain the DataElement that is currently stored for relationship calculations.
	 * 
	 * @return a DataElement that generally represents the object that was 
	 * selected outside of the current operation.
	 */
	protected abstract DataElement getAssociatedElement() throws NotConnectedException;

	/**
	 * Saves a DataElement for future relationship calculation.
	 * 
	 * @param element a DataElement that represents an expanded object or filter.
	 */
	protected abstract void setAssociatedElement(DataElement element) throws NotConnectedException;
}
