/*
 * Stand-in for org.eclipse.rse.core.subsystems.CommunicationsEvent (Eclipse RSE).
 */
package org.eclipse.rse.core.subsystems;

import java.util.EventObject;

/**
 * A change of the connection state of a connector service.
 */
public class CommunicationsEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int BEFORE_CONNECT = 1;

	public static final int AFTER_CONNECT = 2;

	public static final int BEFORE_DISCONNECT = 3;

	public static final int AFTER_DISCONNECT = 4;

	/** The connection was lost without a disconnect */
	public static final int CONNECTION_ERROR = 5;

	private final int state;

	public CommunicationsEvent(IConnectorService source, int state) {
		super(source);
		this.state = state;
	}

	/**
	 * @return one of the constants of this class
	 */
	public int getState() {
		return state;
	}
}
