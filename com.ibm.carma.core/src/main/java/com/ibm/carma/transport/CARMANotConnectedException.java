package com.ibm.carma.transport;

/**
 * Use this exception to denote that a connection to a CARMA repository or repository manager has been lost, or that no
 * connection to one exists when one is required.
 */
public class CARMANotConnectedException extends NotConnectedException {

    public static final String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

    /**
     * Fixed serial version so serialized instances stay readable; changing it makes previously
     * serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -8590066855727748301L;

    /**
     * Creates the exception with neither message nor cause; getMessage() and getCause() then
     * return null.
     */
    public CARMANotConnectedException() {
        super();
    }

    /**
     * @param message set exception message
     */
    public CARMANotConnectedException(String message) {
        super(message);
    }

    /**
     * @param message set exception message
     * @param cause set exception cause
     */
    public CARMANotConnectedException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param cause set exception cause
     */
    public CARMANotConnectedException(Throwable cause) {
        super(cause);
    }

}
