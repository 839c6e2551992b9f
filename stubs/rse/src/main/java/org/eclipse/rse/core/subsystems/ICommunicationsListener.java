/*
 * Stand-in for org.eclipse.rse.core.subsystems.ICommunicationsListener (Eclipse RSE).
 */
package org.eclipse.rse.core.subsystems;

/**
 * Listener for the connection state of a connector service.
 */
public interface ICommunicationsListener {

	public void communicationsStateChange(CommunicationsEvent e);

	/**
	 * @return true if the listener does not need the connection to stay open
	 */
	public boolean isPassiveCommunicationsListener();
}
