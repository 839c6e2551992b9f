/*
 * Stand-in for org.eclipse.dstore.core.miners.Miner (Eclipse DataStore): the base class of the server-side
 * command handlers.
 */
package org.eclipse.dstore.core.miners;

import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;

/**
 * A miner: it declares its part of the schema and runs the commands whose descriptors name it as source.
 */
public abstract class Miner {

	protected DataStore _dataStore;

	public void setDataStore(DataStore dataStore) {
		_dataStore = dataStore;
	}

	/**
	 * Adds the miner's object and command descriptors to the schema.
	 */
	public abstract void extendSchema(DataElement schemaRoot);

	/**
	 * Creates the miner's elements once the schema is complete.
	 */
	public void load() {
	}

	/**
	 * Runs a command; the status is done afterwards. An exception thrown by the handler is put into the status as
	 * an element of type "error" named by its message, value "-1".
	 */
	public final void command(DataElement command) {
		DataElement status = getCommandStatus(command);
		try {
			handleCommand(command);
		} catch (Throwable e) {
			DataElement error = _dataStore.createObject(status, "error", String.valueOf(e.getMessage() != null ? e.getMessage() : e)); //$NON-NLS-1$
			error.setAttribute(DE.A_VALUE, "-1"); //$NON-NLS-1$
		}
		_dataStore.statusDone(status);
	}

	/**
	 * Runs a command. Nested elements of the command: [0] a reference to the subject, then the arguments, last the
	 * status.
	 */
	protected abstract void handleCommand(DataElement theCommand) throws Exception;

	/**
	 * @return the status element of a command
	 */
	public DataElement getCommandStatus(DataElement command) {
		return command.get(command.getNestedSize() - 1);
	}

	/**
	 * @return the nested element of the command at the index (0 is the subject's reference)
	 */
	public DataElement getCommandArgument(DataElement command, int index) {
		return command.get(index);
	}
}
