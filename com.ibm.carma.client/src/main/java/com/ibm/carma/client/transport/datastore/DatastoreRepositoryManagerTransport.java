/*
 * Gives the client a transport to one remote repository manager, driving it through named
 * DataStore commands (C_INIT_RAM, C_TERM_RAM, C_GET_CUSTOM_ACTIONS, C_PERFORM_ACTION,
 * C_GET_REPOSITORY_INSTANCES and its ALL_INFO variant) sent via the inherited executeCommand
 * against a representation built from the manager name. connect must succeed before
 * findRepositoryInstances, which refuses to run while disconnected; disconnect always clears the
 * connected flag. Each query walks the DataElement tree in the command result, splits each
 * element's pipe-separated source string into attributes and builds model objects through
 * ModelFactory. Progress monitors are divided into sub-monitors along that path. The object keeps
 * the manager's element id, its name and, for version 6 hosts, the first filter it was given.
 */
package com.ibm.carma.client.transport.datastore;

import com.ibm.carma.CARMAException;
import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.client.ClientPlugin;
import com.ibm.carma.client.subsystem.CARMASubSystem;
import com.ibm.carma.client.subsystem.CommandReturn;
import com.ibm.carma.client.transport.datastore.model.DataStoreCARMARepresentation;
import com.ibm.carma.model.Action;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.CustomParameter;
import com.ibm.carma.model.Field;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.Parameter;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.ReturnValue;
import com.ibm.carma.model.VariableType;
import com.ibm.carma.model.util.ActionsIdentifierComparator;
import com.ibm.carma.model.util.ParameterIdentifierComparator;
import com.ibm.carma.rse.util.SourceProcessor;
import com.ibm.carma.transport.CARMANotConnectedException;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.RAMNotConnectedException;
import com.ibm.carma.transport.internal.ContentsReturn;
import com.ibm.carma.transport.internal.CustomActionFrameworkDescriptor;
import com.ibm.carma.transport.internal.RepositoryManagerTransport;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.dstore.core.model.DataElement;

/**
 * Transport for a single repository manager; each instance owns its element id and name, and
 * shares the connection state and the _system subsystem held by DataStoreConnectionExecutor.
 */
public class DatastoreRepositoryManagerTransport extends DataStoreConnectionExecutor implements RepositoryManagerTransport {
    /**
     * Constant COPYRIGHT, which refers to the COPYRIGHT message for this class.
     */
    public static final String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

    /**
     * Id of the repository manager DataElement; getAssociatedElement looks the element up again
     * from this id on every call.
     */
    private String _elementId;

    /**
     * Repository manager name; it names the target of every command and is the fallback key when
     * the element id no longer resolves.
     */
    private String managerName;
    
    /**
     * First filter seen against a version 6 host; while null, the next filter passed to
     * checkConnectionAndFilter is stored here, and afterwards any different filter is refused.
     */
    private String _initialFilter;

    /**
     * The name comes from the repositoryName argument, not from the element, while the id is taken
     * from the repositoryManager element.
     */
    public DatastoreRepositoryManagerTransport(CARMASubSystem system, DataElement repositoryManager, String repositoryName) {
        super(system);

        setManagerName(repositoryName);
        setElementId(repositoryManager.getId());
    }

    /**
     * Does nothing when already connected; the flag is set only after C_INIT_RAM returns, so a
     * failing command leaves the transport disconnected.
     */
    public void connect(IProgressMonitor pm) throws CoreException, NotConnectedException {
        if (!isConnected()) {
            try {
                executeCommand(pm, new DataStoreCARMARepresentation(getManagerName()), "C_INIT_RAM", null); //$NON-NLS-1$
                setConnected(true);
            } catch (UnsupportedCARMAOperationException ucoe) {
                // An unsupported initialize is logged and rethrown as a CoreException, so callers
                // only need to handle CoreException and NotConnectedException.
                IStatus errorStatus =
                    new Status(
                        IStatus.ERROR,
                        "com.ibm.carma.client", //$NON-NLS-1$
                        2203,
                        ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.error.repository.unsupported.initialize"), //$NON-NLS-1$
                        ucoe);
                LogUtil.log(errorStatus);
                throw new CoreException(errorStatus);
            }
        }
    }

    /**
     * Sends C_TERM_RAM and logs, rather than throws, both unsupported and core failures, because
     * termination only reports information.
     */
    public void disconnect(IProgressMonitor pm) throws NotConnectedException {
        if (isConnected()) {
            try {
                executeCommand(pm, new DataStoreCARMARepresentation(getManagerName()), "C_TERM_RAM", null); //$NON-NLS-1$

            } catch (UnsupportedCARMAOperationException ucoe) {
                // ignore since terminate is only logging information
                ClientPlugin.logError(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.log.repository.unsupported.terminate"), //$NON-NLS-1$
                ucoe);
            } catch (CoreException ce) {
                ClientPlugin.logError(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.log.repository.terminate"), //$NON-NLS-1$
                ce);
            } finally {
                // Runs even when the command fails, so after disconnect the transport always
                // counts as disconnected and a later connect will send C_INIT_RAM again.
                setConnected(false);
            }
        }
    }

    // Action extension point

    public CustomActionFrameworkDescriptor findCustomActionFrameworkDescription(IProgressMonitor pm) throws CoreException,
        NotConnectedException {
        // 1400 work units in total: 1000 for the command, 200 for converting actions and 200 for
        // fields, matching the three sub-monitors below.
        pm.beginTask(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.task.action.refresh"), 1400); //$NON-NLS-1$
        try {
            CommandReturn cr =
                executeCommand(new SubProgressMonitor(pm, 1000), new DataStoreCARMARepresentation(getManagerName()), "C_GET_CUSTOM_ACTIONS", null); //$NON-NLS-1$

            DatastoreActionFrameworkDescriptor descriptor = new DatastoreActionFrameworkDescriptor(getManagerName());

            // The actions and the fields are read from two different containers of the same
            // command result member, so both must be present in the reply.
            DataElement actionContainerDE = findElementContainer(cr.getMember(), 
                    1,
                    "carma.repository.action.container", //$NON-NLS-1$
                    1);

            // Actions are converted before fields; if either conversion throws, the descriptor is
            // discarded and the error is mapped to one of the catch blocks below.
            descriptor.setCustomActions(processCustomActions(new SubProgressMonitor(pm, 200), actionContainerDE));

            DataElement fieldContainerDE = findElementContainer(cr.getMember(), 
                    2,
                    "carma.repository.field.container", //$NON-NLS-1$
                    2);
            
            descriptor.setFields(processCustomFields(new SubProgressMonitor(pm, 200), fieldContainerDE));
        	
            return descriptor;
        } catch (UnsupportedCARMAOperationException ucoe) {
            // Each failure kind gets its own status code; for a general CARMAException the
            // host-supplied error code from the exception is passed through unchanged.
            IStatus status =
                new Status(
                    IStatus.ERROR,
                    "com.ibm.carma.client", //$NON-NLS-1$
                    2202,
                    ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.error.actions.unsupported"), ucoe); //$NON-NLS-1$
            LogUtil.log(status);
            throw new CoreException(status);
        } catch (InvalidObjectTypeException iote) {
            IStatus errorStatus =
                new Status(
                    IStatus.ERROR,
                    "com.ibm.carma.client", //$NON-NLS-1$
                    2101,
                    ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.error.invalid.object"), //$NON-NLS-1$
                    iote);
            LogUtil.log(errorStatus);
            throw new CoreException(errorStatus);
        } catch (CARMAException ce) {
            IStatus errorStatus =
                new Status(
                        IStatus.ERROR,
                        "com.ibm.carma.client", //$NON-NLS-1$
                        ce.getErrorCode(),
                        ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.error.action.refresh"),ce); //$NON-NLS-1$
            LogUtil.log(errorStatus);
            throw new CoreException(errorStatus);
        } finally {
            pm.done();
            
        }

    }

    /**
     * Sends C_PERFORM_ACTION with the caller's parameters plus the action id, and returns the
     * reply's return values.
     */
    public Map<String, String> performAction(IProgressMonitor pm, CustomActionAccepter accepter, String actionId, Map parameters) throws CoreException,
        NotConnectedException, UnsupportedCARMAOperationException {
        pm.beginTask(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.task.action.perform",actionId), 100); //$NON-NLS-1$
        try {
            
            // A null map is replaced with a new one; a non-null map belonging to the caller is
            // changed in place, because ACTIONID is added to it.
            if (parameters == null) {
                parameters = new HashMap(1);
            }
            parameters.put("ACTIONID", actionId); //$NON-NLS-1$
            CommandReturn cr =
                executeCommand(
                    new SubProgressMonitor(pm, 80),  new DataStoreCARMARepresentation(getManagerName()),"C_PERFORM_ACTION", //$NON-NLS-1$
                    parameters);
            // Only 80 of the 100 units are handed to the command; pm.done() in the finally block
            // completes the rest.
            return cr.getReturnValues();
        } finally {
            pm.done();
        }
    }

    // Processing methods
   private int getErrorcodeForType(int type, int errorBase) {
       // Offsets a base error code by the attribute kind (0 return value, 1 parameter, 2 field);
       // for example, a bad type on a parameter gives 2405 + 1 = 2406, and a bad length on a field
       // gives 2410 + 2 = 2412.
       return errorBase + type;
   }


    /**
     * Converts each live child of the action container into an Action with one unit of progress
     * each; deleted children still tick one unit so the total matches the nested size.
     */
    private List<Action> processCustomActions(IProgressMonitor pm, DataElement actionContainer) throws InvalidObjectTypeException, CARMAException {
        ArrayList<Action> converted = new ArrayList<Action>(actionContainer.getNestedSize());
        try {
            pm.beginTask(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.task.action.create"), actionContainer.getNestedSize()); //$NON-NLS-1$
            // With no children, pm.done() in the finally block closes the zero-unit task and an
            // empty list is returned.
            if (actionContainer.getNestedSize() == 0) {
                return converted;
            }
            for (Iterator iterator = actionContainer.getNestedData().iterator(); iterator.hasNext();) {
                DataElement de = (DataElement) iterator.next();
                if (!de.isDeleted()) {
                    converted.add(processCustomAction(new SubProgressMonitor(pm, 1), de));
                } else {
                    pm.worked(1);
                }
            }
            // Actions are always returned ordered by identifier, whatever order the host sent them
            // in.
            Collections.sort(converted, new ActionsIdentifierComparator());
            return converted;
        } finally {
            pm.done();
        }
    }

    /**
     *
     * @param pm
     * @param actionDE
     * @return
     * @throws InvalidObjectTypeException
     * @throws CARMAException
     */
    private Action processCustomAction(IProgressMonitor pm, DataElement actionDE) throws InvalidObjectTypeException, CARMAException {
        // The element's value is used as the action id and its name as the display name.
        String actionId = actionDE.getValue();
        String name = actionDE.getName();

        boolean disabled = false;
        String description = ""; //$NON-NLS-1$

        // The -1 limit keeps trailing empty fields, so a source such as "true|" still yields two
        // fields and an empty description.
        String[] source = actionDE.getSource().split("\\|", -1); //$NON-NLS-1$
        // Only an exact two-field source sets the flag and description; any other field count
        // leaves the action enabled with an empty description.
        if (source.length == 2) {
            disabled = Boolean.valueOf(SourceProcessor.unescapeSeperator(source[0])).booleanValue();
            description = SourceProcessor.unescapeSeperator(source[1]);
        }

        // Parameters and return values come from two separate containers under the action and are
        // converted by the same routine; the boolean selects custom parameters (true) or return
        // values (false).
        List<CustomParameter> customParams = processCustomParameters(pm, 
                findElementContainer(actionDE, 0,"carma.repository.action.parameter.container",5), //$NON-NLS-1$
                true);
        List<ReturnValue> returnValues = processCustomParameters(pm, 
                findElementContainer(actionDE,  1,"carma.repository.action.return.container",6), //$NON-NLS-1$
                false);

        Action action = ModelFactory.eINSTANCE.createAction(actionId, name, disabled, description, customParams, returnValues);
        return action;
    }

    /**
     * Shared by parameters and return values: hasExtraAttributes decides which model type each
     * child must convert to and the task label number (1 or 0).
     */
    private List processCustomParameters(IProgressMonitor pm, DataElement parameterContainerDE, boolean hasExtraAttributes)
        throws InvalidObjectTypeException, CARMAException {

        ArrayList<Parameter> converted = new ArrayList<Parameter>(parameterContainerDE.getNestedSize());
        pm.beginTask(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.task.parameter.create",new Integer(hasExtraAttributes?1:0)), parameterContainerDE.getNestedSize()); //$NON-NLS-1$
        try {

            if (parameterContainerDE.getNestedSize() == 0) {
                return converted;
            }
            for (Iterator iterator = parameterContainerDE.getNestedData().iterator(); iterator.hasNext();) {
                DataElement de = (DataElement) iterator.next();
                if (!de.isDeleted()) {
                    converted.add(processCustomParameter(new SubProgressMonitor(pm, 1), de, hasExtraAttributes));
                } else {
                    pm.worked(1);
                }
            }
            try {
                // Parameters are sorted by identifier only for miners older than 7.6.1; from 7.6.1
                // on, the host's order is kept as is.
                if (_system.getCARMAMinerVersion2().compareTo(new int[] { 7, 6, 1 }) < 0){
                    Collections.sort(converted, new ParameterIdentifierComparator());
                }
            } catch (CARMANotConnectedException e) {
                // A connection loss while reading the miner version is wrapped so the method keeps
                // its declared CARMAException contract.
                throw new CARMAException(e);
            }
            return converted;
        } finally {
            pm.done();
        }
    }

    /**
     * Builds one parameter or return value from the element, reporting 8 units: 5 after the shared
     * attributes and the rest on completion.
     */
    private Parameter processCustomParameter(IProgressMonitor pm, DataElement parameterDE, boolean hasExtraAttributes)
        throws InvalidObjectTypeException, CARMAException {
        // The kind number 1 or 0 is reused in progress labels, in error messages and, through
        // extractParameterAttributes, in error codes.
        int type = hasExtraAttributes ? 1 : 0;
        pm.beginTask(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.task.parameter.process",new Integer(type)),8); //$NON-NLS-1$
        try {
            // Source layout: description, type, length, then prompt, default value and constant
            // flag for parameters that carry them.
            String[] source = parameterDE.getSource().split("\\|", -1); //$NON-NLS-1$

            Parameter param = extractParameterAttributes(parameterDE, source, type);

            pm.worked(5);
            String prompt = param.getName();
            Object defaultValue = new String();
            boolean isConstant = false;
            // Prompt, default and constant flag are read only when at least six fields exist;
            // otherwise the prompt falls back to the parameter name.
            if (source.length >= 6) {
                prompt = SourceProcessor.unescapeSeperator(source[3]);
                try {
                    // The default is converted to the parameter's declared type, so a value that
                    // does not fit that type fails here.
                    defaultValue = param.getType().convertToVaribableType(SourceProcessor.unescapeSeperator(source[4]));
                } catch (Exception e) {
                    // Parameters report 2401 and return values 2402, so the host can tell which
                    // kind of entry carried the bad default.
                    if (hasExtraAttributes) {                    	
                        throw new CARMAException(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.error.parameter.default",new Object[]{source[4],new Integer(type),param.getParameterId()}), 2401); //$NON-NLS-1$
                    } else {
                        // This is the diagnostics error for return values.
                        throw new CARMAException(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.error.parameter.default.2402",new Object[]{source[4],new Integer(type),param.getParameterId()}), 2402); //$NON-NLS-1$
                    }
                }
                // The Boolean string constructor yields true only for "true" in any letter case;
                // every other text counts as not constant.
                isConstant = new Boolean(source[5]).booleanValue();
            }

            // The element's type must agree with the flag: a parameter element only under a
            // parameter container and a return element only under a return container; any mismatch
            // falls through to the InvalidObjectTypeException.
            if (parameterDE.isOfType("carma.repository.action.parameter")&& hasExtraAttributes) { //$NON-NLS-1$
                return ModelFactory.eINSTANCE.createCustomParameter(param, prompt, defaultValue, isConstant);
            } else if (parameterDE.isOfType("carma.repository.action.return")&& !hasExtraAttributes) { //$NON-NLS-1$
                return ModelFactory.eINSTANCE.createReturnValue(param);
            }
            throw new InvalidObjectTypeException(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.error.parameter.type.illegal",parameterDE.getType())); //$NON-NLS-1$
        } finally {
            pm.done();
        }
    }

    /**
     * @param parameterDE
     * @param source
     * @param type
     * @throws CARMAException
     */
    protected Parameter extractParameterAttributes(DataElement parameterDE, String[] source, int type) throws CARMAException {
        // Attribute 3 holds the id and attribute 2 the name, the same layout used for repository
        // instances in processRepositoryInstance.
        String parameterId = parameterDE.getAttribute(3);
        String name = parameterDE.getAttribute(2);
        String description = "";
        VariableType vtype = VariableType.STRING_LITERAL;
        int length = 0;
        // With fewer than three source fields the parameter stays a string literal of length 0
        // with an empty description.
        if (source.length >= 3) {
            description = SourceProcessor.unescapeSeperator(source[0]);
            // An unknown type name yields null from VariableType.get, which is turned into an
            // error coded 2405 plus the kind.
            vtype = VariableType.get(source[1]);
            if (vtype == null) {
                // This is the diagnostics value when the "type" attribute didn't match
                // a correct value
                throw new CARMAException(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.error.parameter.type",new Object[]{source[1],new Integer(type),parameterId}), getErrorcodeForType(type,2405)); //$NON-NLS-1$
            }
            try {
                // A length that is not a decimal integer, including an empty field, raises an
                // error coded 2410 plus the kind.
                length = Integer.parseInt(source[2]);
            } catch (NumberFormatException e) {
                // This is the diagnostics value when the "length" attribute was not
                // an integer
                throw new CARMAException(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.error.parameter.length",new Object[]{source[2],new Integer(type),parameterId}), getErrorcodeForType(type,2410)); //$NON-NLS-1$
            }
        }

        // A plain custom parameter with no prompt or default carries the shared attributes; the
        // callers wrap it in the final parameter, return value or field.
        Parameter param = ModelFactory.eINSTANCE.createCustomParameter(parameterId, name, description, vtype, length, null, null, false);
        return param;
    }

    /**
   * @param pm
   * @param fieldsContainer
   * @return
     * @throws CARMAException 
   */
  protected List<Field> processCustomFields(IProgressMonitor pm, DataElement fieldsContainer) throws CARMAException {
      // Converts each live child of the fields container into a Field and returns them sorted by
      // identifier.
      ArrayList<Field> converted = new ArrayList<Field>(fieldsContainer.getNestedSize());
      
      try {
          pm.beginTask(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.task.field.create"), fieldsContainer.getNestedSize()); //$NON-NLS-1$
          if (fieldsContainer.getNestedSize() == 0) {
              return converted;
          }
          for (Iterator iterator = fieldsContainer.getNestedData().iterator(); iterator.hasNext();) {
              DataElement de = (DataElement) iterator.next();
              // Fields take no sub-monitor, so one unit is reported for every child, live or
              // deleted.
              if (!de.isDeleted()) {
                  converted.add(processCustomField(de));
              }
              pm.worked(1);
          }
          Collections.sort(converted, new ParameterIdentifierComparator());
          return converted;
      } finally {
          pm.done();
      }
  }

    /** 
   * @param fieldDE
     * @return
     * @throws CARMAException 
   */
  protected Field processCustomField(DataElement fieldDE) throws CARMAException {
      // Field source layout: description, type, length, default value, member info key.
      String[] source = fieldDE.getSource().split("\\|", -1); //$NON-NLS-1$
      // Kind 2 makes attribute errors report as field errors, for example 2407 for a bad type.
      Parameter param = extractParameterAttributes(fieldDE, source, 2);
      
      Object defaultValue = new String();
      String memberInfoKey = ""; //$NON-NLS-1$
      // Default and member info key are read only when at least five fields are present; otherwise
      // the empty defaults stay in place.
      if (source.length>=5) {
          try {
              defaultValue = param.getType().convertToVaribableType(SourceProcessor.unescapeSeperator(source[3]));
          } catch (Exception e) {
              // This is the diagnostics error for fields.
              throw new CARMAException(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.error.parameter.default.2403",new Object[]{source[3],new Integer(2),param.getParameterId()}), 2403); //$NON-NLS-1$
          }
          memberInfoKey = SourceProcessor.unescapeSeperator(source[4]);
      }
      return ModelFactory.eINSTANCE.createField(param, defaultValue, memberInfoKey);
  }

   
    
    /**
     * Throws RAMNotConnectedException when not connected; on a version 6 miner it also pins the
     * first filter used and refuses any other filter afterwards.
     */
    private void checkConnectionAndFilter(String filter) throws NotConnectedException, CoreException {
        if (!isConnected()) {
            throw new RAMNotConnectedException(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.error.repository.connected")); //$NON-NLS-1$
        }

        
        // For a version 6 host, a null first filter leaves _initialFilter null, so the next call's
        // filter is stored instead of being compared.
        if(_system.getCARMAMinerVersion()==6) {//this work around is to enforce version 6 restrictions
            if(_initialFilter!=null && !_initialFilter.equals(filter)){           
                IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.client", //$NON-NLS-1$
                        2101, "Multiple views are not permitted against a version 6 host.  Please access a version 7 host to create multiple views.",
                        new RuntimeException());
                throw new CoreException(status);
            }else{
                _initialFilter=filter;
            }
        }
    }
    
    /**
     * Lists the repository instances matching a filter, with member info selected by keys: null
     * means all, an empty array means none, otherwise only the listed keys.
     */
    public ContentsReturn<RepositoryInstance> findRepositoryInstances(IProgressMonitor pm, String filter, String[] keys, Map parameters) throws CoreException, UnsupportedCARMAOperationException,
        NotConnectedException {
    	
        
        // 1200 units: 1000 for the command and 200 for converting the returned instances.
        pm.beginTask(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.task.ri.finder"), 1200); //$NON-NLS-1$
        
        
        try {
        	// Runs inside the try so that the monitor is closed by the finally block even when the
        	// connection or filter check throws.
        	checkConnectionAndFilter(filter);
        	String commandId="C_GET_REPOSITORY_INSTANCES"; //$NON-NLS-1$
        	
            if (parameters == null) {
                parameters = new HashMap(2);
            }
            
            // As in performAction, a non-null caller map is modified, here by adding FILTER and
            // possibly METADATA_KEY.
            parameters.put("FILTER", filter); //$NON-NLS-1$
            
            
            // Key selection is sent only to miners at 7.1.0 or later; older miners get the plain
            // command and no METADATA_KEY.
            if(_system.getCARMAMinerVersion2().compareTo(new int[]{7,1,0})>=0) {
            	
            	if(keys==null){
            		//member info keys of null means we want all member info
            		commandId="C_GET_REPOSITORY_INSTANCES_ALL_INFO"; //$NON-NLS-1$
            	}else{
	            	
	            	if(keys.length>0){
	            		//member info keys of length 0 means we want no member info
	            		parameters.put("METADATA_KEY", Arrays.asList(keys)); //$NON-NLS-1$
	            		// Arrays.asList is backed by the array, so this sort also reorders the
	            		// list already stored under METADATA_KEY; the sorted keys let
	            		// processMemberInfo use a binary search.
	            		Arrays.sort(keys);
	            	}
            	}
            }
            
            CommandReturn cr =
                executeCommand(new SubProgressMonitor(pm, 1000), new DataStoreCARMARepresentation(getManagerName()), commandId, parameters);
            
            
            // The instances are read from the container under the filter container that matches
            // this filter in the command result.
            DataElement filterContainer = findFilterContainer(cr.getMember(), filter, new DataStoreCommandExecutor.ElementLocator(
            		3, "carma.filter.container"), //$NON-NLS-1$
            		new DataStoreCommandExecutor.ElementLocator(0,"carma.repository.instance.container"), //$NON-NLS-1$
            		0);

            // The converted instances are paired with the command's return values in one
            // ContentsReturn.
            return new ContentsReturn(processRepositoryInstances(new SubProgressMonitor(pm, 200), filterContainer, keys), 
            		cr.getReturnValues());
        } catch (InvalidObjectTypeException iot) {
            IStatus errorStatus =
                new Status(
                    IStatus.ERROR,
                    "com.ibm.carma.client", //$NON-NLS-1$
                    2102,
                    ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.error.invalid.object.2102"), //$NON-NLS-1$
                    iot);
            LogUtil.log(errorStatus);
            throw new CoreException(errorStatus);
        } finally {
            pm.done();
        }

    }

    /**
     * @param pm
     * @param parentElement
     * @param keys
     * @return
     * @throws InvalidObjectTypeException
     */
    private List<RepositoryInstance> processRepositoryInstances(IProgressMonitor pm, DataElement parentElement, String[] keys) throws InvalidObjectTypeException {
        // Reference elements are followed to their targets; null targets and deleted elements are
        // skipped with one unit of progress each.
        ArrayList<RepositoryInstance> converted = new ArrayList<RepositoryInstance>(parentElement.getNestedSize());
        try {
            pm.beginTask(ClientPlugin.getResourceString("DatastoreRepositoryManagerTransport.task.ri.processing"), parentElement.getNestedSize()); //$NON-NLS-1$
            if (parentElement.getNestedSize() == 0) {
                return converted;
            }
            for (Iterator iterator = parentElement.getNestedData().iterator(); iterator.hasNext();) {
                DataElement de = (DataElement) iterator.next();
                
                if(de.isReference()){
                	de = de.dereference();
                }
                
                if (de!=null && !de.isDeleted()) {
                    converted.add(processRepositoryInstance(new SubProgressMonitor(pm, 1), de, keys));
                } else {
                    pm.worked(1);
                }
            }
            return converted;
        } finally {
            pm.done();
        }
    }

    

   /**
    * 
    * @param pm
    * @param ri
    * @param keys requested member info keys; null means all member info, an empty array means none
    * @return
     * @throws InvalidObjectTypeException 
    */
    private RepositoryInstance processRepositoryInstance(IProgressMonitor pm, DataElement ri, String[] keys) throws InvalidObjectTypeException {
       // The id is taken from attribute 3 and the name from attribute 2 of the instance element.
       String memberId = ri.getAttribute(3);
       String name = ri.getAttribute(2);
       
       //The second comparison is basically to make sure we don't do any kind of work if the user wants no member infos
       Map<String,?> memberInfo = null;
       // With an empty key array the member info map stays null instead of being an empty map.
       if(keys==null || keys.length>0) {
    	   memberInfo = processMemberInfo(pm,ri,keys);
       }
       RepositoryInstance instance = ModelFactory.eINSTANCE.createRepositoryInstance(memberId,name,memberInfo);       
       
       return instance;
      }
    
  /**
   * 
   * @param pm
   * @param member
   * @param keys Pre-sorted keys that will only be allowed into the final Map, null means all memberinfo is wanted
   * @return
   * @throws InvalidObjectTypeException
   */
  private Map<String,?> processMemberInfo(IProgressMonitor pm, DataElement member, String[] keys) throws InvalidObjectTypeException{
       try{
          // Reads the member info container of the instance; if it has no children, the empty map
          // is returned before any task is begun.
          DataElement memberInfo = findElementContainer(member, 0, "carma.resource.memberinfo.container", 4);
          Map<String,String> info = new HashMap<String,String>(memberInfo.getNestedSize());
          if(memberInfo.getNestedSize()<=0) return info;
          // Each entry counts 100 units, whether it is kept, filtered out or deleted.
          pm.beginTask(ClientPlugin.getResourceString("DatastoreRepositoryTransport.task.memberinfo.refresh"),memberInfo.getNestedSize()*100);
          for (Iterator iterator = memberInfo.getNestedData().iterator(); iterator.hasNext();) {
              DataElement deInfo = (DataElement) iterator.next();
              if(!deInfo.isDeleted()){
            	 String currentKey = deInfo.getName();
            	 // Arrays.binarySearch requires keys to be sorted; a non-negative index means the
            	 // entry's name is one of the requested keys.
            	 if(keys==null || Arrays.binarySearch(keys, currentKey)>-1) {
                     info.put(deInfo.getName(),deInfo.getValue());
            	 }
              }
       
              pm.worked(100);
          }       
          return info;
       
       }finally{
          pm.done();
       }
    }

    // get/set

    @Override
	protected DataElement getAssociatedElement() throws CARMANotConnectedException {
    	DataElement de = null;
    	// If the lookup by id raises InvalidCARMADataElementException, or the element found is not
    	// a repository manager, the element is looked up by manager name instead.
    	try{
    		de = _system.findElementByElementId(getElementId());
    		if(!de.isOfType("carma.repository.manager")){ //$NON-NLS-1$
    			throw new InvalidCARMADataElementException();
    		}
    	}
    	catch(InvalidCARMADataElementException e){
    		//De id not found
    		de = _system.findElement(getManagerName(), 1);
    	}
    	return de;
    }

    @Override
	protected void setAssociatedElement(DataElement element) {
    	// Only the id is kept, so later calls to getAssociatedElement resolve the element again by
    	// this id.
    	setElementId(element.getId());	
    }
    
    protected String getElementId() {
        return _elementId;
    }

    protected void setElementId(String id) {
        _elementId = id;
    }
    
    protected String getManagerName() {
        return managerName;
    }

    protected void setManagerName(String name) {
        managerName = name;
    }

}
