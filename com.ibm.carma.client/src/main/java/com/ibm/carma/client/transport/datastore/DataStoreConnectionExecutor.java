package com.ibm.carma.client.transport.datastore;

import com.ibm.carma.client.subsystem.CARMASubSystem;
import com.ibm.carma.model.TransportConnectionListener;
import com.ibm.carma.transport.ConnectionEvent;
import com.ibm.carma.transport.internal.CARMATransportConnection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;

/**
 * Command executor that tracks the connection state of the subsystem and
 * notifies transport connection listeners.
 */
public abstract class DataStoreConnectionExecutor extends
        DataStoreCommandExecutor implements CARMATransportConnection, ICommunicationsListener {
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    private List<TransportConnectionListener> listenerList;

    /**
     * Starts false. In this class only communicationsStateChange changes it, and only to false.
     */
    private boolean connected;

    private String connectionName = ""; //$NON-NLS-1$

    /**
     * Constructor for DataStoreConnectionExecutor.
     * 
     * @param subSystem
     */
    public DataStoreConnectionExecutor(final CARMASubSystem subSystem) {
        super(subSystem);
        // Registers for the connector service's communication events; nothing here removes the
        // registration.
        subSystem.getConnectorService().addCommunicationsListener(this);
    }

    /**
     * @see CARMATransportConnection#isConnected()
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Sets the connection flag. If the current flag and the new flag are equals
     * no operation is done, otherwise, the flag is updated and connection event
     * is propagated.
     * 
     * @param conn
     *            the connection flag to be set
     */
    protected void setConnected(final boolean conn) {
        // Repeating the current value sends nothing, so listeners only see transitions.
        if (connected == conn) {
            return;
        }

        connected = conn;
        // 1 = connected, 2 = disconnected
        sendNotification(connected ? 1 : 2);
    }

    /**
     * @see CARMATransportConnection#addCARMATransportConnectionListener(TransportConnectionListener)
     */
    public void addCARMATransportConnectionListener(final TransportConnectionListener listener) {
        // Created on first add. Duplicates are allowed, so a listener added twice receives each
        // event twice; remove drops one occurrence.
        if (listenerList == null) {
            listenerList = new ArrayList<TransportConnectionListener>();
        }
        listenerList.add(listener);
    }

    /**
     * Remove the CARMA transport connection listener. If there is no listeners
     * registered does nothing.
     * 
     * @param listener
     *            the connection listener to be removed.
     */
    public void removeCARMATransportConnectionListener(final TransportConnectionListener listener) {
        if (listenerList == null) {
            return;
        }

        listenerList.remove(listener);
    }

    /**
     * Send the notification to the list of listeners. Note: It is possible for
     * this method to be sent if the participant list was emptied through the
     * <code>removeCARMATransportConnectionListener</code>. In this case, the
     * list of notifications will be empty. It is possible if the
     * <code>addCARMATransportConnectionListener</code> method was used to
     * create the list of listeners that it will be full and the event will be
     * sent to all of them.
     * 
     * @param eventType
     *            the type of event to be notified.
     */
    protected void sendNotification(final int eventType) {
        if (listenerList == null) {
            return;
        }

        ConnectionEvent e = new ConnectionEvent(this, eventType);
        // Listeners must not add or remove listeners from inside connectionStateChanged, or the
        // ArrayList iterator throws ConcurrentModificationException.
        Iterator<TransportConnectionListener> iter = listenerList.iterator();
        while (iter.hasNext()) {
            TransportConnectionListener listener = iter.next();
            listener.connectionStateChanged(e);
        }
    }

    /*
     * @see
     * org.eclipse.rse.core.subsystems.ICommunicationsListener#communicationsStateChange
     * (org.eclipse.rse.core.subsystems.CommunicationsEvent)
     */
    public void communicationsStateChange(final CommunicationsEvent e) {
        // Only states 4 and 5 clear the flag; every other state leaves it unchanged.
        switch (e.getState()) {
        case 4:
        case 5:
            setConnected(false);
            break;
        default:
            break;
        }
    }

    /*
     * @see
     * org.eclipse.rse.core.subsystems.ICommunicationsListener#isPassiveCommunicationsListener()
     */
    public boolean isPassiveCommunicationsListener() {
        return false;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String s) {
        connectionName = s;
    }
}
