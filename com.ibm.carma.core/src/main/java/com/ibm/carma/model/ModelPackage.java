package com.ibm.carma.model;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The <b>Package</b> for the CARMA model. It contains accessors for the meta objects to represent
 * each class, each feature of each class, each enum, and each data type.
 * 
 * @see com.ibm.carma.model.ModelFactory
 */
public interface ModelPackage extends EPackage {

	/**
	 * The package name.
	 */
	String eNAME = "model"; //$NON-NLS-1$

	/**
	 * The package namespace URI.
	 */
	String eNS_URI = "http:///com/ibm/carma/model.ecore"; //$NON-NLS-1$

	/**
	 * The package namespace name.
	 */
	String eNS_PREFIX = "com.ibm.carma.model"; //$NON-NLS-1$

	/**
	 * The singleton instance of the package.
	 */
	ModelPackage eINSTANCE = com.ibm.carma.model.impl.ModelPackageImpl.init();

	/**
	 * The meta object id for the '<em><b>CARMA</b></em>' class.
	 */
	int CARMA = 0;
	/**
	 * A feature id is the index in the class's list of all its features, supertype features first.
	 * CARMA starts with the four Convertable features.
	 */
	int CARMA__LOCAL_CODEPAGE = 0;
	int CARMA__REMOTE_CODEPAGE = 1;
	int CARMA__BIDI_OPTIONS_FILE = 2;
	int CARMA__BIDI_OPTIONS = 3;
	/**
	 * CARMA's own features start here, after the Convertable block; adding a Convertable feature
	 * would shift every id below.
	 */
	int CARMA__IDENTIFIER = 4;
	int CARMA__CONNECTED = 5;
	int CARMA__BACKEND_ID = 6;
	int CARMA__LOCALE = 7;
	int CARMA__REPOSITORY_MANAGERS = 8;
	int CARMA__CONNECTION_PROPERTIES = 9;
	/**
	 * One past the highest id, 9; a class extending CARMA would number its own features from 10.
	 */
	int CARMA_FEATURE_COUNT = 10;

	/**
	 * The meta object id for the '<em><b>ResourceContainer</b></em>' class.
	 */
	int RESOURCE_CONTAINER = 1;
	/**
	 * Ids 0 to 8 repeat CARMA_RESOURCE exactly, as in every resource class.
	 */
	int RESOURCE_CONTAINER__MEMBER_ID = 0;
	int RESOURCE_CONTAINER__NAME = 1;
	int RESOURCE_CONTAINER__FILE_NAME = 2;
	int RESOURCE_CONTAINER__LAST_REFRESH_TIME = 3;
	int RESOURCE_CONTAINER__LOCAL_EXTENSION = 4;
	int RESOURCE_CONTAINER__RAM_EXTENSION = 5;
	int RESOURCE_CONTAINER__BINARY = 6;
	int RESOURCE_CONTAINER__REPOSITORY = 7;
	int RESOURCE_CONTAINER__MEMBER_INFO_MAP = 8;
	/**
	 * Filter ids come after the resource block: 9 and 10 here, but 0 and 1 in FILTERABLE. An id is
	 * only valid for the class it is declared under.
	 */
	int RESOURCE_CONTAINER__FILTERS = 9;
	int RESOURCE_CONTAINER__FILTER_CONTENT = 10;
	/**
	 * The one feature ResourceContainer declares itself, with literal
	 * RESOURCE_CONTAINER__CONTAINER_CONTENTS.
	 */
	int RESOURCE_CONTAINER__CONTAINER_CONTENTS = 11;
	int RESOURCE_CONTAINER_FEATURE_COUNT = 12;

	/**
	 * The meta object id for the '<em><b>CARMAMember</b></em>' class.
	 */
	int CARMA_MEMBER = 2;
	/**
	 * CARMAMember numbers the resource block 0 to 8, the container at 9, the Convertable block 10
	 * to 13, then its own features 14 to 18.
	 */
	int CARMA_MEMBER__MEMBER_ID = 0;
	int CARMA_MEMBER__NAME = 1;
	int CARMA_MEMBER__FILE_NAME = 2;
	int CARMA_MEMBER__LAST_REFRESH_TIME = 3;
	int CARMA_MEMBER__LOCAL_EXTENSION = 4;
	int CARMA_MEMBER__RAM_EXTENSION = 5;
	int CARMA_MEMBER__BINARY = 6;
	int CARMA_MEMBER__REPOSITORY = 7;
	int CARMA_MEMBER__MEMBER_INFO_MAP = 8;
	int CARMA_MEMBER__CONTAINER = 9;
	/**
	 * The same feature is 0 in CONVERTABLE and CARMA but 10 here, because the resource block and
	 * container come first.
	 */
	int CARMA_MEMBER__LOCAL_CODEPAGE = 10;
	int CARMA_MEMBER__REMOTE_CODEPAGE = 11;
	int CARMA_MEMBER__BIDI_OPTIONS_FILE = 12;
	int CARMA_MEMBER__BIDI_OPTIONS = 13;
	/**
	 * CARMAMember's own features begin here; only these five have CARMA_MEMBER literals.
	 */
	int CARMA_MEMBER__LRECL = 14;
	int CARMA_MEMBER__REC_FM = 15;
	int CARMA_MEMBER__MEMBER_CONTENTS = 16;
	int CARMA_MEMBER__VERSION = 17;
	int CARMA_MEMBER__VERSION_HISTORY = 18;
	/**
	 * CARMA_MEMBER_VERSION repeats ids 0 to 18 and numbers its own from this count, 19.
	 */
	int CARMA_MEMBER_FEATURE_COUNT = 19;

	/**
	 * The meta object id for the '<em><b>CARMAResource</b></em>' class.
	 */
	int CARMA_RESOURCE = 3;
	/**
	 * The resource block: every resource class numbers these nine features 0 to 8 the same way.
	 */
	int CARMA_RESOURCE__MEMBER_ID = 0;
	int CARMA_RESOURCE__NAME = 1;
	int CARMA_RESOURCE__FILE_NAME = 2;
	int CARMA_RESOURCE__LAST_REFRESH_TIME = 3;
	int CARMA_RESOURCE__LOCAL_EXTENSION = 4;
	int CARMA_RESOURCE__RAM_EXTENSION = 5;
	int CARMA_RESOURCE__BINARY = 6;
	int CARMA_RESOURCE__REPOSITORY = 7;
	int CARMA_RESOURCE__MEMBER_INFO_MAP = 8;
	/**
	 * Nine features, so a subclass numbers its first extra feature 9.
	 */
	int CARMA_RESOURCE_FEATURE_COUNT = 9;

	/**
	 * The meta object id for the '<em><b>RepositoryInstance</b></em>' class.
	 */
	int REPOSITORY_INSTANCE = 4;
	/**
	 * RepositoryInstance repeats all twelve RESOURCE_CONTAINER ids and adds only the manager
	 * reference at 12.
	 */
	int REPOSITORY_INSTANCE__MEMBER_ID = 0;
	int REPOSITORY_INSTANCE__NAME = 1;
	int REPOSITORY_INSTANCE__FILE_NAME = 2;
	int REPOSITORY_INSTANCE__LAST_REFRESH_TIME = 3;
	int REPOSITORY_INSTANCE__LOCAL_EXTENSION = 4;
	int REPOSITORY_INSTANCE__RAM_EXTENSION = 5;
	int REPOSITORY_INSTANCE__BINARY = 6;
	int REPOSITORY_INSTANCE__REPOSITORY = 7;
	int REPOSITORY_INSTANCE__MEMBER_INFO_MAP = 8;
	int REPOSITORY_INSTANCE__FILTERS = 9;
	int REPOSITORY_INSTANCE__FILTER_CONTENT = 10;
	int REPOSITORY_INSTANCE__CONTAINER_CONTENTS = 11;
	int REPOSITORY_INSTANCE__REPOSITORY_MANAGER = 12;
	int REPOSITORY_INSTANCE_FEATURE_COUNT = 13;

	/**
	 * The meta object id for the '<em><b>RepositoryManager</b></em>' class.
	 */
	int REPOSITORY_MANAGER = 5;
	/**
	 * RepositoryManager has no resource block; it starts with the two Filterable features, then
	 * its own from 2.
	 */
	int REPOSITORY_MANAGER__FILTERS = 0;
	int REPOSITORY_MANAGER__FILTER_CONTENT = 1;
	int REPOSITORY_MANAGER__MANAGER_ID = 2;
	int REPOSITORY_MANAGER__NAME = 3;
	int REPOSITORY_MANAGER__VERSION = 4;
	int REPOSITORY_MANAGER__LEVEL = 5;
	int REPOSITORY_MANAGER__DESCRIPTION = 6;
	int REPOSITORY_MANAGER__LAST_REFRESH_TIME = 7;
	int REPOSITORY_MANAGER__CONNECTED = 8;
	int REPOSITORY_MANAGER__CUSTOM_ACTIONS = 9;
	int REPOSITORY_MANAGER__LAST_CONFIGURATION_REFRESH_TIME = 10;
	int REPOSITORY_MANAGER__CONFIGURATION_VALID = 11;
	int REPOSITORY_MANAGER__CARMA = 12;
	int REPOSITORY_MANAGER__REPOSITORY_INSTANCES = 13;
	int REPOSITORY_MANAGER__ACTIONS = 14;
	int REPOSITORY_MANAGER__FIELDS = 15;
	int REPOSITORY_MANAGER__UNIQUE_ID = 16;
	/**
	 * One past UNIQUE_ID (16); a new RepositoryManager feature must raise this count.
	 */
	int REPOSITORY_MANAGER_FEATURE_COUNT = 17;

	/**
	 * The meta object id for the '<em><b>Action</b></em>' class.
	 */
	int ACTION = 6;
	/**
	 * Action has no supertype features, so its ids start at 0 and all eight have literals.
	 */
	int ACTION__ACTION_ID = 0;
	int ACTION__NAME = 1;
	int ACTION__DESCRIPTION = 2;
	int ACTION__DISABLED = 3;
	int ACTION__UNSUPPORTED = 4;
	int ACTION__CUSTOM = 5;
	int ACTION__PARAMETERS = 6;
	int ACTION__RETURN_VALUES = 7;
	int ACTION_FEATURE_COUNT = 8;

	/**
	 * The meta object id for the '<em><b>Parameter</b></em>' class.
	 */
	int PARAMETER = 7;
	/**
	 * The parameter block: Field, ReturnValue, CustomParameter and DefaultParameter all begin with
	 * these five ids.
	 */
	int PARAMETER__PARAMETER_ID = 0;
	int PARAMETER__NAME = 1;
	int PARAMETER__DESCRIPTION = 2;
	int PARAMETER__TYPE = 3;
	int PARAMETER__LENGTH = 4;
	int PARAMETER_FEATURE_COUNT = 5;

	/**
	 * The meta object id for the '<em><b>Field</b></em>' class.
	 */
	int FIELD = 8;
	/**
	 * Field is the parameter block plus the default value, ids 0 to 5; its own features start at
	 * 6.
	 */
	int FIELD__PARAMETER_ID = 0;
	int FIELD__NAME = 1;
	int FIELD__DESCRIPTION = 2;
	int FIELD__TYPE = 3;
	int FIELD__LENGTH = 4;
	int FIELD__DEFAULT_VALUE = 5;
	/**
	 * The field id is derived and has no setter, but it still takes an id.
	 */
	int FIELD__FIELD_ID = 6;
	int FIELD__MEMBER_INFO_KEY = 7;
	int FIELD_FEATURE_COUNT = 8;

	/**
	 * The meta object id for the '<em><b>Movable</b></em>' class.
	 */
	int MOVABLE = 9;
	/**
	 * No features, so Movable shifts no ids in the classes that extend it.
	 */
	int MOVABLE_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '<em><b>CARMAContainer</b></em>' class.
	 */
	int CARMA_CONTAINER = 10;
	/**
	 * Numbered like CARMAContent for 0 to 9, which pushes the filter ids to 10 and 11, one past
	 * RESOURCE_CONTAINER's.
	 */
	int CARMA_CONTAINER__MEMBER_ID = 0;
	int CARMA_CONTAINER__NAME = 1;
	int CARMA_CONTAINER__FILE_NAME = 2;
	int CARMA_CONTAINER__LAST_REFRESH_TIME = 3;
	int CARMA_CONTAINER__LOCAL_EXTENSION = 4;
	int CARMA_CONTAINER__RAM_EXTENSION = 5;
	int CARMA_CONTAINER__BINARY = 6;
	int CARMA_CONTAINER__REPOSITORY = 7;
	int CARMA_CONTAINER__MEMBER_INFO_MAP = 8;
	int CARMA_CONTAINER__CONTAINER = 9;
	int CARMA_CONTAINER__FILTERS = 10;
	int CARMA_CONTAINER__FILTER_CONTENT = 11;
	int CARMA_CONTAINER__CONTAINER_CONTENTS = 12;
	/**
	 * CARMAContainer declares no features of its own, so it has no feature literals.
	 */
	int CARMA_CONTAINER_FEATURE_COUNT = 13;

	/**
	 * The meta object id for the '<em><b>Managed</b></em>' class.
	 */
	int MANAGED = 11;
	/**
	 * No features; like Movable, Managed shifts no ids.
	 */
	int MANAGED_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '<em><b>KeyValuePair</b></em>' class.
	 */
	int KEY_VALUE_PAIR = 12;
	/**
	 * A key at 0 and a value at 1 let this class serve as a map entry.
	 */
	int KEY_VALUE_PAIR__KEY = 0;
	int KEY_VALUE_PAIR__VALUE = 1;
	int KEY_VALUE_PAIR_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '<em><b>CARMAContent</b></em>' class.
	 */
	int CARMA_CONTENT = 13;
	/**
	 * CARMAContent is the resource block plus the container reference at 9.
	 */
	int CARMA_CONTENT__MEMBER_ID = 0;
	int CARMA_CONTENT__NAME = 1;
	int CARMA_CONTENT__FILE_NAME = 2;
	int CARMA_CONTENT__LAST_REFRESH_TIME = 3;
	int CARMA_CONTENT__LOCAL_EXTENSION = 4;
	int CARMA_CONTENT__RAM_EXTENSION = 5;
	int CARMA_CONTENT__BINARY = 6;
	int CARMA_CONTENT__REPOSITORY = 7;
	int CARMA_CONTENT__MEMBER_INFO_MAP = 8;
	int CARMA_CONTENT__CONTAINER = 9;
	/**
	 * Ten features; CARMAMember and CARMAContainer keep ids 0 to 9 exactly as numbered here.
	 */
	int CARMA_CONTENT_FEATURE_COUNT = 10;

	/**
	 * The meta object id for the '<em><b>Properties</b></em>' class.
	 */
	int PROPERTIES = 14;
	/**
	 * Another key/value entry class, numbered like KEY_VALUE_PAIR.
	 */
	int PROPERTIES__KEY = 0;
	int PROPERTIES__VALUE = 1;
	int PROPERTIES_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '<em><b>TransportConnectionListener</b></em>' class.
	 */
	int TRANSPORT_CONNECTION_LISTENER = 15;
	int TRANSPORT_CONNECTION_LISTENER_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '<em><b>ReturnValue</b></em>' class.
	 */
	int RETURN_VALUE = 16;
	/**
	 * ReturnValue adds nothing to Parameter, so its five ids are the parameter block unchanged.
	 */
	int RETURN_VALUE__PARAMETER_ID = 0;
	int RETURN_VALUE__NAME = 1;
	int RETURN_VALUE__DESCRIPTION = 2;
	int RETURN_VALUE__TYPE = 3;
	int RETURN_VALUE__LENGTH = 4;
	int RETURN_VALUE_FEATURE_COUNT = 5;

	/**
	 * The meta object id for the '<em><b>CustomParameter</b></em>' class.
	 */
	int CUSTOM_PARAMETER = 17;
	/**
	 * CustomParameter is the parameter block 0 to 4, the default value at 5, then prompt 6 and
	 * constant 7.
	 */
	int CUSTOM_PARAMETER__PARAMETER_ID = 0;
	int CUSTOM_PARAMETER__NAME = 1;
	int CUSTOM_PARAMETER__DESCRIPTION = 2;
	int CUSTOM_PARAMETER__TYPE = 3;
	int CUSTOM_PARAMETER__LENGTH = 4;
	int CUSTOM_PARAMETER__DEFAULT_VALUE = 5;
	int CUSTOM_PARAMETER__PROMPT = 6;
	int CUSTOM_PARAMETER__CONSTANT = 7;
	/**
	 * Field also counts 8 with the same first six ids, but ids 6 and 7 name different features
	 * there.
	 */
	int CUSTOM_PARAMETER_FEATURE_COUNT = 8;

	/**
	 * The meta object id for the '<em><b>CustomActionAccepter</b></em>' class.
	 */
	int CUSTOM_ACTION_ACCEPTER = 18;
	/**
	 * The accepter has only operations, so it adds no ids.
	 */
	int CUSTOM_ACTION_ACCEPTER_FEATURE_COUNT = 0;

	/**
	 * The meta object id for the '<em><b>CARMAReturn</b></em>' class.
	 */
	int CARMA_RETURN = 19;
	/**
	 * The only feature is the return values map, keyed by ReturnValue objects.
	 */
	int CARMA_RETURN__RETURN_VALUES = 0;
	int CARMA_RETURN_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '<em><b>ReturnItem</b></em>' class.
	 */
	int RETURN_ITEM = 20;
	/**
	 * The key is a reference to a ReturnValue and the value an attribute, so lookups use the
	 * ReturnValue object itself.
	 */
	int RETURN_ITEM__KEY = 0;
	int RETURN_ITEM__VALUE = 1;
	int RETURN_ITEM_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '<em><b>DefaultParameter</b></em>' class.
	 */
	int DEFAULT_PARAMETER = 21;
	/**
	 * The parameter block plus the default value at 5, the layout Field and CustomParameter start
	 * with.
	 */
	int DEFAULT_PARAMETER__PARAMETER_ID = 0;
	int DEFAULT_PARAMETER__NAME = 1;
	int DEFAULT_PARAMETER__DESCRIPTION = 2;
	int DEFAULT_PARAMETER__TYPE = 3;
	int DEFAULT_PARAMETER__LENGTH = 4;
	int DEFAULT_PARAMETER__DEFAULT_VALUE = 5;
	int DEFAULT_PARAMETER_FEATURE_COUNT = 6;

	/**
	 * The meta object id for the '<em><b>Convertable</b></em>' class.
	 */
	int CONVERTABLE = 22;
	/**
	 * Convertable ids 0 to 3 hold here and in CARMA, but become 10 to 13 in CARMAMember and
	 * CARMAMemberVersion.
	 */
	int CONVERTABLE__LOCAL_CODEPAGE = 0;
	int CONVERTABLE__REMOTE_CODEPAGE = 1;
	int CONVERTABLE__BIDI_OPTIONS_FILE = 2;
	/**
	 * Bidi options are a containment reference, while the file at 2 is a plain attribute.
	 */
	int CONVERTABLE__BIDI_OPTIONS = 3;
	int CONVERTABLE_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '<em><b>Filterable</b></em>' class.
	 */
	int FILTERABLE = 23;
	/**
	 * Filter ids are 0 and 1 only here and in RepositoryManager; resource classes put them after
	 * the resource block.
	 */
	int FILTERABLE__FILTERS = 0;
	int FILTERABLE__FILTER_CONTENT = 1;
	int FILTERABLE_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '<em><b>FilterContent</b></em>' class.
	 */
	int FILTER_CONTENT = 24;
	/**
	 * The entry for filter contents: key 0 is the filter, value 1 its list of children.
	 */
	int FILTER_CONTENT__KEY = 0;
	int FILTER_CONTENT__VALUE = 1;
	int FILTER_CONTENT_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '<em><b>CARMAMemberVersion</b></em>' class.
	 */
	int CARMA_MEMBER_VERSION = 25;
	/**
	 * CARMAMemberVersion repeats all nineteen CARMA_MEMBER ids unchanged, so member code reads
	 * versions the same way.
	 */
	int CARMA_MEMBER_VERSION__MEMBER_ID = 0;
	int CARMA_MEMBER_VERSION__NAME = 1;
	int CARMA_MEMBER_VERSION__FILE_NAME = 2;
	int CARMA_MEMBER_VERSION__LAST_REFRESH_TIME = 3;
	int CARMA_MEMBER_VERSION__LOCAL_EXTENSION = 4;
	int CARMA_MEMBER_VERSION__RAM_EXTENSION = 5;
	int CARMA_MEMBER_VERSION__BINARY = 6;
	int CARMA_MEMBER_VERSION__REPOSITORY = 7;
	int CARMA_MEMBER_VERSION__MEMBER_INFO_MAP = 8;
	int CARMA_MEMBER_VERSION__CONTAINER = 9;
	int CARMA_MEMBER_VERSION__LOCAL_CODEPAGE = 10;
	int CARMA_MEMBER_VERSION__REMOTE_CODEPAGE = 11;
	int CARMA_MEMBER_VERSION__BIDI_OPTIONS_FILE = 12;
	int CARMA_MEMBER_VERSION__BIDI_OPTIONS = 13;
	int CARMA_MEMBER_VERSION__LRECL = 14;
	int CARMA_MEMBER_VERSION__REC_FM = 15;
	int CARMA_MEMBER_VERSION__MEMBER_CONTENTS = 16;
	int CARMA_MEMBER_VERSION__VERSION = 17;
	int CARMA_MEMBER_VERSION__VERSION_HISTORY = 18;
	/**
	 * Own features start at 19, the CARMA_MEMBER feature count.
	 */
	int CARMA_MEMBER_VERSION__COMMENTS = 19;
	int CARMA_MEMBER_VERSION__INDEX = 20;
	int CARMA_MEMBER_VERSION_FEATURE_COUNT = 21;

	/**
	 * The meta object id for the '<em><b>VariableType</b></em>' enum.
	 */
	int VARIABLE_TYPE = 26;

	/**
	 * The meta object id for the '<em><b>StructuredType</b></em>' data type.
	 */
	int STRUCTURED_TYPE = 27;

	/**
	 * The meta object id for the '<em><b>IProgressMonitor</b></em>' data type.
	 */
	int IPROGRESS_MONITOR = 28;

	/**
	 * The meta object id for the '<em><b>CoreException</b></em>' data type.
	 */
	int CORE_EXCEPTION = 29;

	/**
	 * The meta object id for the '<em><b>Date</b></em>' data type.
	 */
	int DATE = 30;

	/**
	 * The meta object id for the '<em><b>CustomParameters</b></em>' data type.
	 */
	int CUSTOM_PARAMETERS = 31;

	/**
	 * The meta object id for the '<em><b>FileStorage</b></em>' data type.
	 */
	int FILE_STORAGE = 32;

	/**
	 * The meta object id for the '<em><b>NotSynchronizedException</b></em>' data type.
	 */
	int NOT_SYNCHRONIZED_EXCEPTION = 33;

	/**
	 * The meta object id for the '<em><b>NotConnectedException</b></em>' data type.
	 */
	int NOT_CONNECTED_EXCEPTION = 34;

	/**
	 * The meta object id for the '<em><b>UnsupportedCARMAOperationException</b></em>' data type.
	 */
	int UNSUPPORTED_CARMA_OPERATION_EXCEPTION = 35;

	/**
	 * The meta object id for the '<em><b>ConnectionStateEvent</b></em>' data type.
	 */
	int CONNECTION_STATE_EVENT = 36;

	/**
	 * The meta object id for the '<em><b>Locale</b></em>' data type.
	 */
	int LOCALE = 37;

	/**
	 * The meta object id for the '<em><b>KeyList</b></em>' data type.
	 */
	int KEY_LIST = 38;

	/**
	 * The meta object id for the '<em><b>FileReturn</b></em>' data type.
	 */
	int FILE_RETURN = 39;

	/**
	 * Returns the meta object for CARMA.
	 */
	EClass getCARMA();

	/**
	 * Returns the meta object for CARMA__IDENTIFIER.
	 */
	EAttribute getCARMA_Identifier();

	/**
	 * Returns the meta object for CARMA__CONNECTED.
	 */
	EAttribute getCARMA_Connected();

	/**
	 * Returns the meta object for CARMA__BACKEND_ID.
	 */
	EAttribute getCARMA_BackendId();

	/**
	 * Returns the meta object for CARMA__LOCALE.
	 */
	EAttribute getCARMA_Locale();

	/**
	 * Returns the meta object for CARMA__CONNECTION_PROPERTIES.
	 */
	EReference getCARMA_ConnectionProperties();

	/**
	 * Returns the meta object for CARMA__REPOSITORY_MANAGERS.
	 */
	EReference getCARMA_RepositoryManagers();

	/**
	 * Returns the meta object for RESOURCE_CONTAINER.
	 */
	EClass getResourceContainer();

	/**
	 * Returns the meta object for RESOURCE_CONTAINER__CONTAINER_CONTENTS.
	 */
	EReference getResourceContainer_ContainerContents();

	/**
	 * Returns the meta object for CARMA_MEMBER.
	 */
	EClass getCARMAMember();

	/**
	 * Returns the meta object for CARMA_MEMBER__LRECL.
	 */
	EAttribute getCARMAMember_LRECL();

	/**
	 * Returns the meta object for CARMA_MEMBER__REC_FM.
	 */
	EAttribute getCARMAMember_RecFM();

	/**
	 * Returns the meta object for CARMA_MEMBER__MEMBER_CONTENTS.
	 */
	EAttribute getCARMAMember_MemberContents();

	/**
	 * Returns the meta object for CARMA_MEMBER__VERSION.
	 */
	EAttribute getCARMAMember_Version();

	/**
	 * Returns the meta object for CARMA_MEMBER__VERSION_HISTORY.
	 */
	EReference getCARMAMember_VersionHistory();

	/**
	 * Returns the meta object for CARMA_RESOURCE.
	 */
	EClass getCARMAResource();

	/**
	 * Returns the meta object for CARMA_RESOURCE__MEMBER_ID.
	 */
	EAttribute getCARMAResource_MemberId();

	/**
	 * Returns the meta object for CARMA_RESOURCE__NAME.
	 */
	EAttribute getCARMAResource_Name();

	/**
	 * Returns the meta object for CARMA_RESOURCE__FILE_NAME.
	 */
	EAttribute getCARMAResource_FileName();

	/**
	 * Returns the meta object for CARMA_RESOURCE__LAST_REFRESH_TIME.
	 */
	EAttribute getCARMAResource_LastRefreshTime();

	/**
	 * Returns the meta object for CARMA_RESOURCE__LOCAL_EXTENSION.
	 */
	EAttribute getCARMAResource_LocalExtension();

	/**
	 * Returns the meta object for CARMA_RESOURCE__RAM_EXTENSION.
	 */
	EAttribute getCARMAResource_RamExtension();

	/**
	 * Returns the meta object for CARMA_RESOURCE__BINARY.
	 */
	EAttribute getCARMAResource_Binary();

	/**
	 * Returns the meta object for CARMA_RESOURCE__REPOSITORY.
	 */
	EReference getCARMAResource_Repository();

	/**
	 * Returns the meta object for CARMA_RESOURCE__MEMBER_INFO_MAP.
	 */
	EReference getCARMAResource_MemberInfoMap();

	/**
	 * Returns the meta object for REPOSITORY_INSTANCE.
	 */
	EClass getRepositoryInstance();

	/**
	 * Returns the meta object for REPOSITORY_INSTANCE__REPOSITORY_MANAGER.
	 */
	EReference getRepositoryInstance_RepositoryManager();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER.
	 */
	EClass getRepositoryManager();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER__MANAGER_ID.
	 */
	EAttribute getRepositoryManager_ManagerId();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER__NAME.
	 */
	EAttribute getRepositoryManager_Name();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER__VERSION.
	 */
	EAttribute getRepositoryManager_Version();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER__LEVEL.
	 */
	EAttribute getRepositoryManager_Level();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER__DESCRIPTION.
	 */
	EAttribute getRepositoryManager_Description();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER__LAST_REFRESH_TIME.
	 */
	EAttribute getRepositoryManager_LastRefreshTime();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER__CONNECTED.
	 */
	EAttribute getRepositoryManager_Connected();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER__CUSTOM_ACTIONS.
	 */
	EReference getRepositoryManager_CustomActions();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER__LAST_CONFIGURATION_REFRESH_TIME.
	 */
	EAttribute getRepositoryManager_LastConfigurationRefreshTime();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER__CONFIGURATION_VALID.
	 */
	EAttribute getRepositoryManager_ConfigurationValid();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER__CARMA.
	 */
	EReference getRepositoryManager_CARMA();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER__REPOSITORY_INSTANCES.
	 */
	EReference getRepositoryManager_RepositoryInstances();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER__ACTIONS.
	 */
	EReference getRepositoryManager_Actions();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER__FIELDS.
	 */
	EReference getRepositoryManager_Fields();

	/**
	 * Returns the meta object for REPOSITORY_MANAGER__UNIQUE_ID.
	 */
	EAttribute getRepositoryManager_UniqueId();

	/**
	 * Returns the meta object for ACTION.
	 */
	EClass getAction();

	/**
	 * Returns the meta object for ACTION__ACTION_ID.
	 */
	EAttribute getAction_ActionId();

	/**
	 * Returns the meta object for ACTION__NAME.
	 */
	EAttribute getAction_Name();

	/**
	 * Returns the meta object for ACTION__DESCRIPTION.
	 */
	EAttribute getAction_Description();

	/**
	 * Returns the meta object for ACTION__DISABLED.
	 */
	EAttribute getAction_Disabled();

	/**
	 * Returns the meta object for ACTION__UNSUPPORTED.
	 */
	EAttribute getAction_Unsupported();

	/**
	 * Returns the meta object for ACTION__CUSTOM.
	 */
	EAttribute getAction_Custom();

	/**
	 * Returns the meta object for ACTION__PARAMETERS.
	 */
	EReference getAction_Parameters();

	/**
	 * Returns the meta object for ACTION__RETURN_VALUES.
	 */
	EReference getAction_ReturnValues();

	/**
	 * Returns the meta object for PARAMETER.
	 */
	EClass getParameter();

	/**
	 * Returns the meta object for PARAMETER__PARAMETER_ID.
	 */
	EAttribute getParameter_ParameterId();

	/**
	 * Returns the meta object for PARAMETER__NAME.
	 */
	EAttribute getParameter_Name();

	/**
	 * Returns the meta object for PARAMETER__DESCRIPTION.
	 */
	EAttribute getParameter_Description();

	/**
	 * Returns the meta object for PARAMETER__TYPE.
	 */
	EAttribute getParameter_Type();

	/**
	 * Returns the meta object for PARAMETER__LENGTH.
	 */
	EAttribute getParameter_Length();

	/**
	 * Returns the meta object for FIELD.
	 */
	EClass getField();

	/**
	 * Returns the meta object for FIELD__FIELD_ID.
	 */
	EAttribute getField_FieldId();

	/**
	 * Returns the meta object for FIELD__MEMBER_INFO_KEY.
	 */
	EAttribute getField_MemberInfoKey();

	/**
	 * Returns the meta object for MOVABLE.
	 */
	EClass getMovable();

	/**
	 * Returns the meta object for CARMA_CONTAINER.
	 */
	EClass getCARMAContainer();

	/**
	 * Returns the meta object for MANAGED.
	 */
	EClass getManaged();

	/**
	 * Returns the meta object for KEY_VALUE_PAIR.
	 */
	EClass getKeyValuePair();

	/**
	 * Returns the meta object for KEY_VALUE_PAIR__KEY.
	 */
	EAttribute getKeyValuePair_Key();

	/**
	 * Returns the meta object for KEY_VALUE_PAIR__VALUE.
	 */
	EAttribute getKeyValuePair_Value();

	/**
	 * Returns the meta object for CARMA_CONTENT.
	 */
	EClass getCARMAContent();

	/**
	 * Returns the meta object for CARMA_CONTENT__CONTAINER.
	 */
	EReference getCARMAContent_Container();

	/**
	 * Returns the meta object for PROPERTIES.
	 */
	EClass getProperties();

	/**
	 * Returns the meta object for PROPERTIES__KEY.
	 */
	EAttribute getProperties_Key();

	/**
	 * Returns the meta object for PROPERTIES__VALUE.
	 */
	EAttribute getProperties_Value();

	/**
	 * Returns the meta object for TRANSPORT_CONNECTION_LISTENER.
	 */
	EClass getTransportConnectionListener();

	/**
	 * Returns the meta object for RETURN_VALUE.
	 */
	EClass getReturnValue();

	/**
	 * Returns the meta object for CUSTOM_PARAMETER.
	 */
	EClass getCustomParameter();

	/**
	 * Returns the meta object for CUSTOM_PARAMETER__PROMPT.
	 */
	EAttribute getCustomParameter_Prompt();

	/**
	 * Returns the meta object for CUSTOM_PARAMETER__CONSTANT.
	 */
	EAttribute getCustomParameter_Constant();

	/**
	 * Returns the meta object for CUSTOM_ACTION_ACCEPTER.
	 */
	EClass getCustomActionAccepter();

	/**
	 * Returns the meta object for VARIABLE_TYPE.
	 */
	EEnum getVariableType();

	/**
	 * Returns the meta object for STRUCTURED_TYPE.
	 */
	EDataType getStructuredType();

	/**
	 * Returns the meta object for IPROGRESS_MONITOR.
	 */
	EDataType getIProgressMonitor();

	/**
	 * Returns the meta object for CORE_EXCEPTION.
	 */
	EDataType getCoreException();

	/**
	 * Returns the meta object for DATE.
	 */
	EDataType getDate();

	/**
	 * Returns the meta object for CUSTOM_PARAMETERS.
	 */
	EDataType getCustomParameters();

	/**
	 * Returns the meta object for FILE_STORAGE.
	 */
	EDataType getFileStorage();

	/**
	 * Returns the meta object for NOT_SYNCHRONIZED_EXCEPTION.
	 */
	EDataType getNotSynchronizedException();

	/**
	 * Returns the meta object for NOT_CONNECTED_EXCEPTION.
	 */
	EDataType getNotConnectedException();

	/**
	 * Returns the meta object for UNSUPPORTED_CARMA_OPERATION_EXCEPTION.
	 */
	EDataType getUnsupportedCARMAOperationException();

	/**
	 * Returns the meta object for CONNECTION_STATE_EVENT.
	 */
	EDataType getConnectionStateEvent();

	/**
	 * Returns the meta object for LOCALE.
	 */
	EDataType getLocale();

	/**
	 * Returns the meta object for KEY_LIST.
	 */
	EDataType getKeyList();

	/**
	 * Returns the meta object for CARMA_RETURN.
	 */
	EClass getCARMAReturn();

	/**
	 * Returns the meta object for CARMA_RETURN__RETURN_VALUES.
	 */
	EReference getCARMAReturn_ReturnValues();

	/**
	 * Returns the meta object for RETURN_ITEM.
	 */
	EClass getReturnItem();

	/**
	 * Returns the meta object for RETURN_ITEM__KEY.
	 */
	EReference getReturnItem_Key();

	/**
	 * Returns the meta object for RETURN_ITEM__VALUE.
	 */
	EAttribute getReturnItem_Value();

	/**
	 * Returns the meta object for DEFAULT_PARAMETER.
	 */
	EClass getDefaultParameter();

	/**
	 * Returns the meta object for DEFAULT_PARAMETER__DEFAULT_VALUE.
	 */
	EAttribute getDefaultParameter_DefaultValue();

	/**
	 * Returns the meta object for CONVERTABLE.
	 */
	EClass getConvertable();

	/**
	 * Returns the meta object for CONVERTABLE__LOCAL_CODEPAGE.
	 */
	EAttribute getConvertable_LocalCodepage();

	/**
	 * Returns the meta object for CONVERTABLE__REMOTE_CODEPAGE.
	 */
	EAttribute getConvertable_RemoteCodepage();

	/**
	 * Returns the meta object for CONVERTABLE__BIDI_OPTIONS_FILE.
	 */
	EAttribute getConvertable_BidiOptionsFile();

	/**
	 * Returns the meta object for CONVERTABLE__BIDI_OPTIONS.
	 */
	EReference getConvertable_BidiOptions();

	/**
	 * Returns the meta object for FILTERABLE.
	 */
	EClass getFilterable();

	/**
	 * Returns the meta object for FILTERABLE__FILTERS.
	 */
	EAttribute getFilterable_Filters();

	/**
	 * Returns the meta object for FILTERABLE__FILTER_CONTENT.
	 */
	EReference getFilterable_FilterContent();

	/**
	 * Returns the meta object for FILTER_CONTENT.
	 */
	EClass getFilterContent();

	/**
	 * Returns the meta object for FILTER_CONTENT__KEY.
	 */
	EAttribute getFilterContent_Key();

	/**
	 * Returns the meta object for FILTER_CONTENT__VALUE.
	 */
	EAttribute getFilterContent_Value();

	/**
	 * Returns the meta object for CARMA_MEMBER_VERSION.
	 */
	EClass getCARMAMemberVersion();

	/**
	 * Returns the meta object for CARMA_MEMBER_VERSION__COMMENTS.
	 */
	EAttribute getCARMAMemberVersion_Comments();

	/**
	 * Returns the meta object for CARMA_MEMBER_VERSION__INDEX.
	 */
	EAttribute getCARMAMemberVersion_Index();

	/**
	 * Returns the meta object for FILE_RETURN.
	 */
	EDataType getFileReturn();

	/**
	 * Returns the factory that creates the instances of the model.
	 */
	ModelFactory getModelFactory();

	/**
	 * Defines literals for the meta objects that represent each class, each feature of each class,
	 * each enum, and each data type.
	 */
	interface Literals {
		/**
		 * These constants are filled from eINSTANCE's getters when the interface is first used.
		 */
		EClass CARMA = eINSTANCE.getCARMA();
		/**
		 * Only features a class declares itself get a literal; CARMA's code page features are
		 * reached through the CONVERTABLE literals.
		 */
		EAttribute CARMA__IDENTIFIER = eINSTANCE.getCARMA_Identifier();
		EAttribute CARMA__CONNECTED = eINSTANCE.getCARMA_Connected();
		EAttribute CARMA__BACKEND_ID = eINSTANCE.getCARMA_BackendId();
		EAttribute CARMA__LOCALE = eINSTANCE.getCARMA_Locale();
		EReference CARMA__CONNECTION_PROPERTIES = eINSTANCE.getCARMA_ConnectionProperties();
		EReference CARMA__REPOSITORY_MANAGERS = eINSTANCE.getCARMA_RepositoryManagers();
		EClass RESOURCE_CONTAINER = eINSTANCE.getResourceContainer();
		EReference RESOURCE_CONTAINER__CONTAINER_CONTENTS = eINSTANCE.getResourceContainer_ContainerContents();
		/**
		 * CARMA_MEMBER literals cover only LRECL through VERSION_HISTORY, ids 14 to 18; the rest
		 * use supertype literals.
		 */
		EClass CARMA_MEMBER = eINSTANCE.getCARMAMember();
		EAttribute CARMA_MEMBER__LRECL = eINSTANCE.getCARMAMember_LRECL();
		EAttribute CARMA_MEMBER__REC_FM = eINSTANCE.getCARMAMember_RecFM();
		EAttribute CARMA_MEMBER__MEMBER_CONTENTS = eINSTANCE.getCARMAMember_MemberContents();
		EAttribute CARMA_MEMBER__VERSION = eINSTANCE.getCARMAMember_Version();
		EReference CARMA_MEMBER__VERSION_HISTORY = eINSTANCE.getCARMAMember_VersionHistory();
		EClass CARMA_RESOURCE = eINSTANCE.getCARMAResource();
		/**
		 * The resource block literals live here and serve every class whose ids 0 to 8 repeat
		 * them.
		 */
		EAttribute CARMA_RESOURCE__MEMBER_ID = eINSTANCE.getCARMAResource_MemberId();
		EAttribute CARMA_RESOURCE__NAME = eINSTANCE.getCARMAResource_Name();
		EAttribute CARMA_RESOURCE__FILE_NAME = eINSTANCE.getCARMAResource_FileName();
		EAttribute CARMA_RESOURCE__LAST_REFRESH_TIME = eINSTANCE.getCARMAResource_LastRefreshTime();
		EAttribute CARMA_RESOURCE__LOCAL_EXTENSION = eINSTANCE.getCARMAResource_LocalExtension();
		EAttribute CARMA_RESOURCE__RAM_EXTENSION = eINSTANCE.getCARMAResource_RamExtension();
		EAttribute CARMA_RESOURCE__BINARY = eINSTANCE.getCARMAResource_Binary();
		EReference CARMA_RESOURCE__REPOSITORY = eINSTANCE.getCARMAResource_Repository();
		EReference CARMA_RESOURCE__MEMBER_INFO_MAP = eINSTANCE.getCARMAResource_MemberInfoMap();
		EClass REPOSITORY_INSTANCE = eINSTANCE.getRepositoryInstance();
		EReference REPOSITORY_INSTANCE__REPOSITORY_MANAGER = eINSTANCE.getRepositoryInstance_RepositoryManager();
		EClass REPOSITORY_MANAGER = eINSTANCE.getRepositoryManager();
		EAttribute REPOSITORY_MANAGER__MANAGER_ID = eINSTANCE.getRepositoryManager_ManagerId();
		EAttribute REPOSITORY_MANAGER__NAME = eINSTANCE.getRepositoryManager_Name();
		EAttribute REPOSITORY_MANAGER__VERSION = eINSTANCE.getRepositoryManager_Version();
		EAttribute REPOSITORY_MANAGER__LEVEL = eINSTANCE.getRepositoryManager_Level();
		EAttribute REPOSITORY_MANAGER__DESCRIPTION = eINSTANCE.getRepositoryManager_Description();
		EAttribute REPOSITORY_MANAGER__LAST_REFRESH_TIME = eINSTANCE.getRepositoryManager_LastRefreshTime();
		EAttribute REPOSITORY_MANAGER__CONNECTED = eINSTANCE.getRepositoryManager_Connected();
		EReference REPOSITORY_MANAGER__CUSTOM_ACTIONS = eINSTANCE.getRepositoryManager_CustomActions();
		EAttribute REPOSITORY_MANAGER__LAST_CONFIGURATION_REFRESH_TIME = eINSTANCE.getRepositoryManager_LastConfigurationRefreshTime();
		EAttribute REPOSITORY_MANAGER__CONFIGURATION_VALID = eINSTANCE.getRepositoryManager_ConfigurationValid();
		EReference REPOSITORY_MANAGER__CARMA = eINSTANCE.getRepositoryManager_CARMA();
		EReference REPOSITORY_MANAGER__REPOSITORY_INSTANCES = eINSTANCE.getRepositoryManager_RepositoryInstances();
		EReference REPOSITORY_MANAGER__ACTIONS = eINSTANCE.getRepositoryManager_Actions();
		EReference REPOSITORY_MANAGER__FIELDS = eINSTANCE.getRepositoryManager_Fields();
		EAttribute REPOSITORY_MANAGER__UNIQUE_ID = eINSTANCE.getRepositoryManager_UniqueId();
		EClass ACTION = eINSTANCE.getAction();
		EAttribute ACTION__ACTION_ID = eINSTANCE.getAction_ActionId();
		EAttribute ACTION__NAME = eINSTANCE.getAction_Name();
		EAttribute ACTION__DESCRIPTION = eINSTANCE.getAction_Description();
		EAttribute ACTION__DISABLED = eINSTANCE.getAction_Disabled();
		EAttribute ACTION__UNSUPPORTED = eINSTANCE.getAction_Unsupported();
		EAttribute ACTION__CUSTOM = eINSTANCE.getAction_Custom();
		EReference ACTION__PARAMETERS = eINSTANCE.getAction_Parameters();
		EReference ACTION__RETURN_VALUES = eINSTANCE.getAction_ReturnValues();
		EClass PARAMETER = eINSTANCE.getParameter();
		EAttribute PARAMETER__PARAMETER_ID = eINSTANCE.getParameter_ParameterId();
		EAttribute PARAMETER__NAME = eINSTANCE.getParameter_Name();
		EAttribute PARAMETER__DESCRIPTION = eINSTANCE.getParameter_Description();
		EAttribute PARAMETER__TYPE = eINSTANCE.getParameter_Type();
		EAttribute PARAMETER__LENGTH = eINSTANCE.getParameter_Length();
		EClass FIELD = eINSTANCE.getField();
		EAttribute FIELD__FIELD_ID = eINSTANCE.getField_FieldId();
		EAttribute FIELD__MEMBER_INFO_KEY = eINSTANCE.getField_MemberInfoKey();
		EClass MOVABLE = eINSTANCE.getMovable();
		/**
		 * No feature literals follow CARMA_CONTAINER, MOVABLE or MANAGED, because they declare no
		 * features.
		 */
		EClass CARMA_CONTAINER = eINSTANCE.getCARMAContainer();
		EClass MANAGED = eINSTANCE.getManaged();
		EClass KEY_VALUE_PAIR = eINSTANCE.getKeyValuePair();
		EAttribute KEY_VALUE_PAIR__KEY = eINSTANCE.getKeyValuePair_Key();
		EAttribute KEY_VALUE_PAIR__VALUE = eINSTANCE.getKeyValuePair_Value();
		EClass CARMA_CONTENT = eINSTANCE.getCARMAContent();
		EReference CARMA_CONTENT__CONTAINER = eINSTANCE.getCARMAContent_Container();
		EClass PROPERTIES = eINSTANCE.getProperties();
		EAttribute PROPERTIES__KEY = eINSTANCE.getProperties_Key();
		EAttribute PROPERTIES__VALUE = eINSTANCE.getProperties_Value();
		EClass TRANSPORT_CONNECTION_LISTENER = eINSTANCE.getTransportConnectionListener();
		/**
		 * RETURN_VALUE has only its class literal; its features are the PARAMETER ones.
		 */
		EClass RETURN_VALUE = eINSTANCE.getReturnValue();
		EClass CUSTOM_PARAMETER = eINSTANCE.getCustomParameter();
		EAttribute CUSTOM_PARAMETER__PROMPT = eINSTANCE.getCustomParameter_Prompt();
		EAttribute CUSTOM_PARAMETER__CONSTANT = eINSTANCE.getCustomParameter_Constant();
		EClass CUSTOM_ACTION_ACCEPTER = eINSTANCE.getCustomActionAccepter();
		EEnum VARIABLE_TYPE = eINSTANCE.getVariableType();
		EDataType STRUCTURED_TYPE = eINSTANCE.getStructuredType();
		EDataType IPROGRESS_MONITOR = eINSTANCE.getIProgressMonitor();
		EDataType CORE_EXCEPTION = eINSTANCE.getCoreException();
		EDataType DATE = eINSTANCE.getDate();
		EDataType CUSTOM_PARAMETERS = eINSTANCE.getCustomParameters();
		EDataType FILE_STORAGE = eINSTANCE.getFileStorage();
		EDataType NOT_SYNCHRONIZED_EXCEPTION = eINSTANCE.getNotSynchronizedException();
		EDataType NOT_CONNECTED_EXCEPTION = eINSTANCE.getNotConnectedException();
		EDataType UNSUPPORTED_CARMA_OPERATION_EXCEPTION = eINSTANCE.getUnsupportedCARMAOperationException();
		EDataType CONNECTION_STATE_EVENT = eINSTANCE.getConnectionStateEvent();
		EDataType LOCALE = eINSTANCE.getLocale();
		EDataType KEY_LIST = eINSTANCE.getKeyList();
		EClass CARMA_RETURN = eINSTANCE.getCARMAReturn();
		EReference CARMA_RETURN__RETURN_VALUES = eINSTANCE.getCARMAReturn_ReturnValues();
		EClass RETURN_ITEM = eINSTANCE.getReturnItem();
		/**
		 * A reference, unlike the KEY_VALUE_PAIR and FILTER_CONTENT keys, which are attributes.
		 */
		EReference RETURN_ITEM__KEY = eINSTANCE.getReturnItem_Key();
		EAttribute RETURN_ITEM__VALUE = eINSTANCE.getReturnItem_Value();
		EClass DEFAULT_PARAMETER = eINSTANCE.getDefaultParameter();
		EAttribute DEFAULT_PARAMETER__DEFAULT_VALUE = eINSTANCE.getDefaultParameter_DefaultValue();
		EClass CONVERTABLE = eINSTANCE.getConvertable();
		EAttribute CONVERTABLE__LOCAL_CODEPAGE = eINSTANCE.getConvertable_LocalCodepage();
		EAttribute CONVERTABLE__REMOTE_CODEPAGE = eINSTANCE.getConvertable_RemoteCodepage();
		EAttribute CONVERTABLE__BIDI_OPTIONS_FILE = eINSTANCE.getConvertable_BidiOptionsFile();
		EReference CONVERTABLE__BIDI_OPTIONS = eINSTANCE.getConvertable_BidiOptions();
		EClass FILTERABLE = eINSTANCE.getFilterable();
		/**
		 * Filters is a list of string attributes, while filter content is a reference to the map
		 * entries.
		 */
		EAttribute FILTERABLE__FILTERS = eINSTANCE.getFilterable_Filters();
		EReference FILTERABLE__FILTER_CONTENT = eINSTANCE.getFilterable_FilterContent();
		EClass FILTER_CONTENT = eINSTANCE.getFilterContent();
		EAttribute FILTER_CONTENT__KEY = eINSTANCE.getFilterContent_Key();
		EAttribute FILTER_CONTENT__VALUE = eINSTANCE.getFilterContent_Value();
		EClass CARMA_MEMBER_VERSION = eINSTANCE.getCARMAMemberVersion();
		/**
		 * Version literals name only COMMENTS and INDEX; member features come from CARMA_MEMBER
		 * and its supertypes.
		 */
		EAttribute CARMA_MEMBER_VERSION__COMMENTS = eINSTANCE.getCARMAMemberVersion_Comments();
		EAttribute CARMA_MEMBER_VERSION__INDEX = eINSTANCE.getCARMAMemberVersion_Index();
		/**
		 * FileReturn is a data type here, not a class, so it has no feature ids of its own.
		 */
		EDataType FILE_RETURN = eINSTANCE.getFileReturn();
	}

} //ModelPackage
