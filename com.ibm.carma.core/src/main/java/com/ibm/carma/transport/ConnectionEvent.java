package com.ibm.carma.transport;

import com.ibm.carma.transport.internal.CARMATransportConnection;

import java.util.EventObject;

/**
 * 
 * Class for object to pass information about changes to transports.
 * 
 */
public class ConnectionEvent extends EventObject {
    /**
     * Reports a change in a transport's connection; the source is the CARMATransportConnection
     * whose state changed.
     */
    public static final String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

    private static final long serialVersionUID = 3210378604501901706L;

    /**
     * Constant for a connection being established.
     */
    final static public int CONNECTED = 1;

    /**
     * Constant for a connection being disconnected.
     */
    final static public int DISCONNECTED = 2;

    /**
     * Holds CONNECTED (1) or DISCONNECTED (2) as passed in; the constructor does not validate it,
     * so listeners may receive any int.
     */
    private final int state;

    /**
     * Constructor for ConnectionEvent.
     * 
     * @param source CARMATransportConnection that has triggered this event (normally this).
     * @param connectState Indicates the state that the CARMATransportConnection has changes to.
     */
    public ConnectionEvent(CARMATransportConnection source, int connectState) {
        // EventObject rejects a null source with IllegalArgumentException, so an event always has
        // a transport behind it.
        super(source);
        state = connectState;
    }

    /**
     * Method to determine if there has been a connect or disconnect.
     * 
     * @return Returns a int indicating if this is a CONNECTED or DISCONNECTED event.
     */
    public int getState() {
        return state;
    }
}
