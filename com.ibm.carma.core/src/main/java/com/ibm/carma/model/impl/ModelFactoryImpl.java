/*
 * Builds the objects and data-type values of the CARMA EMF model. EMF's generic entry points,
 * create, createFromString and convertToString, switch on a classifier ID and hand off to typed
 * factory methods. Public overloads build sessions, members, containers, repository instances and
 * managers, actions, fields, parameters, return values and member versions from plain arguments.
 * Shared fields are set in the private helpers createCARMAMemberInternal,
 * createRepositoryInstanceInternal and createCARMAContainerInternal, or in initializeParameter,
 * and overloads that take an existing Parameter copy its fields into a new object. Structured
 * values are stored as text: a numeric type prefix, a colon, then the value.
 */
package com.ibm.carma.model.impl;

import com.ibm.carma.internal.Messages;
import com.ibm.carma.internal.Policy;
import com.ibm.carma.internal.util.CommandNameHelper;
import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAMemberVersion;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.ConversionException;
import com.ibm.carma.model.CustomParameter;
import com.ibm.carma.model.Field;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.Parameter;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.ReturnValue;
import com.ibm.carma.model.VariableType;
import com.ibm.carma.model.util.CodePageHelper;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 */
public class ModelFactoryImpl extends EFactoryImpl implements ModelFactory 
{
	public static final String copyright = "5724-L44 Copyright Sample Vendor 2005, 2010. "; //$NON-NLS-1$

  /**
   * Creates the default factory implementation.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   */
  public static ModelFactory init()
  {
    // Prefers a factory already registered for this package's namespace URI, so callers share one
    // instance when it exists.
    try
    {
      ModelFactory theModelFactory = (ModelFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/carma/model.ecore"); 
      if (theModelFactory != null)
      {
        return theModelFactory;
      }
    }
    catch (Exception exception)
    {
      // Any failure in the lookup is only logged. That includes a ClassCastException if the
      // registered factory is not a ModelFactory. Control then falls through to building a new
      // factory.
      EcorePlugin.INSTANCE.log(exception);
    }
    // Reached when nothing is registered or the lookup failed, so init never returns null.
    return new ModelFactoryImpl();
  }

  /**
   * Creates an instance of the factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   */
  public ModelFactoryImpl()
  {
    super();
  }

  /**
   * Creates an instance of the appropriate type given an <code>EClass</code>, if it belongs to this factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   */
  public EObject create(EClass eClass)
  {
    // Maps classifier IDs to the no-argument creators. IDs with no case, such as 1 or 3, reach the
    // default branch and throw.
    switch (eClass.getClassifierID())
    {
      case 0: return createCARMA();
      case 2: return createCARMAMember();
      case 4: return createRepositoryInstance();
      case 5: return createRepositoryManager();
      case 6: return createAction();
      case 8: return createField();
      case 10: return createCARMAContainer();
      // createKeyValuePair, createProperties, createReturnItem and createFilterContent are
      // declared to return Map.Entry, so their results must be cast to EObject here.
      case 12: return (EObject)createKeyValuePair();
      case 14: return (EObject)createProperties();
      case 16: return createReturnValue();
      case 17: return createCustomParameter();
      case 20: return (EObject)createReturnItem();
      case 24: return (EObject)createFilterContent();
      case 25: return createCARMAMemberVersion();
      default:
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * Creates an instance of the appropriate type given an <code>EDataType</code> and a literal string value, if the data type belongs to this factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   */
  @Override
  public Object createFromString(EDataType eDataType, String initialValue)
  {
    // Handles only four data-type IDs: variable type, structured type, date and locale. Any other
    // ID throws IllegalArgumentException.
    switch (eDataType.getClassifierID())
    {
      case 26:
        return createVariableTypeFromString(eDataType, initialValue);
      case 27:
        return createStructuredTypeFromString(eDataType, initialValue);
      case 30:
        return createDateFromString(eDataType, initialValue);
      case 37:
        return createLocaleFromString(eDataType, initialValue);
      default:
        throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * Converts an instance of the specified data type to a string value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   */
  @Override
  public String convertToString(EDataType eDataType, Object instanceValue)
  {
    // Mirrors createFromString case for case, so a value written here is read back through the
    // matching create method.
    switch (eDataType.getClassifierID())
    {
      case 26:
        return convertVariableTypeToString(eDataType, instanceValue);
      case 27:
        return convertStructuredTypeToString(eDataType, instanceValue);
      case 30:
        return convertDateToString(eDataType, instanceValue);
      case 37:
        return convertLocaleToString(eDataType, instanceValue);
      default:
        throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * <!-- begin-user-doc -->
   * create a carma session
   * <!-- end-user-doc -->
   */
  @Override
  public CARMA createCARMA() 
  {
    CARMAImpl carma = new CARMAImpl();
    return carma;
  }

  /**
   * <!-- begin-user-doc -->
   * Creates a carma session
   * <!-- end-user-doc -->
   */
  @Override
  public CARMA createCARMA(String identifier, String backendId, Map<String,?> connectionProperties) throws Exception
  {
	// Fields are set before loadTransport runs, and loadTransport is the last step. Any exception
	// it throws propagates to the caller and no session is returned.
	CARMAImpl carma = new CARMAImpl();
	
	carma.setIdentifier(identifier);
	carma.setBackendId(backendId);
	// The given properties are merged into the session's existing map rather than replacing it.
	carma.getConnectionProperties().putAll(connectionProperties);
	carma.loadTransport();
	
	return carma;
  }  

  /**
   * <!-- begin-user-doc -->
   * create a member
   * <!-- end-user-doc -->
   */
  @Override
  public CARMAMember createCARMAMember() 
  {
    CARMAMemberImpl carmaMember = new CARMAMemberImpl();
    return carmaMember;
  }

  private CARMAMemberImpl createCARMAMemberInternal(String memberId,
		  											String name,
		  											ResourceContainer container){
	  // Shared by the three member overloads that take an id. It sets id, name and parent
	  // container, and stamps the last refresh time with the current moment.
	  CARMAMemberImpl carmaMember = new CARMAMemberImpl();
	    
	    carmaMember.setMemberId(memberId);
	    carmaMember.setName(name);
	    carmaMember.setContainer(container);
	    carmaMember.setLastRefreshTime(new Date());
	    return carmaMember;
  }
  
  /**
   * <!-- begin-user-doc -->
   * create a member
   * <!-- end-user-doc -->
   */
  @Override
  public CARMAMember createCARMAMember(String memberId, String name, ResourceContainer container) 
  {
    return createCARMAMemberInternal(memberId, name, container);
  }
  
  /**
   * <!-- begin-user-doc -->
   * create a member
   * <!-- end-user-doc -->
   */
  @Override
  public CARMAMember createCARMAMember(String memberId, String name, ResourceContainer container, String recFM, int LRecl) 
  {
	// The record format and record length are applied on top of the common fields set by
	// createCARMAMemberInternal.
	CARMAMemberImpl carmaMember = createCARMAMemberInternal(memberId, name, container);
	carmaMember.setRecFM(recFM);
	carmaMember.setLRECL(LRecl);
	return carmaMember;
  } 
  
  /**
   * <!-- begin-user-doc -->
   * create a member
   * <!-- end-user-doc -->
   */
  @Override
  public CARMAMember createCARMAMember(String memberId, String name, ResourceContainer container, Map<String,?> memberInfo) 
  {
    CARMAMemberImpl carmaMember = createCARMAMemberInternal(memberId, name, container);
    // A null memberInfo is skipped. Otherwise each entry is copied into the member's internal info
    // map.
    if (memberInfo != null) carmaMember.getMemberInfoMapInternal().putAll(memberInfo);
    return carmaMember;
  } 

  /**
   * <!-- begin-user-doc -->
   * create a repository instance
   * <!-- end-user-doc -->
   */
  @Override
  public RepositoryInstance createRepositoryInstance() 
  {
    RepositoryInstanceImpl repositoryManage = new RepositoryInstanceImpl();
    return repositoryManage;
  }
  
  /**
   * <!-- begin-user-doc -->
   * create a repository instance
   * <!-- end-user-doc -->
   */
  @Override
  public RepositoryInstance createRepositoryInstance(String memberId, String name) 
  {
    return createRepositoryInstanceInternal(memberId, name);
  } 
  
  /**
   * <!-- begin-user-doc -->
   * create a repository instance
   * <!-- end-user-doc -->
   */
  @Override
  public RepositoryInstance createRepositoryInstance(String memberId, String name, Map<String,?> memberInfo) 
  {
    // Same as the two-argument overload, plus any non-null member info merged into the instance's
    // internal map.
    RepositoryInstanceImpl carmaMember = createRepositoryInstanceInternal(memberId, name);
    if (memberInfo != null) carmaMember.getMemberInfoMapInternal().putAll(memberInfo);
    return carmaMember;
  } 
  
  private RepositoryInstanceImpl createRepositoryInstanceInternal(String memberId, String name) {
	  // Unlike the member and container helpers, this sets no parent container; only id, name and
	  // the refresh timestamp.
	  RepositoryInstanceImpl repositoryManage = new RepositoryInstanceImpl();
	    
	    repositoryManage.setMemberId(memberId);
	    repositoryManage.setName(name);
	    repositoryManage.setLastRefreshTime(new Date());
	    
	    return repositoryManage;
  }
  
  /**
   * <!-- begin-user-doc -->
   * create a repository manager
   * <!-- end-user-doc -->
   */
  @Override
  public RepositoryManager createRepositoryManager() 
  {
    RepositoryManagerImpl repositoryManage = new RepositoryManagerImpl();
    return repositoryManage;
  } 
  
  /**
   * <!-- begin-user-doc -->
   * create a repository manager
   * <!-- end-user-doc -->
   */
  @Override
  public RepositoryManager createRepositoryManager(String managerId, String name, String version, String level, String description) 
  {
    // All five descriptive fields are taken as given, with no defaults, and the refresh time is
    // set to now.
    RepositoryManagerImpl repositoryManage = new RepositoryManagerImpl();
	
    repositoryManage.setManagerId(managerId);
    repositoryManage.setName(name);
    repositoryManage.setVersion(version);
    repositoryManage.setLevel(level);
    repositoryManage.setDescription(description);
    repositoryManage.setLastRefreshTime(new Date());
	
    return repositoryManage;
  }   

  /**
   * <!-- begin-user-doc -->
   * create an action
   * <!-- end-user-doc -->
   */
  @Override
  public Action createAction() 
  {
    ActionImpl action = new ActionImpl();
    return action;
  } 
  
  /**
   * <!-- begin-user-doc -->
   * create an action
   * <!-- end-user-doc -->
   */
  @Override
  public Action createAction(String actionId, String name, boolean disabled, String description, List customParams, List returnValues) 
  {
    ActionImpl action = new ActionImpl();

    // The id is set before the name check, because CommandNameHelper derives a fallback name from
    // that same id.
    action.setActionId(actionId);
    action.setDisabled(disabled);
    action.setDescription(description);
    
    // A null or empty name is replaced by a name built from actionId, but only when the new action
    // does not report itself as custom. A non-empty name is always kept as given.
    if (!action.isCustom() && (name == null || "".equals(name))) //$NON-NLS-1$
    	name = CommandNameHelper.getCommandName(actionId);
    
    action.setName(name);
    
    // Both lists are raw, so their elements are not type-checked here. Null lists are skipped, and
    // non-null ones are appended to the action's internal lists.
    if (customParams != null)
    	action.getParametersInternal().addAll(customParams);

    if (returnValues != null)
    	action.getReturnValuesInternal().addAll(returnValues);
    
	return action;
  }   
  
  /**
   * <!-- begin-user-doc -->
   * create a field
   * <!-- end-user-doc -->
   */
  @Override
  public Field createField() 
  {
    FieldImpl field = new FieldImpl();
    return field;
  } 
  
  /**
   * <!-- begin-user-doc -->
   * create a field
   * <!-- end-user-doc -->
   */
  @Override
  public Field createField(Parameter param, Object defaultValue, String memberInfoKey) 
  {
    // Unpacks the parameter's id, name, description, type and length into the full overload. A
    // null param fails here with a NullPointerException.
    return createField(param.getParameterId(),
               param.getName(),
               param.getDescription(),
               param.getType(),
               param.getLength(), 
               defaultValue,
                         memberInfoKey);
  }
  
  /**
   * <!-- begin-user-doc -->
   * create a field
   * <!-- end-user-doc -->
   */
  @Override
  public Field createField(String fieldId,
                           String name, 
                           String description, 
                           VariableType type, 
                           int length, 
                           Object defaultValue,
                                                   String memberInfoKey) 
  {
    // Every argument is copied as is. The field keeps memberInfoKey, which names the member-info
    // entry it is tied to.
    FieldImpl field = new FieldImpl();
    
    field.setParameterId(fieldId);
    field.setName(name);
    field.setDescription(description);
    field.setType(type);
    field.setLength(length);
    field.setDefaultValue(defaultValue);
	field.setMemberInfoKey(memberInfoKey);
	
    return field;
  }  
  
  /**
   * <!-- begin-user-doc -->
   * create a container
   * <!-- end-user-doc -->
   */
  @Override
  public  CARMAContainer createCARMAContainer() 
  {
    CARMAContainerImpl carmaContainer = new CARMAContainerImpl();
    return carmaContainer;
  }
  
  /**
   * <!-- begin-user-doc -->
   * create a key value pair Map.Entry
   * <!-- end-user-doc -->
   */
  public Map.Entry createKeyValuePair() 
  {
    // Returned under the Map.Entry interface; create casts it to EObject when the request comes
    // through EMF.
    KeyValuePairImpl keyValuePair = new KeyValuePairImpl();
    return keyValuePair;
  } 
  
  /**
   * <!-- begin-user-doc -->
   * Common logic for CARMA container creation
   * <!-- end-user-doc -->
   */
  private CARMAContainerImpl createCARMAContainerInternal(String memberId, String name, ResourceContainer container)
  {
    // Common to both container overloads that take an id. It sets id, name, parent and a refresh
    // time of now, just as the member helper does.
    CARMAContainerImpl carmaContainer = new CARMAContainerImpl();
    
    carmaContainer.setMemberId(memberId);
    carmaContainer.setName(name);
    carmaContainer.setContainer(container);
    carmaContainer.setLastRefreshTime(new Date());
    return carmaContainer;
  } 

  /**
   * <!-- begin-user-doc -->
   * create a container
   * <!-- end-user-doc -->
   */
  @Override
  public CARMAContainer createCARMAContainer(String memberId,String name,ResourceContainer container) 
  {
    return createCARMAContainerInternal(memberId,name,container);
  } 

  /**
   * <!-- begin-user-doc -->
   * create a container with member info
   * <!-- end-user-doc -->
   */
  @Override
  public CARMAContainer createCARMAContainer(String memberId,String name,ResourceContainer container,Map<String,?> memberInfo)
  {
    CARMAContainerImpl carmaContainer = createCARMAContainerInternal(memberId,name,container);
    // A null memberInfo leaves the container's info map empty; otherwise all entries are merged
    // in.
    if (memberInfo != null) carmaContainer.getMemberInfoMapInternal().putAll(memberInfo);
    return carmaContainer;
  } 
  
  /**
   * <!-- begin-user-doc -->
   * Creates a properties Map.Entry
   * <!-- end-user-doc -->
   */
  public Map.Entry createProperties()
  {
    PropertiesImpl properties = new PropertiesImpl();
    return properties;
  } 
 
  /**
   * <!-- begin-user-doc -->
   * create a return value
   * <!-- end-user-doc -->
   */
  @Override
  public ReturnValue createReturnValue() 
  {
    ReturnValueImpl returnValue = new ReturnValueImpl();
    return returnValue;
  } 
  
  /**
   * <!-- begin-user-doc -->
   * create a return value
   * <!-- end-user-doc -->
   */
  @Override
  public ReturnValue createReturnValue(String parameterId, String name, String description, VariableType type, int length) 
  {
    // initializeParameter sets the five fields shared with CustomParameter, so both kinds stay
    // consistent.
    ReturnValueImpl returnValue = new ReturnValueImpl();
    initializeParameter(returnValue, parameterId, name, description, type, length);
    return returnValue;
  }   
  
  /**
   * <!-- begin-user-doc -->
   * create a return value
   * <!-- end-user-doc -->
   */
  @Override
  public ReturnValue createReturnValue(Parameter parameter) 
  {
    // Builds a new ReturnValue from any Parameter by copying its five common fields. The source
    // object is left as it was.
    return createReturnValue(parameter.getParameterId(),
                 parameter.getName(),
                 parameter.getDescription(),
                 parameter.getType(),
                 parameter.getLength());
  } 
  
  /**
   * <!-- begin-user-doc -->
   * create a custom parameter
   * <!-- end-user-doc -->
   */
  @Override
  public CustomParameter createCustomParameter() 
  {
    CustomParameterImpl customParameter = new CustomParameterImpl();
    return customParameter;
  } 

  /**
   * <!-- begin-user-doc -->
   * create a carma return
   * <!-- end-user-doc -->
   */
  @Override
  public CARMAReturn createCARMAReturn() 
  {
    CARMAReturnImpl carmaReturn = new CARMAReturnImpl();
    return carmaReturn;
  }   

  /**
  * <!-- begin-user-doc -->
   * Creates a return item Map.Entry
   * <!-- end-user-doc -->
   */
  public Map.Entry createReturnItem()
  {
    ReturnItemImpl returnItem = new ReturnItemImpl();
    return returnItem;
  } 
  
  /**
  * <!-- begin-user-doc -->
   * Creates a filter content Map.Entry
   * <!-- end-user-doc -->
   */
  public Map.Entry createFilterContent()
  {
    // Each call returns a fresh entry object; nothing is cached or shared between calls.
    FilterContentImpl returnItem = new FilterContentImpl();
    return returnItem;
  } 

  /**
   * <!-- begin-user-doc -->
   * create a member version
   * <!-- end-user-doc -->
   */
  @Override
  public CARMAMemberVersion createCARMAMemberVersion() 
  {
    CARMAMemberVersionImpl carmaMemberVersion = new CARMAMemberVersionImpl();
    return carmaMemberVersion;
  } 
  
  /**
   * <!-- begin-user-doc -->
   * create a member version
   * <!-- end-user-doc -->
   */
  @Override
  public CARMAMemberVersion createCARMAMemberVersion(String memberId, String versionId, String comment, int index, Map<String,?> memberInfo) 
  {
    // The version id serves as both the display name and the version. The refresh time is stamped
    // with now, and a null memberInfo is ignored.
    CARMAMemberVersionImpl carmaMemberVersion = new CARMAMemberVersionImpl();
    
    carmaMemberVersion.setMemberId(memberId);
    carmaMemberVersion.setName(versionId);
    carmaMemberVersion.setVersion(versionId);
    carmaMemberVersion.setComments(comment);
    carmaMemberVersion.setIndex(index);
    carmaMemberVersion.setLastRefreshTime(new Date());
    if (memberInfo != null) carmaMemberVersion.getMemberInfoMapInternal().putAll(memberInfo);
    
    return carmaMemberVersion;
  }
    
  /**
   * <!-- begin-user-doc -->
   * Returns a new object of class '<em>Variable Type</em>'.
   * <!-- end-user-doc -->
   */
  public VariableType createVariableTypeFromString(EDataType eDataType, String initialValue)
  {
    // Looks the literal up among VariableType's enumerators. An unknown literal throws, and the
    // message names both the value and the data type.
    VariableType result = VariableType.get(initialValue);
    if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
    return result;
  }

  /**
   * <!-- begin-user-doc -->
   * Returns a string representation of an object of class '<em>Variable Type</em>'.
   * <!-- end-user-doc -->
   */
  public String convertVariableTypeToString(EDataType eDataType, Object instanceValue)
  {
    // Null converts to null; otherwise the enumerator's own toString is used.
    return instanceValue == null ? null : instanceValue.toString();
  }  
  /**
   * Creates a <code>CARMAReturn</code> from a map of return contents
   */
  @Override
  public CARMAReturn createCARMAReturn(Map returnContents)
  {
    CARMAReturnImpl carmaReturn = new CARMAReturnImpl();
    // The supplied contents are merged into the return object's values map.
    carmaReturn.getReturnValues().putAll(returnContents);
    return carmaReturn;
  }  
  
  /**
   * Creates a <code>CustomParameter</code>
   */
  @Override
  public CustomParameter createCustomParameter(String parameterId, 
                                               String name, 
                                               String description, 
                                               VariableType type, 
                                               int length,
                                               String prompt,
                                               Object defaultValue,
                                               boolean isConstant)
  {
        // The five shared fields are set first through initializeParameter, then the prompt,
        // default value and constant flag that only custom parameters have.
        CustomParameterImpl customParameter = new CustomParameterImpl();
        initializeParameter(customParameter, parameterId, name, description, type, length);
    customParameter.setPrompt(prompt);
    customParameter.setDefaultValue(defaultValue);
    customParameter.setConstant(isConstant);
    return customParameter;
  }
  
  /**
   * Creates a <code>CustomParameter</code>
   */
  @Override
  public CustomParameter createCustomParameter(Parameter parameter, String prompt, Object defaultValue, boolean isConstant)
  {
    // Copies the five shared fields from any Parameter and takes the custom-only fields from the
    // arguments.
    return createCustomParameter(parameter.getParameterId(),
                                parameter.getName(),
                                parameter.getDescription(),
                                parameter.getType(),
                                parameter.getLength(),
                                prompt,
                                defaultValue,
                                isConstant);
  }
    
  /**
   * Creates a <code>CustomParameter</code>
   */
  @Override
  public CustomParameter createCustomParameter(CustomParameter parameter)
  {
    // Copy overload: the source's own prompt, default and constant flag are passed to the overload
    // above, which yields a separate CustomParameter with the same values.
    return createCustomParameter(parameter,
                                parameter.getPrompt(),
                                parameter.getDefaultValue(),
                                parameter.isConstant());
  }

    /**
     * Sets the fields common to all parameters.
     */
    protected void initializeParameter(ParameterImpl customParameter, String parameterId, String name, String description,
            VariableType type, int length) {
        // Takes any ParameterImpl, so both ReturnValueImpl and CustomParameterImpl pass through
        // it. Each of the five setters gets its value unchanged.
        customParameter.setParameterId(parameterId);
        customParameter.setName(name);
        customParameter.setDescription(description);
        customParameter.setType(type);
        customParameter.setLength(length);
    } 
    
    
  /**
   * <!-- begin-user-doc -->
   * This creates an instance from a string
   * <!-- end-user-doc -->
   */
  public Object createStructuredTypeFromString(EDataType eDataType, String initialValue)
  {
    // A null literal yields null without logging.
    if (initialValue != null)
    {
      // The limit of -1 keeps trailing empty parts. For example, "3:" splits into "3" and "", so
      // an empty value still counts as two parts.
      String[] value = initialValue.split(":",-1); //$NON-NLS-1$
      // Only exactly two parts are decoded. A literal with no colon, or with a colon inside the
      // value as in "3:a:b", yields null.
      if (value.length == 2)
      {
        try
        {
          // The prefix is the numeric code of a VariableType, and the text after the colon is
          // converted by that type.
          VariableType type = VariableType.get(Integer.parseInt(value[0]));
          return type.convertToVaribableType(value[1]);
        }
        catch (NumberFormatException nfe)
        {
          // A non-numeric prefix is logged as a warning and the method returns null, so loading
          // goes on with an empty value instead of failing.
          Policy.logWarning( 1601,
                             Messages.getString("warn.model.load.nfe", eDataType, initialValue), //$NON-NLS-1$
                             nfe );
        }
        catch (ConversionException ce)
        {
          // If the value text cannot be converted to the chosen type, the warning is logged and
          // null is returned, just as for a bad prefix.
          Policy.logWarning( 1602,
                             Messages.getString("warn.model.load.ce", eDataType, initialValue), //$NON-NLS-1$
                             ce );
        }
      }
    }
    return null;
  }
  
  /**
   * <!-- begin-user-doc -->
   * Converts to a String with type first followed by the object
   * <!-- end-user-doc -->
   */
  public String convertStructuredTypeToString(EDataType eDataType, Object instanceValue)
  {
    if (instanceValue != null)
    {
      // The type is chosen from the instance itself, so the written prefix matches what
      // createStructuredTypeFromString needs to rebuild it.
      VariableType type = VariableType.get(instanceValue);
      StringBuffer buffer = new StringBuffer();
      buffer.append(type.getValue());
      // For example, if the type's value is 2 and the instance prints as 15, the result is "2:15",
      // which reads back as parts "2" and "15".
      buffer.append(':').append(instanceValue);
      return buffer.toString();
    }
    return null;
  }  
  /**
   * <!-- begin-user-doc -->
   * Create a date from a String
   * <!-- end-user-doc -->
   */  
  public Date createDateFromString(EDataType eDataType, String initialValue) {
    // Relies on EMF's base conversion for the Date data type and only narrows the result to Date.
    return (Date)super.createFromString(eDataType, initialValue);
  }  
  /**
   * <!-- begin-user-doc -->
   * Convert a Date to a String
   * <!-- end-user-doc -->
   */  
  public String convertDateToString(EDataType eDataType, Object instanceValue){
    // Dates are written by EMF's base conversion, the same base behaviour used when reading them
    // back.
    return super.convertToString(eDataType, instanceValue);
  }  
  
  /**
   * <!-- begin-user-doc -->
   * Create a locale from a String
   * <!-- end-user-doc -->
   */  
  public Locale createLocaleFromString(EDataType eDataType, String initialValue) {
    // A null literal maps to null. Otherwise CodePageHelper parses the text into a Locale.
    if(initialValue != null){
      return CodePageHelper.convertStringToLocale(initialValue);
    }else{
      return null;
    }
  }  
  /**
   * <!-- begin-user-doc -->
   * Convert a Locale to a String
   * <!-- end-user-doc -->
   */  
  public String convertLocaleToString(EDataType eDataType, Object instanceValue){
    // Writing goes through EMF's base conversion, while reading goes through CodePageHelper. The
    // two must agree on the text format.
    return super.convertToString(eDataType, instanceValue);
  }  
  
  
  /**
   * <!-- begin-user-doc -->
   * Returns the package supported by this factory.
   * <!-- end-user-doc -->
   */
  @Override
  public ModelPackage getModelPackage()
  {
    // Returns the package this factory instance is attached to, cast to the model's package
    // interface.
    return (ModelPackage)getEPackage();
  }

  /**
   * <!-- begin-user-doc -->
   * Returns the package supported by this factory.
   * <!-- end-user-doc -->
   */
  public static ModelPackage getPackage() {
    // Static access to the package singleton, usable without a factory instance.
    return ModelPackage.eINSTANCE;
  }



   
} //ModelFactoryImpl
