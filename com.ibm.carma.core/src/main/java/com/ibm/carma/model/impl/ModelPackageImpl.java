/*
 * Builds the Ecore metamodel of the CARMA object model at run time and publishes it as a single
 * registered EPackage. init() creates or reuses the instance, then runs two phases in a fixed
 * order. createPackageContents allocates every class, enum, data type and structural feature with
 * its numeric ID. initializePackageContents then names them, links supertypes, sets types, bounds
 * and opposites, and declares operations with their parameters and exceptions, after which the
 * package is frozen. The classifier fields are shared by both phases and by the getters, which
 * look up features by their position in each class's own feature list, so the getters depend on
 * the creation order in the first phase.
 */
package com.ibm.carma.model.impl;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAMemberVersion;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.Convertable;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.CustomParameter;
import com.ibm.carma.model.DefaultParameter;
import com.ibm.carma.model.Field;
import com.ibm.carma.model.FileReturn;
import com.ibm.carma.model.Filterable;
import com.ibm.carma.model.Managed;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.Movable;
import com.ibm.carma.model.Parameter;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.ReturnValue;
import com.ibm.carma.model.TransportConnectionListener;
import com.ibm.carma.model.VariableType;
import com.ibm.carma.transport.ConnectionEvent;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;

import java.io.InputStream;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class ModelPackageImpl extends EPackageImpl implements ModelPackage {
    public static final String copyright = "5724-L44 Copyright IBM Corporation 2005, 2010. ";

	/**
	 * Each EClass field stays null until createPackageContents assigns it. The getters and
	 * initializePackageContents read these fields directly, so calling them before the first phase
	 * returns null or throws NullPointerException.
	 */
	private EClass carmaEClass = null;

	private EClass resourceContainerEClass = null;

	private EClass carmaMemberEClass = null;

	private EClass carmaResourceEClass = null;

	private EClass repositoryInstanceEClass = null;

	private EClass repositoryManagerEClass = null;

	private EClass actionEClass = null;

	private EClass parameterEClass = null;

	private EClass fieldEClass = null;

	private EClass movableEClass = null;

	private EClass carmaContainerEClass = null;

	private EClass managedEClass = null;

	private EClass keyValuePairEClass = null;

	private EClass carmaContentEClass = null;

	private EClass propertiesEClass = null;

	private EClass transportConnectionListenerEClass = null;

	private EClass returnValueEClass = null;

	private EClass customParameterEClass = null;

	private EClass customActionAccepterEClass = null;

	private EClass carmaReturnEClass = null;

	private EClass returnItemEClass = null;

	private EClass defaultParameterEClass = null;

	private EClass convertableEClass = null;

	private EClass filterableEClass = null;

	private EClass filterContentEClass = null;

	private EClass carmaMemberVersionEClass = null;

	/**
	 * Enum classifier, created with ID 26. Its literals are added only at the end of
	 * initializePackageContents.
	 */
	private EEnum variableTypeEEnum = null;

	/**
	 * These EDataType fields wrap plain Java types such as Object, IProgressMonitor, InputStream
	 * and exception classes, so attributes and operation signatures in the model can refer to
	 * them. Each is created in the first phase and bound to its Java class in
	 * initializePackageContents.
	 */
	private EDataType structuredTypeEDataType = null;

	private EDataType iProgressMonitorEDataType = null;

	private EDataType coreExceptionEDataType = null;

	private EDataType dateEDataType = null;

	private EDataType customParametersEDataType = null;

	private EDataType fileStorageEDataType = null;

	private EDataType notSynchronizedExceptionEDataType = null;

	private EDataType notConnectedExceptionEDataType = null;

	private EDataType unsupportedCARMAOperationExceptionEDataType = null;

	private EDataType connectionStateEventEDataType = null;

	private EDataType localeEDataType = null;

	private EDataType keyListEDataType = null;

	private EDataType fileReturnEDataType = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the
	 * package URI value.
	 * <p>
	 * Note: the correct way to create the package is via the static factory
	 * method {@link #init init()}, which also performs initialization of the
	 * package, or returns the registered package, if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private ModelPackageImpl() {
		// The namespace URI passed here is the same literal that init looks up in the registry and
		// that initializePackageContents sets again, so all of them must change together. The
		// factory passed here is what getEFactoryInstance returns, and getModelFactory casts it.
		super("http:///com/ibm/carma/model.ecore", ModelFactory.eINSTANCE);
	}

	/**
	 * Static flag, so it is shared by the whole class. Once it is true, init skips all
	 * construction and returns whatever the global registry holds under the namespace URI.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model,
	 * or returns the registered package if it has already been initialized.
	 * @return EPackage
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static ModelPackage init() {
		// A repeat call returns the registry entry instead of building the metamodel a second
		// time.
		if (isInited)
			return (ModelPackage) EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/carma/model.ecore");

		// Obtain or create and register package
		ModelPackageImpl theModelPackage = (ModelPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/carma/model.ecore") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/carma/model.ecore")
				: new ModelPackageImpl());

		// The flag is set before the two build phases run. A nested call to init made while those
		// phases are still running therefore takes the early return above and does not recurse
		// into construction.
		isInited = true;

		// Create package meta-data objects
		theModelPackage.createPackageContents();

		// Initialize created meta-data
		theModelPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theModelPackage.freeze();

		// The returned package is already frozen, so callers get a metamodel that is complete and
		// fixed.
		return theModelPackage;
	}

	@Override
	public EClass getCARMA() {
		return carmaEClass;
	}

	@Override
	public EAttribute getCARMA_Identifier() {
		// getEStructuralFeatures lists only the features declared on this class, not inherited
		// ones, in the order createPackageContents created them. Index 0 is therefore the first
		// createEAttribute call on carmaEClass, which carries feature ID 4. The cast has to match
		// the kind of feature created at that position.
		return (EAttribute) carmaEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getCARMA_Connected() {
		return (EAttribute) carmaEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getCARMA_BackendId() {
		return (EAttribute) carmaEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getCARMA_Locale() {
		return (EAttribute) carmaEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getCARMA_ConnectionProperties() {
		// Index 5 is correct even though this getter comes before RepositoryManagers. The
		// reference created sixth, with ID 9, is connectionProperties, and the one created fifth,
		// with ID 8, is RepositoryManagers. If the creation order changes, these indexes must
		// change with it.
		return (EReference) carmaEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getCARMA_RepositoryManagers() {
		return (EReference) carmaEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getResourceContainer() {
		return resourceContainerEClass;
	}

	@Override
	public EReference getResourceContainer_ContainerContents() {
		// Index 0 is the only feature this class declares itself. Its feature ID of 11 comes from
		// counting the features inherited from its supertypes first.
		return (EReference) resourceContainerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getCARMAMember() {
		return carmaMemberEClass;
	}

	@Override
	public EAttribute getCARMAMember_LRECL() {
		return (EAttribute) carmaMemberEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getCARMAMember_RecFM() {
		return (EAttribute) carmaMemberEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getCARMAMember_MemberContents() {
		return (EAttribute) carmaMemberEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getCARMAMember_Version() {
		return (EAttribute) carmaMemberEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getCARMAMember_VersionHistory() {
		// versionHistory is the fifth and last feature created for CARMAMember and the only
		// reference among them, so it is read back as an EReference at index 4.
		return (EReference) carmaMemberEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getCARMAResource() {
		return carmaResourceEClass;
	}

	@Override
	public EAttribute getCARMAResource_MemberId() {
		return (EAttribute) carmaResourceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getCARMAResource_Name() {
		return (EAttribute) carmaResourceEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getCARMAResource_FileName() {
		return (EAttribute) carmaResourceEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getCARMAResource_LastRefreshTime() {
		return (EAttribute) carmaResourceEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getCARMAResource_LocalExtension() {
		return (EAttribute) carmaResourceEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getCARMAResource_RamExtension() {
		return (EAttribute) carmaResourceEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getCARMAResource_Binary() {
		return (EAttribute) carmaResourceEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getCARMAResource_Repository() {
		// Index 7 is the first reference, created right after the seven attributes 0 through 6 of
		// CARMAResource.
		return (EReference) carmaResourceEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getCARMAResource_MemberInfoMap() {
		return (EReference) carmaResourceEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EClass getRepositoryInstance() {
		return repositoryInstanceEClass;
	}

	@Override
	public EReference getRepositoryInstance_RepositoryManager() {
		return (EReference) repositoryInstanceEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getRepositoryManager() {
		return repositoryManagerEClass;
	}

	@Override
	public EAttribute getRepositoryManager_ManagerId() {
		return (EAttribute) repositoryManagerEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getRepositoryManager_Name() {
		return (EAttribute) repositoryManagerEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getRepositoryManager_Version() {
		return (EAttribute) repositoryManagerEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getRepositoryManager_Level() {
		return (EAttribute) repositoryManagerEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getRepositoryManager_Description() {
		return (EAttribute) repositoryManagerEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getRepositoryManager_LastRefreshTime() {
		return (EAttribute) repositoryManagerEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getRepositoryManager_Connected() {
		return (EAttribute) repositoryManagerEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getRepositoryManager_CustomActions() {
		// customActions is a reference created between attributes. It is eighth in creation order,
		// so it sits at index 7, and the attributes created after it move to indexes 8 and 9.
		return (EReference) repositoryManagerEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getRepositoryManager_LastConfigurationRefreshTime() {
		return (EAttribute) repositoryManagerEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getRepositoryManager_ConfigurationValid() {
		return (EAttribute) repositoryManagerEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getRepositoryManager_CARMA() {
		return (EReference) repositoryManagerEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getRepositoryManager_RepositoryInstances() {
		return (EReference) repositoryManagerEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EReference getRepositoryManager_Actions() {
		return (EReference) repositoryManagerEClass.getEStructuralFeatures().get(12);
	}

	@Override
	public EReference getRepositoryManager_Fields() {
		return (EReference) repositoryManagerEClass.getEStructuralFeatures().get(13);
	}

	@Override
	public EAttribute getRepositoryManager_UniqueId() {
		// uniqueId is the fifteenth and last feature created on RepositoryManager, so it is at
		// index 14.
		return (EAttribute) repositoryManagerEClass.getEStructuralFeatures().get(14);
	}

	@Override
	public EClass getAction() {
		return actionEClass;
	}

	@Override
	public EAttribute getAction_ActionId() {
		return (EAttribute) actionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAction_Name() {
		return (EAttribute) actionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAction_Description() {
		return (EAttribute) actionEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getAction_Disabled() {
		return (EAttribute) actionEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getAction_Unsupported() {
		return (EAttribute) actionEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getAction_Custom() {
		return (EAttribute) actionEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getAction_Parameters() {
		return (EReference) actionEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getAction_ReturnValues() {
		return (EReference) actionEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EClass getParameter() {
		return parameterEClass;
	}

	@Override
	public EAttribute getParameter_ParameterId() {
		return (EAttribute) parameterEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getParameter_Name() {
		return (EAttribute) parameterEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getParameter_Description() {
		return (EAttribute) parameterEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getParameter_Type() {
		return (EAttribute) parameterEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getParameter_Length() {
		return (EAttribute) parameterEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getField() {
		return fieldEClass;
	}

	@Override
	public EAttribute getField_FieldId() {
		return (EAttribute) fieldEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getField_MemberInfoKey() {
		// The positional index here is 1, although the feature was created with ID 7. Getters use
		// the position in the class's own list, not the ID.
		return (EAttribute) fieldEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getMovable() {
		// Movable declares no structural features, only operations, so it has no feature getters.
		return movableEClass;
	}

	@Override
	public EClass getCARMAContainer() {
		return carmaContainerEClass;
	}

	@Override
	public EClass getManaged() {
		return managedEClass;
	}

	@Override
	public EClass getKeyValuePair() {
		return keyValuePairEClass;
	}

	@Override
	public EAttribute getKeyValuePair_Key() {
		return (EAttribute) keyValuePairEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getKeyValuePair_Value() {
		return (EAttribute) keyValuePairEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getCARMAContent() {
		return carmaContentEClass;
	}

	@Override
	public EReference getCARMAContent_Container() {
		// CARMAContent's only own feature, created with ID 9, is at index 0.
		return (EReference) carmaContentEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getProperties() {
		return propertiesEClass;
	}

	@Override
	public EAttribute getProperties_Key() {
		return (EAttribute) propertiesEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getProperties_Value() {
		return (EAttribute) propertiesEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getTransportConnectionListener() {
		return transportConnectionListenerEClass;
	}

	@Override
	public EClass getReturnValue() {
		return returnValueEClass;
	}

	@Override
	public EClass getCustomParameter() {
		return customParameterEClass;
	}

	@Override
	public EAttribute getCustomParameter_Prompt() {
		return (EAttribute) customParameterEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getCustomParameter_Constant() {
		return (EAttribute) customParameterEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getCustomActionAccepter() {
		return customActionAccepterEClass;
	}

	@Override
	public EEnum getVariableType() {
		return variableTypeEEnum;
	}

	@Override
	public EDataType getStructuredType() {
		return structuredTypeEDataType;
	}

	@Override
	public EDataType getIProgressMonitor() {
		return iProgressMonitorEDataType;
	}

	@Override
	public EDataType getCoreException() {
		return coreExceptionEDataType;
	}

	@Override
	public EDataType getDate() {
		return dateEDataType;
	}

	@Override
	public EDataType getCustomParameters() {
		return customParametersEDataType;
	}

	@Override
	public EDataType getFileStorage() {
		return fileStorageEDataType;
	}

	@Override
	public EDataType getNotSynchronizedException() {
		return notSynchronizedExceptionEDataType;
	}

	@Override
	public EDataType getNotConnectedException() {
		return notConnectedExceptionEDataType;
	}

	@Override
	public EDataType getUnsupportedCARMAOperationException() {
		return unsupportedCARMAOperationExceptionEDataType;
	}

	@Override
	public EDataType getConnectionStateEvent() {
		return connectionStateEventEDataType;
	}

	@Override
	public EDataType getLocale() {
		return localeEDataType;
	}

	@Override
	public EDataType getKeyList() {
		return keyListEDataType;
	}

	@Override
	public EClass getCARMAReturn() {
		return carmaReturnEClass;
	}

	@Override
	public EReference getCARMAReturn_ReturnValues() {
		return (EReference) carmaReturnEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getReturnItem() {
		return returnItemEClass;
	}

	@Override
	public EReference getReturnItem_Key() {
		// Unlike the other map-entry classes, the key here is an EReference, not an attribute. It
		// holds a contained ReturnValue object.
		return (EReference) returnItemEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getReturnItem_Value() {
		return (EAttribute) returnItemEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getDefaultParameter() {
		return defaultParameterEClass;
	}

	@Override
	public EAttribute getDefaultParameter_DefaultValue() {
		return (EAttribute) defaultParameterEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getConvertable() {
		return convertableEClass;
	}

	@Override
	public EAttribute getConvertable_LocalCodepage() {
		return (EAttribute) convertableEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getConvertable_RemoteCodepage() {
		return (EAttribute) convertableEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getConvertable_BidiOptionsFile() {
		return (EAttribute) convertableEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getConvertable_BidiOptions() {
		// The type of this reference is decided during initialization, depending on whether a bidi
		// handler is available. The position is 3 in either case.
		return (EReference) convertableEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getFilterable() {
		return filterableEClass;
	}

	@Override
	public EAttribute getFilterable_Filters() {
		// filters is a multi-valued string attribute with upper bound -1. It is computed rather
		// than stored, because it is declared transient and volatile.
		return (EAttribute) filterableEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getFilterable_FilterContent() {
		return (EReference) filterableEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getFilterContent() {
		return filterContentEClass;
	}

	@Override
	public EAttribute getFilterContent_Key() {
		return (EAttribute) filterContentEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getFilterContent_Value() {
		return (EAttribute) filterContentEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getCARMAMemberVersion() {
		return carmaMemberVersionEClass;
	}

	@Override
	public EAttribute getCARMAMemberVersion_Comments() {
		return (EAttribute) carmaMemberVersionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getCARMAMemberVersion_Index() {
		return (EAttribute) carmaMemberVersionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EDataType getFileReturn() {
		return fileReturnEDataType;
	}

	@Override
	public ModelFactory getModelFactory() {
		// The cast holds because the constructor passed ModelFactory.eINSTANCE to the superclass
		// as this package's factory.
		return (ModelFactory) getEFactoryInstance();
	}

	/**
	 * Guard for createPackageContents. It is an instance field, unlike isInited.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package. This method is guarded to
	 * have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		// A second call returns at once. Without the guard, a second call would create duplicate
		// features and overwrite the classifier fields.
		if (isCreated)
			return;
		isCreated = true;

		// Create classes and their features
		carmaEClass = createEClass(0);
		// Feature IDs count inherited features first. CARMA's supertypes are Convertable, with
		// four features (0 to 3), and TransportConnectionListener, with none, so CARMA's own
		// features start at 4 and run to 9.
		createEAttribute(carmaEClass, 4);
		createEAttribute(carmaEClass, 5);
		createEAttribute(carmaEClass, 6);
		createEAttribute(carmaEClass, 7);
		createEReference(carmaEClass, 8);
		createEReference(carmaEClass, 9);

		// ContainerContents gets ID 11 because the supertypes come first: CARMAResource has nine
		// features (0 to 8) and Filterable has two (9 and 10).
		resourceContainerEClass = createEClass(1);
		createEReference(resourceContainerEClass, 11);

		carmaMemberEClass = createEClass(2);
		// The numbering starts at 14. CARMAContent brings CARMAResource's nine features plus
		// Container for 0 to 9, CARMAResource adds nothing new because it is already included, and
		// Convertable adds 10 to 13.
		createEAttribute(carmaMemberEClass, 14);
		createEAttribute(carmaMemberEClass, 15);
		createEAttribute(carmaMemberEClass, 16);
		createEAttribute(carmaMemberEClass, 17);
		createEReference(carmaMemberEClass, 18);

		carmaResourceEClass = createEClass(3);
		// Numbering starts at 0 because the only supertype, CustomActionAccepter, declares no
		// features. The nine features here become IDs 0 to 8, and every subclass builds its own
		// IDs on top of them.
		createEAttribute(carmaResourceEClass, 0);
		createEAttribute(carmaResourceEClass, 1);
		createEAttribute(carmaResourceEClass, 2);
		createEAttribute(carmaResourceEClass, 3);
		createEAttribute(carmaResourceEClass, 4);
		createEAttribute(carmaResourceEClass, 5);
		createEAttribute(carmaResourceEClass, 6);
		createEReference(carmaResourceEClass, 7);
		createEReference(carmaResourceEClass, 8);

		repositoryInstanceEClass = createEClass(4);
		// ID 12 follows the twelve features of ResourceContainer, which are 0 through 11.
		createEReference(repositoryInstanceEClass, 12);

		repositoryManagerEClass = createEClass(5);
		// Numbering starts at 2 because Filterable's two features come first and the other
		// supertypes add none. The fifteen own features run from 2 to 16. The createEReference
		// calls interleaved between attributes set the EAttribute or EReference casts used in the
		// getters.
		createEAttribute(repositoryManagerEClass, 2);
		createEAttribute(repositoryManagerEClass, 3);
		createEAttribute(repositoryManagerEClass, 4);
		createEAttribute(repositoryManagerEClass, 5);
		createEAttribute(repositoryManagerEClass, 6);
		createEAttribute(repositoryManagerEClass, 7);
		createEAttribute(repositoryManagerEClass, 8);
		createEReference(repositoryManagerEClass, 9);
		createEAttribute(repositoryManagerEClass, 10);
		createEAttribute(repositoryManagerEClass, 11);
		createEReference(repositoryManagerEClass, 12);
		createEReference(repositoryManagerEClass, 13);
		createEReference(repositoryManagerEClass, 14);
		createEReference(repositoryManagerEClass, 15);
		createEAttribute(repositoryManagerEClass, 16);

		actionEClass = createEClass(6);
		// Action has no supertypes, so its eight features take IDs 0 to 7 directly.
		createEAttribute(actionEClass, 0);
		createEAttribute(actionEClass, 1);
		createEAttribute(actionEClass, 2);
		createEAttribute(actionEClass, 3);
		createEAttribute(actionEClass, 4);
		createEAttribute(actionEClass, 5);
		createEReference(actionEClass, 6);
		createEReference(actionEClass, 7);

		parameterEClass = createEClass(7);
		createEAttribute(parameterEClass, 0);
		createEAttribute(parameterEClass, 1);
		createEAttribute(parameterEClass, 2);
		createEAttribute(parameterEClass, 3);
		createEAttribute(parameterEClass, 4);

		fieldEClass = createEClass(8);
		// ID 6 comes from DefaultParameter's inherited layout: Parameter's five features (0 to 4)
		// plus defaultValue (5).
		createEAttribute(fieldEClass, 6);
		createEAttribute(fieldEClass, 7);

		// Movable, CARMAContainer and Managed declare no features of their own. CARMAContainer
		// still gets all the features inherited from the supertypes set later.
		movableEClass = createEClass(9);

		carmaContainerEClass = createEClass(10);

		managedEClass = createEClass(11);

		keyValuePairEClass = createEClass(12);
		// The two features of a map-entry class must be created in key-then-value order, because
		// the getters read the key at index 0 and the value at index 1.
		createEAttribute(keyValuePairEClass, 0);
		createEAttribute(keyValuePairEClass, 1);

		carmaContentEClass = createEClass(13);
		// Container gets ID 9, directly after CARMAResource's nine inherited features.
		createEReference(carmaContentEClass, 9);

		propertiesEClass = createEClass(14);
		createEAttribute(propertiesEClass, 0);
		createEAttribute(propertiesEClass, 1);

		transportConnectionListenerEClass = createEClass(15);

		returnValueEClass = createEClass(16);

		customParameterEClass = createEClass(17);
		// CustomParameter shares Field's layout, with DefaultParameter's six features first, so
		// its own IDs are also 6 and 7.
		createEAttribute(customParameterEClass, 6);
		createEAttribute(customParameterEClass, 7);

		customActionAccepterEClass = createEClass(18);

		carmaReturnEClass = createEClass(19);
		// CARMAReturn has no supertypes, so its only reference gets ID 0.
		createEReference(carmaReturnEClass, 0);

		returnItemEClass = createEClass(20);
		createEReference(returnItemEClass, 0);
		createEAttribute(returnItemEClass, 1);

		defaultParameterEClass = createEClass(21);
		// ID 5 follows Parameter's five features, 0 to 4.
		createEAttribute(defaultParameterEClass, 5);

		convertableEClass = createEClass(22);
		createEAttribute(convertableEClass, 0);
		createEAttribute(convertableEClass, 1);
		createEAttribute(convertableEClass, 2);
		createEReference(convertableEClass, 3);

		filterableEClass = createEClass(23);
		createEAttribute(filterableEClass, 0);
		createEReference(filterableEClass, 1);

		filterContentEClass = createEClass(24);
		createEAttribute(filterContentEClass, 0);
		createEAttribute(filterContentEClass, 1);

		carmaMemberVersionEClass = createEClass(25);
		// CARMAMemberVersion inherits CARMAMember's full layout of fourteen inherited features
		// plus five own ones, 0 to 18, so its own features become 19 and 20.
		createEAttribute(carmaMemberVersionEClass, 19);
		createEAttribute(carmaMemberVersionEClass, 20);

		// Create enums
		variableTypeEEnum = createEEnum(26);

		// Create data types
		structuredTypeEDataType = createEDataType(27);
		// Classifier IDs run without gaps: classes 0 to 25, the enum 26, and the thirteen data
		// types 27 to 39.
		iProgressMonitorEDataType = createEDataType(28);
		coreExceptionEDataType = createEDataType(29);
		dateEDataType = createEDataType(30);
		customParametersEDataType = createEDataType(31);
		fileStorageEDataType = createEDataType(32);
		notSynchronizedExceptionEDataType = createEDataType(33);
		notConnectedExceptionEDataType = createEDataType(34);
		unsupportedCARMAOperationExceptionEDataType = createEDataType(35);
		connectionStateEventEDataType = createEDataType(36);
		localeEDataType = createEDataType(37);
		keyListEDataType = createEDataType(38);
		fileReturnEDataType = createEDataType(39);
	}

	/**
	 * Guard for the second phase, which must run only after createPackageContents has filled every
	 * field.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model. This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// A repeated call returns at once, so supertypes, operations and literals are not added
		// twice.
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName("model");
		// The namespace URI is set again to the same literal given to the constructor.
		setNsPrefix("com.ibm.carma.model");
		setNsURI("http:///com/ibm/carma/model.ecore");

		// Add supertypes to classes
		carmaEClass.getESuperTypes().add(this.getConvertable());
		// Supertypes are added before any feature is initialized, so each class sees its full
		// inheritance when its own features and operations are set up.
		carmaEClass.getESuperTypes().add(this.getTransportConnectionListener());
		resourceContainerEClass.getESuperTypes().add(this.getCARMAResource());
		resourceContainerEClass.getESuperTypes().add(this.getFilterable());
		carmaMemberEClass.getESuperTypes().add(this.getCARMAContent());
		carmaMemberEClass.getESuperTypes().add(this.getCARMAResource());
		carmaMemberEClass.getESuperTypes().add(this.getConvertable());
		// The order of supertypes sets the order of inherited features. For CARMAMember, the order
		// CARMAContent, CARMAResource, Convertable gives inherited IDs 0 to 13, which the own IDs
		// from 14 rely on. Reordering these lines would break that numbering.
		carmaMemberEClass.getESuperTypes().add(this.getMovable());
		carmaMemberEClass.getESuperTypes().add(this.getManaged());
		carmaResourceEClass.getESuperTypes().add(this.getCustomActionAccepter());
		repositoryInstanceEClass.getESuperTypes().add(this.getResourceContainer());
		repositoryManagerEClass.getESuperTypes().add(this.getFilterable());
		repositoryManagerEClass.getESuperTypes().add(this.getCustomActionAccepter());
		repositoryManagerEClass.getESuperTypes().add(this.getTransportConnectionListener());
		fieldEClass.getESuperTypes().add(this.getDefaultParameter());
		carmaContainerEClass.getESuperTypes().add(this.getCARMAContent());
		carmaContainerEClass.getESuperTypes().add(this.getResourceContainer());
		carmaContainerEClass.getESuperTypes().add(this.getMovable());
		carmaContainerEClass.getESuperTypes().add(this.getManaged());
		carmaContentEClass.getESuperTypes().add(this.getCARMAResource());
		carmaContentEClass.getESuperTypes().add(this.getManaged());
		carmaContentEClass.getESuperTypes().add(this.getMovable());
		returnValueEClass.getESuperTypes().add(this.getParameter());
		customParameterEClass.getESuperTypes().add(this.getDefaultParameter());
		defaultParameterEClass.getESuperTypes().add(this.getParameter());
		filterableEClass.getESuperTypes().add(this.getCustomActionAccepter());
		carmaMemberVersionEClass.getESuperTypes().add(this.getCARMAMember());

		// Initialize classes and features; add operations and parameters
		initEClass(carmaEClass, CARMA.class, "CARMA", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The arguments are: feature, type, name, default literal, lower and upper bound, owning
		// Java class, and then the flags transient, volatile, changeable, unsettable, ID, unique,
		// derived and ordered. identifier is marked as the ID attribute of CARMA.
		initEAttribute(getCARMA_Identifier(), ecorePackage.getEString(), "identifier", null, 0, 1, CARMA.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// connected is transient, volatile and not changeable, so EMF stores and saves no value
		// for it and it cannot be set reflectively. The default literal "false" is used when the
		// value is read as a default.
		initEAttribute(getCARMA_Connected(), ecorePackage.getEBoolean(), "connected", "false", 0, 1, CARMA.class, IS_TRANSIENT,
				IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCARMA_BackendId(), ecorePackage.getEString(), "backendId", null, 0, 1, CARMA.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCARMA_Locale(), this.getLocale(), "locale", null, 0, 1, CARMA.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// This is a containment list with no upper bound (-1) whose opposite is
		// RepositoryManager.CARMA. Naming the opposite here works only because every feature
		// already exists from the first phase, and that is why creation and initialization are
		// kept as separate phases.
		initEReference(getCARMA_RepositoryManagers(), this.getRepositoryManager(), this.getRepositoryManager_CARMA(), "RepositoryManagers",
				null, 0, -1, CARMA.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The list of Properties entries, a string-to-string map-entry class, is contained by
		// CARMA and has no opposite.
		initEReference(getCARMA_ConnectionProperties(), this.getProperties(), null, "connectionProperties", null, 0, -1, CARMA.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		// A null return type declares a void operation. The progress-monitor parameter has bounds
		// 0..1, like every parameter declared in this method.
		EOperation op = addEOperation(carmaEClass, null, "connect"); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());

		op = addEOperation(carmaEClass, null, "disconnect"); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());

		// CARMA's refresh takes only a monitor and can also throw NotConnectedException. It is
		// separate from Filterable's refresh operations, which take depth and notification
		// arguments.
		op = addEOperation(carmaEClass, null, "refresh"); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());

		// ResourceContainer is abstract, so only subclasses such as RepositoryInstance and
		// CARMAContainer can be instantiated.
		initEClass(resourceContainerEClass, ResourceContainer.class, "ResourceContainer", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// ContainerContents and CARMAContent.Container are each other's opposites, so adding
		// content here also sets its Container.
		initEReference(getResourceContainer_ContainerContents(), this.getCARMAContent(), this.getCARMAContent_Container(),
				"ContainerContents", null, 0, -1, ResourceContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// This operation returns at most one CARMAMember and declares three checked exceptions.
		// Both the type and the exceptions are modeled as EDataTypes from this package.
		op = addEOperation(resourceContainerEClass, this.getCARMAMember(), "createMember", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "newMemberId", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(resourceContainerEClass, this.getCARMAMember(), "createMemberWithContents", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "newMemberId", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getFileStorage(), "fileStream", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "encoding", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEBooleanObject(), "isBinary", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(resourceContainerEClass, this.getCARMAContainer(), "createContainer", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "newContainerId", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getUnsupportedCARMAOperationException());
		addEException(op, this.getNotConnectedException());

		// findResource is the only container operation that can throw NotSynchronizedException. It
		// also takes a depth argument of type int.
		op = addEOperation(resourceContainerEClass, this.getCARMAContent(), "findResource", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "memberId", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEInt(), "depth", 0, 1); //$NON-NLS-1$
		addEException(op, this.getNotSynchronizedException());
		addEException(op, this.getCoreException());

		initEClass(carmaMemberEClass, CARMAMember.class, "CARMAMember", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Because LRECL is unsettable, an unset value can be told apart from an explicit 0.
		initEAttribute(getCARMAMember_LRECL(), ecorePackage.getEInt(), "LRECL", null, 0, 1, CARMAMember.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCARMAMember_RecFM(), ecorePackage.getEString(), "recFM", null, 0, 1, CARMAMember.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// MemberContents is typed by the FileStorage data type, which wraps InputStream. It is
		// transient, volatile and read-only, so nothing is stored or saved for it.
		initEAttribute(getCARMAMember_MemberContents(), this.getFileStorage(), "MemberContents", null, 0, 1, CARMAMember.class, IS_TRANSIENT,
				IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCARMAMember_Version(), ecorePackage.getEString(), "version", null, 0, 1, CARMAMember.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// versionHistory holds CARMAMemberVersion objects by containment, with no opposite.
		// CARMAMemberVersion is itself a subclass of CARMAMember.
		initEReference(getCARMAMember_VersionHistory(), this.getCARMAMemberVersion(), null, "versionHistory", null, 0, -1, CARMAMember.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		// This operation returns the FileReturn data type, while the attribute of a similar name
		// above is typed FileStorage.
		op = addEOperation(carmaMemberEClass, this.getFileReturn(), "getMemberContents", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(carmaMemberEClass, this.getCARMAReturn(), "setMemberContents", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getFileStorage(), "fileStream", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(carmaMemberEClass, this.getCARMAReturn(), "copyToExternal", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "remoteLocation", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(carmaMemberEClass, this.getCARMAReturn(), "copyFromExternal", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "remoteLocation", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(carmaMemberEClass, this.getCARMAReturn(), "refreshVersionHistory", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEBoolean(), "sendNotification", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(carmaMemberEClass, this.getCARMAReturn(), "refreshVersionHistoryWithMemberInfo", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEBoolean(), "sendNotification", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getKeyList(), "keys", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		// CARMAResource is abstract and holds the nine features that all members and containers
		// inherit.
		initEClass(carmaResourceEClass, CARMAResource.class, "CARMAResource", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getCARMAResource_MemberId(), ecorePackage.getEString(), "memberId", null, 0, 1, CARMAResource.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCARMAResource_Name(), ecorePackage.getEString(), "name", null, 0, 1, CARMAResource.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCARMAResource_FileName(), ecorePackage.getEString(), "fileName", null, 0, 1, CARMAResource.class, IS_TRANSIENT,
				IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCARMAResource_LastRefreshTime(), this.getDate(), "lastRefreshTime", null, 0, 1, CARMAResource.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// When no value has been set, localExtension defaults to the literal "<No Extension>".
		// Because it is unsettable, an explicit value can be told apart from that default.
		initEAttribute(getCARMAResource_LocalExtension(), ecorePackage.getEString(), "localExtension", "<No Extension>", 0, 1,
				CARMAResource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCARMAResource_RamExtension(), ecorePackage.getEString(), "ramExtension", null, 0, 1, CARMAResource.class,
				IS_TRANSIENT, IS_VOLATILE, !IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCARMAResource_Binary(), ecorePackage.getEBoolean(), "binary", "false", 0, 1, CARMAResource.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Repository has exactly one value (bounds 1..1), but it is transient, volatile and not
		// changeable, so it is computed rather than stored, and proxies are resolved when it is
		// read.
		initEReference(getCARMAResource_Repository(), this.getRepositoryInstance(), null, "Repository", null, 1, 1, CARMAResource.class,
				IS_TRANSIENT, IS_VOLATILE, !IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// MemberInfoMap uses KeyValuePair entries, so it behaves as a map from string keys to
		// StructuredType values, held by containment.
		initEReference(getCARMAResource_MemberInfoMap(), this.getKeyValuePair(), null, "MemberInfoMap", null, 0, -1, CARMAResource.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		// There are two operations named delete. This one takes only a monitor and parameters.
		op = addEOperation(carmaResourceEClass, this.getCARMAReturn(), "delete", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getUnsupportedCARMAOperationException());
		addEException(op, this.getNotConnectedException());

		// This overload of delete adds a boolean force argument. Both overloads stay in the
		// class's operation list in the order they are added.
		op = addEOperation(carmaResourceEClass, this.getCARMAReturn(), "delete", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEBoolean(), "force", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(carmaResourceEClass, ecorePackage.getEString(), "getMemberInfo", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "key", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(carmaResourceEClass, null, "setMemberInfo"); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "key", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "value", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(carmaResourceEClass, null, "refreshMemberInfo"); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEBoolean(), "sendNotification", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(carmaResourceEClass, null, "refreshRAMFileExtension"); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getUnsupportedCARMAOperationException());
		addEException(op, this.getNotConnectedException());

		// RepositoryInstance is concrete and inherits ResourceContainer's content list.
		initEClass(repositoryInstanceEClass, RepositoryInstance.class, "RepositoryInstance", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// This is the single back-reference to the owning manager and the opposite of
		// RepositoryInstances. It is transient, so it is not saved and is rebuilt from the
		// containment side.
		initEReference(getRepositoryInstance_RepositoryManager(), this.getRepositoryManager(), this.getRepositoryManager_RepositoryInstances(),
				"RepositoryManager", null, 1, 1, RepositoryInstance.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(repositoryManagerEClass, RepositoryManager.class, "RepositoryManager", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRepositoryManager_ManagerId(), ecorePackage.getEString(), "managerId", null, 0, 1, RepositoryManager.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRepositoryManager_Name(), ecorePackage.getEString(), "name", null, 0, 1, RepositoryManager.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRepositoryManager_Version(), ecorePackage.getEString(), "version", null, 0, 1, RepositoryManager.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRepositoryManager_Level(), ecorePackage.getEString(), "level", null, 0, 1, RepositoryManager.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRepositoryManager_Description(), ecorePackage.getEString(), "description", null, 0, 1, RepositoryManager.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRepositoryManager_LastRefreshTime(), this.getDate(), "lastRefreshTime", null, 0, 1, RepositoryManager.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRepositoryManager_Connected(), ecorePackage.getEBoolean(), "connected", "false", 0, 1, RepositoryManager.class,
				IS_TRANSIENT, IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// customActions is a containment list that is computed rather than stored, because it is
		// transient, volatile and not changeable.
		initEReference(getRepositoryManager_CustomActions(), this.getAction(), null, "customActions", null, 0, -1, RepositoryManager.class,
				IS_TRANSIENT, IS_VOLATILE, !IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRepositoryManager_LastConfigurationRefreshTime(), this.getDate(), "lastConfigurationRefreshTime", null, 0, 1,
				RepositoryManager.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getRepositoryManager_ConfigurationValid(), ecorePackage.getEBoolean(), "configurationValid", "false", 0, 1,
				RepositoryManager.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// This is the required back-pointer to CARMA and the opposite of CARMA.RepositoryManagers.
		// It is transient like the other container back-references.
		initEReference(getRepositoryManager_CARMA(), this.getCARMA(), this.getCARMA_RepositoryManagers(), "CARMA", null, 1, 1,
				RepositoryManager.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getRepositoryManager_RepositoryInstances(), this.getRepositoryInstance(),
				this.getRepositoryInstance_RepositoryManager(), "RepositoryInstances", null, 0, -1, RepositoryManager.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRepositoryManager_Actions(), this.getAction(), null, "Actions", null, 0, -1, RepositoryManager.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getRepositoryManager_Fields(), this.getField(), null, "Fields", null, 0, -1, RepositoryManager.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// uniqueId is not flagged as the ID attribute. managerId is the ID attribute for this
		// class.
		initEAttribute(getRepositoryManager_UniqueId(), ecorePackage.getEString(), "uniqueId", null, 0, 1, RepositoryManager.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// The manager's connect takes a parameters argument that CARMA's connect does not have.
		op = addEOperation(repositoryManagerEClass, null, "connect"); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());

		op = addEOperation(repositoryManagerEClass, null, "disconnect"); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());

		op = addEOperation(repositoryManagerEClass, null, "refreshConfiguration"); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEBoolean(), "sendNotification", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());

		initEClass(actionEClass, Action.class, "Action", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getAction_ActionId(), ecorePackage.getEString(), "actionId", null, 0, 1, Action.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAction_Name(), ecorePackage.getEString(), "name", null, 0, 1, Action.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAction_Description(), ecorePackage.getEString(), "description", null, 0, 1, Action.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAction_Disabled(), ecorePackage.getEBoolean(), "disabled", "false", 0, 1, Action.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getAction_Unsupported(), ecorePackage.getEBoolean(), "unsupported", "false", 0, 1, Action.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// custom has no default literal and is computed, not stored.
		initEAttribute(getAction_Custom(), ecorePackage.getEBoolean(), "custom", null, 0, 1, Action.class, IS_TRANSIENT, IS_VOLATILE,
				!IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Actions contain their CustomParameter inputs and their ReturnValue outputs as separate
		// lists.
		initEReference(getAction_Parameters(), this.getCustomParameter(), null, "Parameters", null, 0, -1, Action.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getAction_ReturnValues(), this.getReturnValue(), null, "ReturnValues", null, 0, -1, Action.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Parameter is abstract. ReturnValue and DefaultParameter extend it directly.
		initEClass(parameterEClass, Parameter.class, "Parameter", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getParameter_ParameterId(), ecorePackage.getEString(), "ParameterId", null, 0, 1, Parameter.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getParameter_Name(), ecorePackage.getEString(), "name", null, 0, 1, Parameter.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getParameter_Description(), ecorePackage.getEString(), "description", null, 0, 1, Parameter.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The type attribute uses the VariableType enum, whose object already exists from the
		// first phase even though its literals are added later.
		initEAttribute(getParameter_Type(), this.getVariableType(), "type", null, 0, 1, Parameter.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getParameter_Length(), ecorePackage.getEInt(), "length", null, 0, 1, Parameter.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(fieldEClass, Field.class, "Field", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// fieldId is computed and read-only. memberInfoKey is a plain stored string.
		initEAttribute(getField_FieldId(), ecorePackage.getEString(), "fieldId", null, 0, 1, Field.class, IS_TRANSIENT, IS_VOLATILE,
				!IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getField_MemberInfoKey(), ecorePackage.getEString(), "memberInfoKey", null, 0, 1, Field.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Movable is both abstract and an interface, and supplies only the move and copy
		// operations.
		initEClass(movableEClass, Movable.class, "Movable", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		op = addEOperation(movableEClass, this.getCARMAReturn(), "move", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getResourceContainer(), "parent", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getUnsupportedCARMAOperationException());
		addEException(op, this.getNotConnectedException());

		op = addEOperation(movableEClass, this.getCARMAReturn(), "copy", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getResourceContainer(), "parent", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		// CARMAContainer is concrete and gets all of its features from its four supertypes.
		initEClass(carmaContainerEClass, CARMAContainer.class, "CARMAContainer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// Managed is an interface supplying the lock, unlock, checkin and checkout operations.
		initEClass(managedEClass, Managed.class, "Managed", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		op = addEOperation(managedEClass, this.getCARMAReturn(), "lock", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(managedEClass, this.getCARMAReturn(), "unlock", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(managedEClass, this.getCARMAReturn(), "checkin", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(managedEClass, this.getCARMAReturn(), "checkout", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		// Because its instance class is Map.Entry and it is not generated as its own class, EMF
		// treats KeyValuePair as a map entry. References typed by it, such as MemberInfoMap,
		// therefore act as maps. The key is flagged as the ID.
		initEClass(keyValuePairEClass, Map.Entry.class, "KeyValuePair", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getKeyValuePair_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getKeyValuePair_Value(), this.getStructuredType(), "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(carmaContentEClass, CARMAContent.class, "CARMAContent", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Container is required (1..1) and transient. Its opposite is the containing list, so it
		// is maintained from that side.
		initEReference(getCARMAContent_Container(), this.getResourceContainer(), this.getResourceContainer_ContainerContents(), "Container",
				null, 1, 1, CARMAContent.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Properties is a string-to-string map-entry class used by connectionProperties. Unlike
		// KeyValuePair, its key is not flagged as the ID.
		initEClass(propertiesEClass, Map.Entry.class, "Properties", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProperties_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProperties_Value(), ecorePackage.getEString(), "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// TransportConnectionListener is an interface type used as a supertype of both CARMA and
		// RepositoryManager.
		initEClass(transportConnectionListenerEClass, TransportConnectionListener.class, "TransportConnectionListener", IS_ABSTRACT,
				IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// connectionStateChanged receives the ConnectionStateEvent data type, which wraps the
		// transport ConnectionEvent class.
		op = addEOperation(transportConnectionListenerEClass, null, "connectionStateChanged"); //$NON-NLS-1$
		addEParameter(op, this.getConnectionStateEvent(), "event", 0, 1); //$NON-NLS-1$

		initEClass(returnValueEClass, ReturnValue.class, "ReturnValue", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(customParameterEClass, CustomParameter.class, "CustomParameter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getCustomParameter_Prompt(), ecorePackage.getEString(), "prompt", null, 0, 1, CustomParameter.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCustomParameter_Constant(), ecorePackage.getEBoolean(), "constant", null, 0, 1, CustomParameter.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// CustomActionAccepter is abstract but not an interface. It is a supertype of
		// CARMAResource, RepositoryManager and Filterable.
		initEClass(customActionAccepterEClass, CustomActionAccepter.class, "CustomActionAccepter", IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);

		// findActionFor can throw NotSynchronizedException, while performAction below declares the
		// connection-related exceptions instead.
		op = addEOperation(customActionAccepterEClass, this.getAction(), "findActionFor", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "actionId", 0, 1); //$NON-NLS-1$
		addEException(op, this.getNotSynchronizedException());

		op = addEOperation(customActionAccepterEClass, null, "markActionUnsupported"); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "actionId", 0, 1); //$NON-NLS-1$

		op = addEOperation(customActionAccepterEClass, this.getCARMAReturn(), "performAction", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "actionId", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		initEClass(carmaReturnEClass, CARMAReturn.class, "CARMAReturn", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// ReturnValues holds ReturnItem entries by containment. Because it is transient, the
		// results are never saved with the model.
		initEReference(getCARMAReturn_ReturnValues(), this.getReturnItem(), null, "ReturnValues", null, 0, -1, CARMAReturn.class,
				IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(returnItemEClass, Map.Entry.class, "ReturnItem", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		// The map key is a contained ReturnValue object, so each entry owns its key object, and
		// the value is a StructuredType.
		initEReference(getReturnItem_Key(), this.getReturnValue(), null, "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getReturnItem_Value(), this.getStructuredType(), "value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(defaultParameterEClass, DefaultParameter.class, "DefaultParameter", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// defaultValue uses StructuredType, which is Object, so any value type can be stored.
		initEAttribute(getDefaultParameter_DefaultValue(), this.getStructuredType(), "defaultValue", null, 0, 1, DefaultParameter.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(convertableEClass, Convertable.class, "Convertable", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// localCodepage defaults to the literal "UTF-8" and is unsettable, so an explicitly set
		// value can be told apart from the default.
		initEAttribute(getConvertable_LocalCodepage(), ecorePackage.getEString(), "localCodepage", "UTF-8", 0, 1, Convertable.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// remoteCodepage gets its default from the literal shown, and is unsettable like
		// localCodepage.
		initEAttribute(getConvertable_RemoteCodepage(), ecorePackage.getEString(), "remoteCodepage", "037", 0, 1, Convertable.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// The bidi features are only registered when a bidi handler is available
		Activator.getDefault();
		// Both features are initialized in either branch, and only their types and flags differ.
		// When a handler is present, the handler supplies the types, and bidiOptions becomes
		// required (1..1) and is saved.
		IBIDIHandler bidiHandler = Activator.getBIDIHandler();
		if (bidiHandler != null) {
			// The attribute type comes from the handler, and the feature stays transient and
			// volatile.
			initEAttribute(getConvertable_BidiOptionsFile(), bidiHandler.getBCTFile(), "bidiOptionsFile", null, 0, 1, Convertable.class,
					IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
			initEReference(getConvertable_BidiOptions(), bidiHandler.getBidiConversionOptions(), null, "bidiOptions", null, 1, 1, Convertable.class,
					!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
					IS_ORDERED);
		} else {
			// Without a handler, generic EJavaObject and EObject types are used. bidiOptions
			// becomes optional (0..1) and transient, so nothing bidi-related is saved.
			initEAttribute(getConvertable_BidiOptionsFile(), ecorePackage.getEJavaObject(), "bidiOptionsFile", null, 0, 1, Convertable.class,
					IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
			initEReference(getConvertable_BidiOptions(), ecorePackage.getEObject(), null, "bidiOptions", null, 0, 1, Convertable.class,
					IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		}

		initEClass(filterableEClass, Filterable.class, "Filterable", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// filters is a computed, read-only list of strings.
		initEAttribute(getFilterable_Filters(), ecorePackage.getEString(), "filters", null, 0, -1, Filterable.class, IS_TRANSIENT, IS_VOLATILE,
				!IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// FilterContent entries map each filter string to its stored values, held by containment.
		initEReference(getFilterable_FilterContent(), this.getFilterContent(), null, "FilterContent", null, 0, -1, Filterable.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// This is the first of two refresh overloads. It refreshes without a filter string.
		op = addEOperation(filterableEClass, this.getCARMAReturn(), "refresh", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEInt(), "depth", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEBoolean(), "sendNotification", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		// This overload of refresh adds a filter string ahead of the depth argument.
		op = addEOperation(filterableEClass, this.getCARMAReturn(), "refresh", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "filter", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEInt(), "depth", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEBoolean(), "sendNotification", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(filterableEClass, this.getCARMAReturn(), "refreshWithMemberInfo", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "filter", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEInt(), "depth", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEBoolean(), "sendNotification", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getKeyList(), "keys", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		op = addEOperation(filterableEClass, this.getCARMAReturn(), "refreshWithAllMemberInfo", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getIProgressMonitor(), "pm", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "filter", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEInt(), "depth", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEBoolean(), "sendNotification", 0, 1); //$NON-NLS-1$
		addEParameter(op, this.getCustomParameters(), "parameters", 0, 1); //$NON-NLS-1$
		addEException(op, this.getCoreException());
		addEException(op, this.getNotConnectedException());
		addEException(op, this.getUnsupportedCARMAOperationException());

		// The upper bound -1 makes the result a list of CARMAResource objects, not a single value.
		op = addEOperation(filterableEClass, this.getCARMAResource(), "resolveFilter", 0, -1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "filter", 0, 1); //$NON-NLS-1$
		addEException(op, this.getNotSynchronizedException());

		op = addEOperation(filterableEClass, ecorePackage.getEBoolean(), "isFilterReady", 0, 1); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "filter", 0, 1); //$NON-NLS-1$

		op = addEOperation(filterableEClass, null, "removeFilter"); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "filter", 0, 1); //$NON-NLS-1$

		// The value feature of FilterContent is multi-valued (0..-1), so each string key maps to a
		// list of strings.
		initEClass(filterContentEClass, Map.Entry.class, "FilterContent", !IS_ABSTRACT, !IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getFilterContent_Key(), ecorePackage.getEString(), "key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFilterContent_Value(), ecorePackage.getEString(), "value", null, 0, -1, Map.Entry.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(carmaMemberVersionEClass, CARMAMemberVersion.class, "CARMAMemberVersion", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getCARMAMemberVersion_Comments(), ecorePackage.getEString(), "comments", null, 0, 1, CARMAMemberVersion.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCARMAMemberVersion_Index(), ecorePackage.getEInt(), "index", null, 0, 1, CARMAMemberVersion.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(variableTypeEEnum, VariableType.class, "VariableType");
		// Literals are added in this order, which becomes their order in the EEnum's literal list.
		// Their values come from the VariableType constants.
		addEEnumLiteral(variableTypeEEnum, VariableType.STRING_LITERAL);
		addEEnumLiteral(variableTypeEEnum, VariableType.INT_LITERAL);
		addEEnumLiteral(variableTypeEEnum, VariableType.FLOAT_LITERAL);
		addEEnumLiteral(variableTypeEEnum, VariableType.BYTE_LITERAL);
		addEEnumLiteral(variableTypeEEnum, VariableType.DOUBLE_LITERAL);
		addEEnumLiteral(variableTypeEEnum, VariableType.CHAR_LITERAL);
		addEEnumLiteral(variableTypeEEnum, VariableType.LONG_LITERAL);
		addEEnumLiteral(variableTypeEEnum, VariableType.BOOLEAN_LITERAL);

		// Initialize data types
		initEDataType(structuredTypeEDataType, Object.class, "StructuredType", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);//$NON-NLS-1$
		// Only StructuredType, Date and Locale are marked serializable, so only those can be
		// written and read back as strings. Monitors, streams, arrays and exceptions are not.
		initEDataType(iProgressMonitorEDataType, IProgressMonitor.class, "IProgressMonitor", !IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);//$NON-NLS-1$
		initEDataType(coreExceptionEDataType, CoreException.class, "CoreException", !IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);//$NON-NLS-1$
		initEDataType(dateEDataType, Date.class, "Date", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);//$NON-NLS-1$
		// CustomParameters wraps Object[], the type of the parameters argument in most operations
		// declared above.
		initEDataType(customParametersEDataType, Object[].class, "CustomParameters", !IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);//$NON-NLS-1$
		initEDataType(fileStorageEDataType, InputStream.class, "FileStorage", !IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);//$NON-NLS-1$
		initEDataType(notSynchronizedExceptionEDataType, NotSynchronizedException.class, "NotSynchronizedException", !IS_SERIALIZABLE,
				!IS_GENERATED_INSTANCE_CLASS);
		initEDataType(notConnectedExceptionEDataType, NotConnectedException.class, "NotConnectedException", !IS_SERIALIZABLE,
				!IS_GENERATED_INSTANCE_CLASS);
		initEDataType(unsupportedCARMAOperationExceptionEDataType, UnsupportedCARMAOperationException.class, "UnsupportedCARMAOperationException",
				!IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(connectionStateEventEDataType, ConnectionEvent.class, "ConnectionStateEvent", !IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(localeEDataType, Locale.class, "Locale", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		// KeyList wraps String[] and is used for the keys argument of the member-info refresh
		// operations.
		initEDataType(keyListEDataType, String[].class, "KeyList", !IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		// FileReturn is the last data type, with classifier ID 39. After it, the package is placed
		// in a resource under its namespace URI.
		initEDataType(fileReturnEDataType, FileReturn.class, "FileReturn", !IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource("http:///com/ibm/carma/model.ecore");
	}

} // ModelPackageImpl
