/*
 * Stand-in for org.eclipse.dstore.core.model.DataStore (Eclipse DataStore): the element tree shared by the client
 * and the server's miners, its schema (object and command descriptors), commands with their status elements,
 * and the upload of files to the server. The "server" runs in this process: its file system root is a folder of
 * this machine and its miners run each command synchronously, one at a time.
 */
package org.eclipse.dstore.core.model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.dstore.core.miners.Miner;

/**
 * A DataStore: the tree of {@link DataElement}s of one connection.
 */
public final class DataStore {

	private static final String DONE = "done"; //$NON-NLS-1$

	private final File serverRoot;

	private final Runnable connectionLost;

	private final Map<String, DataElement> elements = new ConcurrentHashMap<String, DataElement>();

	private final Map<String, DataElement> objectDescriptors = new ConcurrentHashMap<String, DataElement>();

	private final Map<String, Miner> miners = new HashMap<String, Miner>();

	private final DataElement root;

	private final DataElement descriptorRoot;

	private final DataElement logRoot;

	private int nextId;

	private volatile boolean connected = true;

	/**
	 * Creates the DataStore of a new connection to the in-process server.
	 * 
	 * @param serverRoot the server's file system root: relative remote paths are resolved against it; the connection
	 *        is lost when it disappears
	 * @param connectionLost run (outside any lock) when a command finds the connection lost
	 */
	public DataStore(File serverRoot, Runnable connectionLost) {
		this.serverRoot = serverRoot;
		this.connectionLost = connectionLost;
		root = createObject(null, "root", "root"); //$NON-NLS-1$ //$NON-NLS-2$
		descriptorRoot = createObject(null, "schema", "schema"); //$NON-NLS-1$ //$NON-NLS-2$
		logRoot = createObject(root, "log", "log"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Starts a miner on the server: it extends the schema and loads its elements.
	 */
	public synchronized void addMiner(Miner miner) {
		miner.setDataStore(this);
		miner.extendSchema(descriptorRoot);
		miners.put(miner.getClass().getName(), miner);
		miner.load();
	}

	public DataElement getRoot() {
		return root;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean isConnected) {
		connected = isConnected;
	}

	/**
	 * @return the element with the identifier, or null (also for a deleted element)
	 */
	public DataElement find(String id) {
		return id == null ? null : elements.get(id);
	}

	/**
	 * Searches the tree below root, depth first, for the first element whose attribute has the value. Deleted
	 * elements and references are passed over and not entered.
	 * 
	 * @param root the element whose nested elements are searched
	 * @param type the attribute index (see {@link DE})
	 * @param name the attribute value
	 * @param depth the number of levels searched
	 * @return the element, or null
	 */
	public DataElement find(DataElement root, int type, String name, int depth) {
		if (root == null || name == null || depth <= 0) {
			return null;
		}
		for (int i = 0; i < root.getNestedSize(); i++) {
			DataElement element = root.get(i);
			if (element == null || element.isReference() || element.isDeleted()) {
				continue;
			}
			if (name.equals(element.getAttribute(type))) {
				return element;
			}
			DataElement found = find(element, type, name, depth - 1);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public DataElement createObject(DataElement parent, String type, String name) {
		return createObject(parent, type, name, "", null); //$NON-NLS-1$
	}

	public DataElement createObject(DataElement parent, String type, String name, String source) {
		return createObject(parent, type, name, source, null);
	}

	/**
	 * Creates an element. Its value is its name, as in RSE; set {@link DE#A_VALUE} to change it.
	 * 
	 * @param parent the element to nest it in, or null for an element without parent (e.g. a command argument)
	 * @param type the type: the name of its object descriptor
	 * @param sugId a suggested identifier, used if it is free
	 */
	public DataElement createObject(DataElement parent, String type, String name, String source, String sugId) {
		DataElement element = new DataElement(this, parent, type, makeId(sugId), name, name, source);
		element.setDescriptor(objectDescriptors.get(type));
		elements.put(element.getId(), element);
		if (parent != null) {
			parent.addNestedData(element);
		}
		return element;
	}

	/**
	 * Creates a reference in parent to an element. The reference's name and value are the referenced element's id.
	 */
	public DataElement createReference(DataElement parent, DataElement realObject, String relationType) {
		DataElement reference = new DataElement(this, parent, relationType, makeId(null), realObject.getId(), realObject.getId(), ""); //$NON-NLS-1$
		reference.setReferencedObject(realObject);
		elements.put(reference.getId(), reference);
		if (parent != null) {
			parent.addNestedData(reference);
		}
		return reference;
	}

	/**
	 * Marks an element and everything nested in it deleted (value "deleted") and forgets their identifiers. The
	 * element stays in its parent's nested elements.
	 */
	public void deleteObject(DataElement from, DataElement toDelete) {
		if (toDelete == null) {
			return;
		}
		toDelete.setAttribute(DE.A_VALUE, DataElement.DELETED);
		elements.remove(toDelete.getId());
		if (!toDelete.isReference()) {
			for (int i = 0; i < toDelete.getNestedSize(); i++) {
				deleteObject(toDelete, toDelete.get(i));
			}
		}
	}

	public DataElement createObjectDescriptor(DataElement parent, String name) {
		DataElement descriptor = createObject(parent, DE.T_OBJECT_DESCRIPTOR, name);
		objectDescriptors.put(name, descriptor);
		return descriptor;
	}

	public DataElement createAbstractObjectDescriptor(DataElement parent, String name) {
		DataElement descriptor = createObject(parent, DE.T_ABSTRACT_OBJECT_DESCRIPTOR, name);
		objectDescriptors.put(name, descriptor);
		return descriptor;
	}

	/**
	 * Declares that the descriptor "to" is derived from the abstract descriptor "from": elements of "to" are of
	 * type "from" too, and have the commands of "from".
	 */
	public DataElement createAbstractRelationship(DataElement from, DataElement to) {
		createReference(to, from, DE.T_ABSTRACTED_BY);
		return createReference(from, to, DE.T_ABSTRACTS);
	}

	/**
	 * Declares a command on an object descriptor.
	 * 
	 * @param parent the object descriptor
	 * @param name the display name
	 * @param source the miner that runs it (its class name)
	 * @param value the command identifier
	 */
	public DataElement createCommandDescriptor(DataElement parent, String name, String source, String value) {
		DataElement descriptor = createObject(parent, DE.T_COMMAND_DESCRIPTOR, name, source);
		descriptor.setAttribute(DE.A_VALUE, value);
		return descriptor;
	}

	/**
	 * Finds the command descriptor with the identifier (or name) in an object descriptor or in the abstract
	 * descriptors it is derived from.
	 * 
	 * @return the command descriptor, or null if the type has no such command
	 */
	public DataElement localDescriptorQuery(DataElement descriptor, String keyName) {
		if (descriptor == null || keyName == null) {
			return null;
		}
		for (int i = 0; i < descriptor.getNestedSize(); i++) {
			DataElement sub = descriptor.get(i);
			if (DE.T_COMMAND_DESCRIPTOR.equals(sub.getType()) && (keyName.equals(sub.getValue()) || keyName.equals(sub.getName()))) {
				return sub;
			}
		}
		for (int i = 0; i < descriptor.getNestedSize(); i++) {
			DataElement sub = descriptor.get(i);
			if (sub.isReference() && DE.T_ABSTRACTED_BY.equals(sub.getType())) {
				DataElement found = localDescriptorQuery(sub.dereference(), keyName);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public DataElement command(DataElement commandDescriptor, DataElement dataObject) {
		return command(commandDescriptor, new ArrayList<DataElement>(), dataObject);
	}

	/**
	 * Runs a command on the server. The command element is logged under the log root; its nested elements are a
	 * reference to the subject, the arguments and the status. The miner named by the command descriptor's source
	 * runs it; the status's name and value become "done" when it has finished. Commands of a disconnected
	 * DataStore are not run.
	 * 
	 * @param commandDescriptor a command descriptor (see {@link #localDescriptorQuery(DataElement, String)})
	 * @param arguments the arguments: elements without parent are moved into the command, others referenced
	 * @param dataObject the subject
	 * @return the status element
	 */
	@SuppressWarnings("rawtypes")
	public DataElement command(DataElement commandDescriptor, ArrayList arguments, DataElement dataObject) {
		DataElement status;
		boolean lost = false;
		synchronized (this) {
			purgeLog();
			DataElement command = createObject(logRoot, "command", commandDescriptor.getValue(), commandDescriptor.getSource()); //$NON-NLS-1$
			createReference(command, dataObject, "contents"); //$NON-NLS-1$
			if (arguments != null) {
				for (Object o : arguments) {
					DataElement argument = (DataElement) o;
					if (argument.getParent() == null) {
						command.addNestedData(argument);
					} else {
						createReference(command, argument, "argument"); //$NON-NLS-1$
					}
				}
			}
			status = createObject(command, "status", "start"); //$NON-NLS-1$ //$NON-NLS-2$
			if (connected && !serverRoot.isDirectory()) {
				connected = false;
				lost = true;
			}
			Miner miner = miners.get(commandDescriptor.getSource());
			if (connected && miner != null) {
				miner.command(command);
			} else if (connected) {
				DataElement error = createObject(status, "error", "No miner runs " + commandDescriptor.getValue()); //$NON-NLS-1$ //$NON-NLS-2$
				error.setAttribute(DE.A_VALUE, "-1"); //$NON-NLS-1$
				statusDone(status);
			}
			notifyAll();
		}
		if (lost && connectionLost != null) {
			connectionLost.run();
		}
		return status;
	}

	/**
	 * Marks a status done and wakes the threads waiting for it.
	 */
	public synchronized void statusDone(DataElement status) {
		status.setAttribute(DE.A_NAME, DONE);
		status.setAttribute(DE.A_VALUE, DONE);
		notifyAll();
	}

	/**
	 * Waits until the status's name or value is the state, or the DataStore is disconnected.
	 */
	public synchronized void waitUntil(DataElement status, String state) {
		while (connected && !state.equals(status.getName()) && !state.equals(status.getValue())) {
			try {
				wait(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * Writes bytes to a file of the server, replacing it.
	 * 
	 * @param remotePath the file; a relative path is resolved against the server's root
	 * @param bytes the content
	 * @param size the number of bytes to write
	 * @param binary true for binary data; the bytes are written as they are either way, the byte stream handler of the
	 *        command that reads the file converts them
	 * @param byteStreamHandlerId the server's handler for the bytes
	 */
	public void replaceFile(String remotePath, byte[] bytes, int size, boolean binary, String byteStreamHandlerId) {
		File file = resolveRemotePath(remotePath);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(bytes, 0, size);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the file of the server at the path; a relative path is resolved against the server's root
	 */
	public File resolveRemotePath(String remotePath) {
		File file = new File(remotePath);
		return file.isAbsolute() ? file : new File(serverRoot, remotePath);
	}

	private synchronized String makeId(String sugId) {
		if (sugId != null && !elements.containsKey(sugId)) {
			return sugId;
		}
		String id;
		do {
			id = String.valueOf(++nextId);
		} while (elements.containsKey(id));
		return id;
	}

	/**
	 * Drops finished commands from the log; their elements stay usable by whoever holds them.
	 */
	private void purgeLog() {
		List<?> log = logRoot.getNestedData();
		if (log == null) {
			return;
		}
		for (Object o : log) {
			DataElement command = (DataElement) o;
			DataElement status = command.get(command.getNestedSize() - 1);
			if (status != null && DONE.equals(status.getValue())) {
				forget(command);
				log.remove(command);
			}
		}
	}

	private void forget(DataElement element) {
		elements.remove(element.getId());
		if (!element.isReference()) {
			for (int i = 0; i < element.getNestedSize(); i++) {
				forget(element.get(i));
			}
		}
	}
}
