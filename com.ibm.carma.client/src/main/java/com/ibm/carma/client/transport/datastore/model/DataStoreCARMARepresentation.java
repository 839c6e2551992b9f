package com.ibm.carma.client.transport.datastore.model;

import com.ibm.carma.CARMAException;
import com.ibm.carma.client.ClientPlugin;
import com.ibm.carma.client.transport.datastore.DataStoreCARMAObject;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAMemberVersion;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.ResourceContainer;

/**
 * The DataStore view of a CARMA object: the CARMA root or a repository manager by its identifier, or a resource.
 */
public class DataStoreCARMARepresentation implements DataStoreCARMAObject {

	private final String id;

	private String name;

	private String type;

	private String managerId;

	private String instanceId;

	private boolean temporaryObjectCreatable;

	/**
	 * An object known by its identifier only; no temporary element is made for it.
	 * 
	 * @param id the value of its element
	 */
	public DataStoreCARMARepresentation(String id) {
		this.id = id;
		// The identifier doubles as the name, so getName is null only when the identifier is.
		name = id;
	}

	/**
	 * A resource; a temporary element is made for it when the DataStore holds none.
	 * 
	 * @param resource a resource of a repository instance
	 * @throws CARMAException if the resource has no identifier
	 */
	public DataStoreCARMARepresentation(CARMAResource resource) throws CARMAException {
		// A null resource and one without an identifier fail alike, with error code 2111.
		if (resource == null || resource.getMemberId() == null) {
			throw new CARMAException(ClientPlugin.getResourceString("DataStoreCommandExecutor.error.command.element.null"), 2111); //$NON-NLS-1$
		}
		id = resource.getMemberId();
		name = resource.getName();
		// Order matters where these types overlap: a resource matching an earlier check never
		// reaches a later one. A resource matching none keeps a null type.
		if (resource instanceof RepositoryInstance) {
			type = "carma.repository.instance"; //$NON-NLS-1$
		} else if (resource instanceof CARMAMemberVersion) {
			type = "carma.resource.version"; //$NON-NLS-1$
		} else if (resource instanceof CARMAMember) {
			type = "carma.resource.member"; //$NON-NLS-1$
		} else if (resource instanceof ResourceContainer) {
			type = "carma.resource.container"; //$NON-NLS-1$
		}
		RepositoryInstance instance = resource.getRepository();
		instanceId = instance.getMemberId();
		// A repository without a manager leaves the manager id null.
		managerId = instance.getRepositoryManager() == null ? null : instance.getRepositoryManager().getManagerId();
		// Only the resource constructor sets this, so id-only objects never get a temporary
		// element.
		temporaryObjectCreatable = true;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public boolean isTemporaryObjectCreatable() {
		return temporaryObjectCreatable;
	}

	public String getRepositoryManagerId() {
		return managerId;
	}

	public String getRepositoryInstanceId() {
		return instanceId;
	}

	public String toString() {
		// For id-only objects the type is null, so this prints "null" before the identifier.
		return type + ' ' + id;
	}
}
