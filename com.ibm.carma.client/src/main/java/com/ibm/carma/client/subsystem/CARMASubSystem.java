package com.ibm.carma.client.subsystem;

import static com.ibm.carma.rse.util.ICARMAConstants.*;

import com.ibm.carma.CARMAException;
import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.client.ClientPlugin;
import com.ibm.carma.client.transport.datastore.DataStoreCARMAObject;
import com.ibm.carma.client.transport.datastore.InvalidCARMADataElementException;
import com.ibm.carma.client.transport.datastore.model.DataStoreCARMARepresentation;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.rse.util.SourceProcessor;
import com.ibm.carma.rse.util.Version;
import com.ibm.carma.transport.CARMANotConnectedException;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.internal.CARMAInputStream;
import com.ibm.carma.transport.internal.FileTransferMapping;
import com.ibm.editors.utils.BidiFlagSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;

/**
 * The CARMA subsystem of a host: runs the CARMA commands on the elements of the host's DataStore and finds the
 * elements of the CARMA objects. It is the only class that talks to the DataStore.
 */
public class CARMASubSystem extends SubSystem {

	private static final String DONE = "done"; //$NON-NLS-1$

	public CARMASubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
	}

	/**
	 * @return the DataStore of the connection
	 * @throws CARMANotConnectedException if the host is not connected
	 */
	protected DataStore getDataStore() throws CARMANotConnectedException {
		// The cast holds because CARMASubSystemConfiguration always gives this subsystem a
		// DStoreConnectorService.
		DataStore dataStore = ((DStoreConnectorService) getConnectorService()).getDataStore();
		// A missing DataStore and a disconnected one are treated alike, so every caller can rely
		// on a live DataStore.
		if (dataStore == null || !dataStore.isConnected()) {
			throw new CARMANotConnectedException(ClientPlugin.getResourceString("CARMASubSystem.error.connected", getHostAliasName())); //$NON-NLS-1$
		}
		return dataStore;
	}

	/**
	 * @return the CARMA root element
	 */
	public DataElement getRootElement() throws CARMANotConnectedException {
		DataStore dataStore = getDataStore();
		// Depth 1 searches only the direct children of the DataStore root; the result is null when
		// there is no CARMA root.
		return dataStore.find(dataStore.getRoot(), DE.A_TYPE, CARMA_ROOT_DESCRIPTOR, 1);
	}

	/**
	 * Runs a command on an element and waits for it.
	 * 
	 * @return the element and the values the host returned
	 * @throws UnsupportedCARMAOperationException if the element or the host does not support the command
	 * @throws CARMAException if the host reports an error (its message and return code)
	 */
	public CommandReturn executeCommand(IProgressMonitor pm, String command, DataElement subject, ArrayList<DataElement> arguments)
			throws CARMAException, NotConnectedException, UnsupportedCARMAOperationException, InterruptedException {
		// runCommand has already thrown on any reported error, so the status here is finished and
		// error free.
		DataElement status = runCommand(pm, command, subject, arguments);
		// Keeps the host's order; if a name repeats, the later value wins.
		Map<String, String> returnValues = new LinkedHashMap<String, String>();
		for (int i = 0; i < status.getNestedSize(); i++) {
			DataElement value = status.get(i);
			if (CARMA_COMMAND_PARAMETER_DESCRIPTOR.equals(value.getType())) {
				returnValues.put(value.getName(), value.getValue());
			}
		}
		return new CommandReturn(subject, returnValues);
	}

	private DataElement runCommand(IProgressMonitor pm, String command, DataElement subject, ArrayList<DataElement> arguments)
			throws CARMAException, NotConnectedException, UnsupportedCARMAOperationException, InterruptedException {
		// Cancellation is checked only before sending; once sent, the command is waited for and
		// only a thread interrupt stops the wait.
		if (pm != null && pm.isCanceled()) {
			throw new InterruptedException();
		}
		DataStore dataStore = getDataStore();
		// The command is resolved against the element's descriptor, so a command the element does
		// not declare fails before anything reaches the host.
		DataElement commandDescriptor = dataStore.localDescriptorQuery(subject.getDescriptor(), command);
		if (commandDescriptor == null) {
			throw new UnsupportedCARMAOperationException(ClientPlugin.getResourceString("CARMASubSystem.error.unsupported", command, subject.getType())); //$NON-NLS-1$
		}
		DataElement status = dataStore.command(commandDescriptor, arguments, subject);
		dataStore.waitUntil(status, DONE);
		// Thread.interrupted also clears the flag; the interrupt is passed on as an
		// InterruptedException instead.
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		// If the wait ends with any status name other than done, the reply is treated as a lost
		// connection.
		if (!DONE.equals(status.getName())) {
			throw new CARMANotConnectedException(ClientPlugin.getResourceString("CARMASubSystem.error.connected", getHostAliasName())); //$NON-NLS-1$
		}
		for (int i = 0; i < status.getNestedSize(); i++) {
			DataElement error = status.get(i);
			// Only the first error element counts. The source "unsupported" marks a command the
			// host lacks, and a value that is not a number becomes return code -1.
			if (ERROR_STATE.equals(error.getType())) {
				if ("unsupported".equals(error.getSource())) { //$NON-NLS-1$
					throw new UnsupportedCARMAOperationException(error.getName());
				}
				int rc;
				try {
					rc = Integer.parseInt(error.getValue());
				} catch (NumberFormatException e) {
					rc = -1;
				}
				throw new CARMAException(error.getName(), rc);
			}
		}
		return status;
	}

	/**
	 * Sends the contents of a member to the host, which stores them (C_PUT_MEMBER_CONTENTS).
	 */
	public CommandReturn uploadFile(IProgressMonitor pm, DataElement member, CARMAInputStream in, ArrayList<DataElement> arguments)
			throws CARMAException, NotConnectedException, UnsupportedCARMAOperationException, InterruptedException {
		byte[] bytes;
		try {
			// The whole member is read into memory before any of it is sent.
			bytes = in.readAllBytes();
		} catch (IOException e) {
			throw new CARMAException(e);
		}
		// The location depends only on the member's element, so two uploads of the same member
		// write the same host file.
		String location = "tmp/upload-" + member.getId(); //$NON-NLS-1$
		// The transfer is binary when there is no mapping or the mapping says binary.
		getDataStore().replaceFile(location, bytes, bytes.length, in.getMapping() == null || in.getMapping().isBinary(), CARMA_BYTE_STREAM_HANDLER_ID);
		// The caller's argument list is changed: it gains the location and the mapping.
		arguments.add(createCommandParameter(LOCATION_PARAMETER, location));
		arguments.add(createCommandParameter(MAPPING_PARAMETER, in.getMapping() == null ? new FileTransferMapping() : in.getMapping()));
		return executeCommand(pm, C_PUT_MEMBER_CONTENTS, member, arguments);
	}

	/**
	 * @return a command argument; a file transfer mapping becomes a mapping argument (value: binary; source: host and
	 *         client encoding, then the local and host bidi layouts of its bidi options)
	 */
	public DataElement createCommandParameter(String key, Object value) throws NotConnectedException {
		DataStore dataStore = getDataStore();
		DataElement parameter;
		if (value instanceof FileTransferMapping) {
			FileTransferMapping mapping = (FileTransferMapping) value;
			// The source is host encoding, separator, client encoding, and with bidi options two
			// more fields holding the local and host layouts. Encodings are escaped so a separator
			// inside them does not split the field.
			parameter = dataStore.createObject(null, CARMA_MAPPING_COMMAND_PARAMETER_DESCRIPTOR, key,
					SourceProcessor.escapeSeperator(mapping.getHostEncoding()) + SOURCE_SEPERATOR
							+ SourceProcessor.escapeSeperator(mapping.getClientEncoding())
							+ (mapping.getBidiOptions() == null ? "" : SOURCE_SEPERATOR + layout(mapping.getBidiOptions().getSrcFlagSet()) //$NON-NLS-1$
									+ SOURCE_SEPERATOR + layout(mapping.getBidiOptions().getDestFlagSet())));
			parameter.setAttribute(DE.A_VALUE, String.valueOf(mapping.isBinary()));
		} else {
			parameter = dataStore.createObject(null, CARMA_COMMAND_PARAMETER_DESCRIPTOR, key);
			// A null value is sent as an empty string.
			parameter.setAttribute(DE.A_VALUE, value == null ? "" : String.valueOf(value)); //$NON-NLS-1$
		}
		return parameter;
	}

	/**
	 * @return the names of the flags of a bidi layout (a BidiFlagSet), comma separated
	 */
	private static String layout(Object flagSet) {
		// Anything other than a BidiFlagSet fails here with a ClassCastException. The five values
		// are joined in the fixed order type, orientation, swap, text, numerals.
		BidiFlagSet flags = (BidiFlagSet) flagSet;
		return flags.getType() + "," + flags.getOrientation() + "," + flags.getSwap() + "," + flags.getText() + "," //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ flags.getNumerals();
	}

	/**
	 * @return the element of the CARMA object with the identifier in context (itself included; the CARMA root if
	 *         null), or null
	 */
	public DataElement findElement(DataElement context, String id) throws CARMAException, NotConnectedException, InterruptedException {
		// The id must not be null. With a null context the whole CARMA tree is searched.
		return search(context == null ? getRootElement() : context, id, null);
	}

	/**
	 * @param kind 1 for a repository manager, 2 for a repository instance
	 * @return the element, or null
	 */
	public DataElement findElement(String id, int kind) throws CARMANotConnectedException {
		DataElement root = getRootElement();
		// With no CARMA root, or no match, the result is null. Any kind other than 1 or 2 never
		// matches.
		for (int i = 0; root != null && i < root.getNestedSize(); i++) {
			DataElement ram = root.get(i);
			// Deleted elements and non-manager children of the root are passed over.
			if (ram.isDeleted() || !ram.isOfType(REPOSITORY_MANAGER_DESCRIPTOR)) {
				continue;
			}
			if (kind == 1 && id.equals(ram.getValue())) {
				return ram;
			}
			DataElement instance = kind == 2 ? findInstance(ram, id) : null;
			if (instance != null) {
				return instance;
			}
		}
		return null;
	}

	/**
	 * @return the element with the DataStore identifier
	 * @throws InvalidCARMADataElementException if there is none or it was deleted
	 */
	public DataElement findElementByElementId(String dataStoreId) throws InvalidCARMADataElementException, CARMANotConnectedException {
		DataElement element = getDataStore().find(dataStoreId);
		if (element == null || element.isDeleted()) {
			throw new InvalidCARMADataElementException(dataStoreId);
		}
		return element;
	}

	public DataElement findElementOfType(String id, String type) throws CARMAException, CARMANotConnectedException {
		return search(getRootElement(), id, type);
	}

	public DataElement findElementOfType(DataElement parent, String id, String type) throws CARMAException, NotConnectedException {
		// Called only to throw when the connection is down; its result is not needed.
		getDataStore();
		return search(parent, id, type);
	}

	/**
	 * @return the temporary element of the object: a repository instance in the temporary container of its manager,
	 *         anything else in that of its repository instance; or null
	 */
	public DataElement findTempElement(DataStoreCARMAObject object) throws CARMAException, NotConnectedException, InterruptedException {
		DataElement ram = findElement(object.getRepositoryManagerId(), 1);
		if (ram == null) {
			return null;
		}
		if (REPOSITORY_INSTANCE_DESCRIPTOR.equals(object.getType())) {
			// A repository instance keeps its temporary element in its manager's temporary
			// container; anything else uses its instance's temporary container.
			return findChild(ram.get(RAM_TEMP_CONTAINER_POSITION), object.getId(), object.getType());
		}
		DataElement instance = findInstance(ram, object.getRepositoryInstanceId());
		return instance == null ? null : findChild(instance.get(TEMP_POSITION), object.getId(), object.getType());
	}

	/**
	 * Has the host make a temporary element for an object (C_CREATE_TEMP_ELEMENT): on its repository manager for a
	 * repository instance, else on its repository instance (whose temporary element is made first if needed).
	 */
	public DataElement createTemporaryElement(IProgressMonitor pm, DataStoreCARMAObject object)
			throws CARMAException, NotConnectedException, InterruptedException {
		DataElement ram = findElement(object.getRepositoryManagerId(), 1);
		if (ram == null) {
			throw new CARMAException(ClientPlugin.getResourceString("DataStoreCommandExecutor.error.command.element.null"), 2111); //$NON-NLS-1$
		}
		DataElement parent = ram;
		if (!REPOSITORY_INSTANCE_DESCRIPTOR.equals(object.getType())) {
			parent = findInstance(ram, object.getRepositoryInstanceId());
			if (parent == null) {
				// A missing instance is first created as a temporary element with no name, so the
				// object has a parent to go under.
				parent = createTemporaryElement(pm, ram, REPOSITORY_INSTANCE_DESCRIPTOR, object.getRepositoryInstanceId(), null);
			}
		}
		return createTemporaryElement(pm, parent, object.getType(), object.getId(), object.getName());
	}

	public DataElement createTemporaryRIElement(IProgressMonitor pm, RepositoryInstance instance)
			throws CARMAException, NotConnectedException, InterruptedException {
		return createTemporaryElement(pm, new DataStoreCARMARepresentation(instance));
	}

	private DataElement createTemporaryElement(IProgressMonitor pm, DataElement parent, String type, String id, String name)
			throws CARMAException, NotConnectedException, InterruptedException {
		ArrayList<DataElement> arguments = new ArrayList<DataElement>();
		arguments.add(createCommandParameter(TEMP_TYPE_PARAMETER, type));
		arguments.add(createCommandParameter(TEMP_ID_PARAMETER, id));
		if (name != null) {
			arguments.add(createCommandParameter(TEMP_NAME_PARAMETER, name));
		}
		try {
			executeCommand(pm, C_CREATE_TEMP_ELEMENT, parent, arguments);
		} catch (UnsupportedCARMAOperationException e) {
			// An unsupported command is reported as a CARMAException with code 2111, like a
			// missing manager.
			throw new CARMAException(e.getMessage(), 2111, e);
		}
		boolean ram = parent.isOfType(REPOSITORY_MANAGER_DESCRIPTOR);
		// The new element is looked up after the command, so the result is null if the host did
		// not add it.
		return findChild(parent.get(ram ? RAM_TEMP_CONTAINER_POSITION : TEMP_POSITION), id, type);
	}

	/**
	 * @return the major version of the CARMA miner
	 */
	public int getCARMAMinerVersion() throws CARMANotConnectedException {
		return getCARMAMinerVersion2().getVersion();
	}

	/**
	 * @return the version of the CARMA miner
	 */
	public Version getCARMAMinerVersion2() throws CARMANotConnectedException {
		// The version is read from the source attribute of the CARMA root, so the root must exist.
		return Version.parseVersion(getRootElement().getSource());
	}

	/**
	 * @return the finished status of the compare configuration command, holding one element per repository manager;
	 *         null if the host gives none
	 */
	public DataElement getConfigurationRoot() throws NotConnectedException {
		// Unsupported commands, host errors and interruption all give null; only a lost connection
		// is thrown.
		try {
			return runCommand(new NullProgressMonitor(), "C_GET_COMPARE_CONFIG", getRootElement(), new ArrayList<DataElement>()); //$NON-NLS-1$
		} catch (UnsupportedCARMAOperationException e) {
			return null;
		} catch (CARMAException e) {
			return null;
		} catch (InterruptedException e) {
			return null;
		}
	}

	private DataElement findInstance(DataElement ram, String id) {
		// The instance container is searched before the temporary container, so a real instance
		// wins over a temporary one with the same id.
		DataElement instance = findChild(ram.get(INSTANCE_CONTAINER_POSITION), id, REPOSITORY_INSTANCE_DESCRIPTOR);
		return instance != null ? instance : findChild(ram.get(RAM_TEMP_CONTAINER_POSITION), id, REPOSITORY_INSTANCE_DESCRIPTOR);
	}

	private static DataElement findChild(DataElement container, String id, String type) {
		for (int i = 0; container != null && i < container.getNestedSize(); i++) {
			DataElement child = container.get(i);
			// Returns the first match in container order; references and deleted children are
			// skipped, and a null type matches any type.
			if (!child.isDeleted() && !child.isReference() && id.equals(child.getValue()) && (type == null || child.isOfType(type))) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Depth first, element included, passing over references and deleted elements; only the CARMA root and the
	 * objects that accept custom actions (managers and resources) match.
	 */
	private static DataElement search(DataElement element, String id, String type) {
		if (element == null || element.isReference() || element.isDeleted()) {
			return null;
		}
		// Only the CARMA root and custom action acceptors can match. Other elements with the same
		// value are not returned, but their children are still searched.
		if (id.equals(element.getValue()) && (type == null || element.isOfType(type))
				&& (element.isOfType(CARMA_ROOT_DESCRIPTOR) || element.isOfType(CUSTOM_ACTION_ACCEPTOR_DESCRIPTOR))) {
			return element;
		}
		for (int i = 0; i < element.getNestedSize(); i++) {
			DataElement found = search(element.get(i), id, type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
