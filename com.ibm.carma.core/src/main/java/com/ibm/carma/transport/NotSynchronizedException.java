/*
 * Represents an exception tied to one member, holding its id and name. The message is built on
 * demand from a localized template filled with the name and then the member id, followed by any
 * detail message given at construction. A cause of the same type can be chained, and having one
 * switches the template.
 */
package com.ibm.carma.transport;

import com.ibm.carma.internal.Messages;

public class NotSynchronizedException extends Exception {

    public static final String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

    private static final long serialVersionUID = -288770562929957973L;

    private String name;

    private String memberId;

    public NotSynchronizedException(String message, String memberId, String name) {
        this(message, memberId, name, null);
    }

    public NotSynchronizedException(String message, String memberId, String name,
            NotSynchronizedException cause) {
        super(message, cause);
        this.name = name;
        this.memberId = memberId;

    }

    public String getMessage() {
        StringBuffer buff = new StringBuffer();

        String messageKey = null;
        // A chained cause selects the child template, so a nested exception reads differently from
        // the outermost one.
        if (getCause() != null) {
            messageKey = "error.notsynchronized.child.message";
        } else {
            messageKey = "error.notsynchronized.message";
        }

        buff.append(Messages.getString(messageKey, new Object[] { name, memberId }));

        // The detail message is appended after the localized text, and a null detail adds nothing.
        if (super.getMessage() != null) {
            buff.append(super.getMessage());
        }

        return buff.toString();

    }

}
