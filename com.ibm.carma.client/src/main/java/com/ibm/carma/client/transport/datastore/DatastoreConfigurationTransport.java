/*
 * Converts the subsystem's configuration root element into compare configurations.
 * findCompareConfig first checks that the root exists and has finished loading. It then passes
 * each non-deleted child to processCompareConfig, which reads the child's value as the repository
 * manager id and turns its nested elements into compare items. Each child gets one unit of the
 * caller's progress monitor, and both methods end their monitor in a finally block.
 */
package com.ibm.carma.client.transport.datastore;

import com.ibm.carma.client.subsystem.CARMASubSystem;
import com.ibm.carma.internal.config.CompareConfiguration;
import com.ibm.carma.internal.config.CompareItem;
import com.ibm.carma.internal.config.FileCompare;
import com.ibm.carma.internal.config.MemberInfoCompareItem;
import com.ibm.carma.internal.config.MemberInfoDateCompareItem;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.internal.ConfigurationTransport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.dstore.core.model.DataElement;

/**
 * The data store implementation of the configuration transport. This 
 * is used to access the configuration components from the subsystem.
 */
public class DatastoreConfigurationTransport implements
        ConfigurationTransport {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * The CARMA system
     */
    protected CARMASubSystem _system;

    /**
     * Constructor.
     * @param subsystem
     */
    public DatastoreConfigurationTransport(CARMASubSystem subsystem) {
        _system = subsystem;
    }

    /*
     * @see ConfigurationTransport#findCompareConfig(IProgressMonitor)
     */
    public List<CompareConfiguration> findCompareConfig(IProgressMonitor pm) throws NotConnectedException {
        try {

            // A missing root means there is nothing to compare, so an empty immutable list is
            // returned without starting the monitor's task.
            DataElement element = _system.getConfigurationRoot();
            if (element == null) {
                return Collections.emptyList();
            }

            // The root's name reads "done" only once loading has completed. A partly loaded root
            // fails here rather than yielding a partial list.
            if (!element.getName().equals("done")) {//$NON-NLS-1$
    
                // The configuration root has not been loaded completely
                throw new IllegalStateException(
                        "Compare configuration not loaded properly. Check for RSE exceptions."); //$NON-NLS-1$
            }
    
            // Loop through the attributes.
            pm.beginTask("", element.getNestedSize()); //$NON-NLS-1$
    
            // The capacity counts deleted children as well, so it can exceed the final size.
            ArrayList<CompareConfiguration> converted = new ArrayList<CompareConfiguration>(element.getNestedSize());
    
            // If no children, we will return the empty array.
            if (element.getNestedSize() == 0) {
                return converted;
            }
    
            for (Iterator i = element.getNestedData().iterator(); i.hasNext();) {
                DataElement de = (DataElement) i.next();
                // A deleted child still reports its unit of work, so the monitor reaches its
                // total. For example, with three children where one is deleted, two configurations
                // are returned and three units are worked.
                if (de.isDeleted()) {
                    pm.worked(1);
                    continue;
                }
    
                converted.add(processCompareConfig(new SubProgressMonitor(
                        pm,
                        1), de));
            }
    
            return converted;
        } finally {
            // This runs on every return path and on exceptions, including the empty-children
            // return above.
            pm.done();
        }
    }

    /*
     * Converts one configuration element into its compare configuration.
     */
    private CompareConfiguration processCompareConfig(IProgressMonitor pm,
            DataElement configDE) {
        // Loop through the attributes.
        pm.beginTask("", configDE.getNestedSize()); //$NON-NLS-1$
        try {
            // The repository manager id
            String ramId = configDE.getValue();
    
            // With no nested criteria, the configuration gets an immutable empty list instead of
            // an allocated one.
            if (configDE.getNestedSize() == 0) {
                List<CompareItem> criteriaList = Collections.emptyList();
                return new CompareConfiguration(ramId, criteriaList);
            }
    
            List<CompareItem> criteriaList = new ArrayList<CompareItem>(5);
    
            for (Iterator i = configDE.getNestedData().iterator(); i.hasNext();) {
                DataElement de = (DataElement) i.next();
                // A file-compare element becomes a FileCompare no matter what its name or value
                // holds.
                if ("carma.compare.file".equals(de.getType())) { //$NON-NLS-1$
                    criteriaList.add(new FileCompare());
                } else {
                    String key = de.getName();
                    String type = de.getValue();
                    // A value of DATE, in any letter case, makes a date item whose second argument
                    // is the element's source. Any other value is passed through as the item's
                    // type.
                    if ("DATE".equalsIgnoreCase(type)) { //$NON-NLS-1$
                        criteriaList.add(new MemberInfoDateCompareItem(key, de
                                .getSource()));
                    } else {
                        criteriaList.add(new MemberInfoCompareItem(key, type));
                    }
                }
            }
    
            return new CompareConfiguration(ramId, criteriaList);
        } finally {
            pm.done();
        }
    }
}
