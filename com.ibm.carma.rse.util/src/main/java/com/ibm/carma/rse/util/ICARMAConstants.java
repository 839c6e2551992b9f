package com.ibm.carma.rse.util;

/**
 * Interface for constants to be used throughout the CARMA plugin RSE code
 * 
 */
public interface ICARMAConstants {

	/** Copyright */
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/*
	 * Descriptors for the RSE Registry
	 */

	/** Root descriptor for CARMA */
	public static final String CARMA_ROOT_DESCRIPTOR = "carma.root"; //$NON-NLS-1$

	/** Temp descriptor for CARMA */
	public static final String CARMA_TEMP_DESCRIPTOR = "carma.temp"; //$NON-NLS-1$

	/** Position for Temp containers */
	public static final int TEMP_POSITION = 2;

	/**
	 * Enumerated command constant for creating a temp element. TEMP_POSITION is 2, the same number
	 * as FIELD_CONTAINER_POSITION, so a position alone does not identify a container.
	 */
	public static final String C_CREATE_TEMP_ELEMENT = "C_CREATE_TEMP_ELEMENT"; //$NON-NLS-1$

	/** Descriptor for CARMA log upload descriptor */
	public static final String CARMA_UPLOAD_LOG_DESCRIPTOR = "carma.log.upload"; //$NON-NLS-1$

	/** Descriptor for CARMA compare dialog */
	public static final String COMPARE_CONFIG_ROOT = "carma.compare.root"; //$NON-NLS-1$

	/** Descriptor for CARMA compare ram */
	public static final String COMPARE_RAM_ROOT = "carma.compare.ram"; //$NON-NLS-1$

	/** Descriptor for CARMA compare memory info */
	public static final String COMPARE_MEM_COMP = "carma.compare.meminfo"; //$NON-NLS-1$

	/** Descriptor for CARMA compare file */
	public static final String COMPARE_FILE_COMP = "carma.compare.file"; //$NON-NLS-1$

	/**
	 * Descriptor for CARMA plugin
	 */
	public static final String CARMA_DESCRIPTOR = "carma.root"; //$NON-NLS-1$

	/** Descriptor for CARMA acceptor */
	public static final String CUSTOM_ACTION_ACCEPTOR_DESCRIPTOR = "carma.custom.action.acceptor"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for performing custom actions
	 */
	public static final String C_PERFORM_ACTION = "C_PERFORM_ACTION"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for retrieving repository managers
	 */
	public static final String C_GET_REPOSITORY_MANAGERS = "C_GET_REPOSITORY_MANAGERS"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for initializing CARMA
	 */
	public static final String C_INITIALIZE_CARMA = "C_INIT_CARMA"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for terminating CARMA
	 */
	public static final String C_TERMINATE_CARMA = "C_TERM_CARMA"; //$NON-NLS-1$

	/** Descriptor for repository managers */
	public static final String REPOSITORY_MANAGER_DESCRIPTOR = "carma.repository.manager"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for retrieving repository instances
	 */
	public static final String C_GET_REPOSITORY_INSTANCES = "C_GET_REPOSITORY_INSTANCES"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for retrieving repository instances with all info
	 */
	public static final String C_GET_REPOSITORY_INSTANCES_ALL_INFO = "C_GET_REPOSITORY_INSTANCES_ALL_INFO"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for retrieving custom action descriptors
	 */
	public static final String C_GET_CUSTOM_ACTIONS = "C_GET_CUSTOM_ACTIONS"; //$NON-NLS-1$

	/** Descrptor for repository instance container */
	public static final String REPOSITORY_INSTANCE_CONTAINER_DESCRIPTOR = "carma.repository.instance.container"; //$NON-NLS-1$

	/** Position for repository instances container */
	public static final int INSTANCE_CONTAINER_POSITION = 0;

	/** Descrptor for repository action container */
	public static final String REPOSITORY_ACTION_CONTAINER_DESCRIPTOR = "carma.repository.action.container"; //$NON-NLS-1$

	/** Position for repository action container */
	public static final int ACTION_CONTAINER_POSITION = 1;

	/** Descrptor for repository field container */
	public static final String REPOSITORY_FIELD_CONTAINER_DESCRIPTOR = "carma.repository.field.container"; //$NON-NLS-1$

	/** Position for repository field container */
	public static final int FIELD_CONTAINER_POSITION = 2;

	/** Position for ram filter containers */
	public static final int RAM_FILTER_CONTAINER_POSITION = 3;

	/** Position for ram temp containers */
	public static final int RAM_TEMP_CONTAINER_POSITION = 4;

	/**
	 * Descriptor for a single custom action. It shares the "carma.repository.action" prefix with
	 * the action container, parameter and return descriptors below, so each of these strings must
	 * stay distinct from the others.
	 */
	public static final String CUSTOM_ACTION_DESCRIPTOR = "carma.repository.action"; //$NON-NLS-1$

	/**
	 * Descriptor for a single custom field, the kind of item held under
	 * REPOSITORY_FIELD_CONTAINER_DESCRIPTOR.
	 */
	public static final String CUSTOM_FIELD_DESCRIPTOR = "carma.repository.field"; //$NON-NLS-1$

	/**
	 * Descriptor for the container holding a custom action's parameters. This value extends
	 * CUSTOM_ACTION_DESCRIPTOR and REPOSITORY_ACTION_CONTAINER_DESCRIPTOR with further segments.
	 */
	public static final String CUSTOM_PARAMETER_CONTAINER_DESCRIPTOR = "carma.repository.action.parameter.container"; //$NON-NLS-1$

	/**
	 * The parameter container takes position 0 and the return container takes position 1. If one
	 * of them changes, check that the two still differ.
	 */
	public static final int CUSTOM_PARAMETER_CONTAINER_POSITION = 0;

	/**
	 * Descriptor for the container holding a custom action's return values.
	 */
	public static final String CUSTOM_RETURN_CONTAINER_DESCRIPTOR = "carma.repository.action.return.container"; //$NON-NLS-1$

	/**
	 * This is 1, the same number as ACTION_CONTAINER_POSITION, CONTENTS_CONTAINER_POSITION and
	 * VERSION_CONTAINER_POSITION. The value is only meaningful together with the descriptor it
	 * belongs to.
	 */
	public static final int CUSTOM_RETURN_CONTAINER_POSITION = 1;

	/**
	 * Descriptor for one parameter held inside the parameter container.
	 */
	public static final String CUSTOM_PARAMETER_DESCRIPTOR = "carma.repository.action.parameter"; //$NON-NLS-1$

	/**
	 * Descriptor for one return value held inside the return container.
	 */
	public static final String CUSTOM_RETURN_DESCIPTOR = "carma.repository.action.return"; //$NON-NLS-1$

	/** Descrptor for repository instance temp element */
	public static final String REPOSITORY_INSTANCE_DESCRIPTOR = "carma.repository.instance"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for initializing RAM
	 */
	public static final String C_INITIALIZE_RAM = "C_INIT_RAM"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for terminating RAM
	 */
	public static final String C_TERMINATE_RAM = "C_TERM_RAM"; //$NON-NLS-1$

	/** Root descriptor for RAM objects */
	public static final String CARMA_RESOURCE_DESCRIPTOR = "carma.resource"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for retrieving a member's info. The string value, not the
	 * constant name, is what is sent, so it must stay exactly as written.
	 */
	public static final String C_GET_MEMBER_INFO = "C_GET_MEMEBR_INFO"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for setting a member's info.
	 */
	public static final String C_SET_MEMBER_INFO = "C_SET_MEMBER_INFO"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for retrieving all info for a member.
	 */
	public static final String C_GET_ALL_MEMBER_INFO = "C_GET_ALL_MEMBER_INFO"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for deleting a resource.
	 */
	public static final String C_DELETE = "C_DELETE"; //$NON-NLS-1$

	/** Descriptor for member info container */
	public static final String RESOURCE_MEMBER_INFO_CONTAINER_DESCRIPTOR = "carma.resource.memberinfo.container"; //$NON-NLS-1$

	/** Position for member info container */
	public static final int MEMBER_INFO_CONTAINER_POSITION = 0;

	/** Descriptor for resource member info */
	public static final String RESOURCE_MEMBER_INFO_DESCRIPTOR = "carma.resource.memberinfo"; //$NON-NLS-1$

	/**
	 * Descriptor for the Members content
	 */
	public static final String CARMA_CONTENT_DESCRIPTOR = "carma.content"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for locking a resource
	 */
	public static final String C_LOCK = "C_LOCK"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for unlocking a resource
	 */
	public static final String C_UNLOCK = "C_UNLOCK"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for checking in resource
	 */
	public static final String C_CHECKIN = "C_CHECKIN"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for checking out resource
	 */
	public static final String C_CHECKOUT = "C_CHECKOUT"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for getting the version list
	 */
	public static final String C_GET_VERSION_LIST = "C_GET_VERSION_LIST"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for getting the version list with all info
	 */
	public static final String C_GET_VERSION_LIST_ALL_INFO = "C_GET_VERSION_LIST_ALL_INFO"; //$NON-NLS-1$

	/** Descriptor for containers */
	public static final String RESOURCE_CONTAINER_DESCRIPTOR = "carma.container"; //$NON-NLS-1$

	/** Descriptor for Contents container */
	public static final String RESOURCE_CONTAINER_CONTENTS_CONTAINER_DESCRIPTOR = "carma.container.contents.container"; //$NON-NLS-1$

	/** Position for contents container */
	public static final int CONTENTS_CONTAINER_POSITION = 1;

	/** Position for filter container */
	public static final int CONTAINER_FILTER_CONTAINER_POSITION = 3;

	/** Descriptor for version container */
	public static final String VERSION_CONTAINER_DESCRIPTOR = "carma.version.container"; //$NON-NLS-1$

	/** Position for version list */
	public static final int VERSION_CONTAINER_POSITION = 1;

	/**
	 * Descriptor for Members
	 */
	public static final String CARMA_MEMBER_DESCRIPTOR = "carma.resource.member"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for retrieving a member's contents
	 */
	public static final String C_GET_MEMBER_CONTENTS = "C_GET_MEMBER_CONTENTS"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for copying contents to a member
	 */
	public static final String C_PUT_MEMBER_CONTENTS = "C_PUT_MEMBER_CONTENTS"; //$NON-NLS-1$

	/**
	 * Command handler id for RAM's bytestream handlers
	 */
	public static final String CARMA_BYTE_STREAM_HANDLER_ID = "carma.bytestream.handler"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for copy a resource from remote memory to the local file system
	 */
	public static final String C_RETRIEVE_FROM_EXTERNAL = "C_RETRIEVE_FROM_EXTERNAL"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for copying a resource from local file system to remote memory
	 */
	public static final String C_COPY_TO_EXTERNAL = "C_COPY_TO_EXTERNAL"; //$NON-NLS-1$

	/**
	 * Description for types of containers
	 */
	public static final String CARMA_CONTAINER_DESCRIPTOR = "carma.resource.container"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for getting the contents of a container
	 */
	public static final String C_GET_CONTAINER_CONTENTS = "C_GET_CONTAINER_CONTENTS"; //$NON-NLS-1$

	/**
	 * Enumerated command constant for getting container contents with a key. This is a separate
	 * command name from C_GET_CONTAINER_CONTENTS, not an option on it.
	 */
	public static final String C_GET_CONTAINER_CONTENTS_WITH_KEY = "C_GET_CONTAINER_CONTENTS_WITH_KEY"; //$NON-NLS-1$

	/**
	 * Enumerated command contstant for creating a member
	 */
	public static final String C_CREATE_MEMBER = "C_CREATE_MEMBER"; //$NON-NLS-1$

	/**
	 * Enumerated command contstant for creating a container
	 */
	public static final String C_CREATE_CONTAINER = "C_CREATE_CONTAINER"; //$NON-NLS-1$

	/** Descriptor for an item that can be filtered */
	public static final String FILTERABLE_DESCRIPTOR = "carma.filterable"; //$NON-NLS-1$

	/** Descriptor for the container holding all the filters */
	public static final String FILTER_CONTENT_CONTAINER_DESCRIPTOR = "carma.filter.container"; //$NON-NLS-1$

	/** Descriptor for a filter object */
	public static final String FILTER_DESCRIPTOR = "carma.filter"; //$NON-NLS-1$

	/**
	 * Descriptor for the reference object within filter
	 */
	public static final String FILTER_ITEM_REFERENCE = "carma.filter.ref"; //$NON-NLS-1$

	/**
	 * Descriptor for Versions
	 */
	public static final String CARMA_VERSION_DESCRIPTOR = "carma.resource.version"; //$NON-NLS-1$

	/**
	 * Indicates that a RAM transaction was successful
	 */
	public static final String SUCCESS = "success"; //$NON-NLS-1$

	/**
	 * Indicates that a RAM transaction failed
	 */
	public static final String FAILED = "failed"; //$NON-NLS-1$

	/**
	 * Seperator for error items
	 */
	public static final String ERROR_SEPERATOR = "|"; //$NON-NLS-1$

	/**
	 * Indicates that a resource is in an error state
	 */
	public static final String ERROR_STATE = "error"; //$NON-NLS-1$

	/**
	 * Seperator between the ids (aka sources) for values
	 */
	public static final String SOURCE_SEPERATOR = "|"; //$NON-NLS-1$

	/**
	 * Regex for splitting sources
	 */
	public static final String SOURCE_SEPERATOR_REGEX = "\\|"; //$NON-NLS-1$

	/**
	 * Decriptor for parameter sets to be sent to the RAM server
	 */
	public static final String CARMA_COMMAND_PARAMETER_DESCRIPTOR = "carma.command.parameter"; //$NON-NLS-1$

	/**
	 * Descriptor for mapping command parameters
	 */
	public static final String CARMA_MAPPING_COMMAND_PARAMETER_DESCRIPTOR = "carma.command.parameter.mapping"; //$NON-NLS-1$

	/**
	 * Parameter for temp type in command parameters
	 */
	public static final String TEMP_TYPE_PARAMETER = "carma.arg.type"; //$NON-NLS-1$

	/**
	 * Parameter for temp name in command parameters
	 */
	public static final String TEMP_NAME_PARAMETER = "carma.arg.name"; //$NON-NLS-1$

	/**
	 * Parameter for temp id in command parametsr
	 */
	public static final String TEMP_ID_PARAMETER = "carma.arg.id"; //$NON-NLS-1$

	/**
	 * Parmaeter for server file location in command parameters
	 */
	public static final String LOCATION_PARAMETER = "carma.arg.location"; //$NON-NLS-1$

	/**
	 * Parameter for mapping an id, temp, or signature to a temp.
	 */
	public static final String MAPPING_PARAMETER = "carma.arg.mapping"; //$NON-NLS-1$

	/**
	 * Parameter for indicating whether or not the action is a bidirectional lookup
	 */
	public static final String BIDI_PARAMETER = "carma.arg.bidi"; //$NON-NLS-1$

}
