package com.ibm.carma.client.transport.datastore;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.Field;
import com.ibm.carma.transport.internal.CustomActionFrameworkDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The simple client-side object that represents the initial routing screens
 * from the Data Store.
 */
public class DatastoreActionFrameworkDescriptor implements CustomActionFrameworkDescriptor {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * Set once at construction and returned unchanged by getRepositoryManagerId.
     */
    private String mangerId;

    private List<Action> customActions;

    private List<Field> fields;

    /**
     * Constructor.
     * 
     * @param id
     *            the id of the descriptor.
     */
    public DatastoreActionFrameworkDescriptor(final String id) {
        mangerId = id;
    }

    /*
     * @see
     * com.ibm.carma.transport.internal.CustomActionFrameworkDescriptor#getCustomActions
     * ()
     */
    public List<Action> getCustomActions() {
        // Never returns null. The returned list is the live field, so callers can add to it
        // directly.
        if (customActions == null) {
            customActions = new ArrayList<Action>();
        }
        return customActions;
    }

    /**
     * @param customActions
     *            The customActions to set.
     */
    public void setCustomActions(final List<Action> customActions) {
        // The list is stored as given. Passing null makes the next get create a fresh empty list.
        this.customActions = customActions;
    }

    /*
     * @see
     * com.ibm.carma.transport.internal.CustomActionFrameworkDescriptor#getFields
     * ()
     */
    public List<Field> getFields() {
        if (fields == null) {
            fields = new ArrayList<Field>();
        }
        return fields;
    }

    /**
     * @param fields
     *            The fields to set.
     */
    public void setFields(final List<Field> fields) {
        this.fields = fields;
    }

    /*
     * @see
     * com.ibm.carma.transport.internal.CustomActionFrameworkDescriptor#getRepositoryManagerId
     * ()
     */
    public String getRepositoryManagerId() {
        return mangerId;
    }
}
