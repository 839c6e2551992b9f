package com.ibm.carma.ui.ftt;

import com.ibm.carma.ui.ResourceStateChangeListener;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.ftt.projects.core.logical.ILogicalSubProject;
import com.ibm.ftt.projects.core.logical.ILogicalSubProjectNature;

import org.eclipse.core.runtime.CoreException;

/**
 * Handles updates to the CARMA.nature objects on the subproject.
 */
public class CARMASubProjectNature implements ILogicalSubProjectNature {
    
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";
    
    public static final String NATURE_ID = "com.ibm.carma.ui.ftt.carmaNature"; //$NON-NLS-1$
    
    /**
     * Stays null until setSubProject is called.
     */
    private ILogicalSubProject subProject = null;
    
    public CARMASubProjectNature() {
    }

    /**
     * Needs setSubProject to have been called first. With a null subproject, the getName call in
     * the debug line throws. Listeners are notified before the debug message is written.
     */
    public void configure() throws CoreException {
        //Notify listeners that the subproject is now configured for CARMA
        ResourceStateChangeListener.getListener().projectConfigured(
                ResourceUtils.getCarmaResourceReference(getSubProject()));

        Policy.debug(this, "Subproject configured for CARMA:" + getSubProject().getName(), null); //$NON-NLS-1$
        
    }

    /**
     * Same precondition as configure: the subproject must already be set.
     */
    public void deconfigure() throws CoreException {
        //Notify listeners that the subproject is no longer configured for CARMA
        ResourceStateChangeListener.getListener().projectDeconfigured(
                ResourceUtils.getCarmaResourceReference(getSubProject()));
        Policy.debug(this, "Subproject de-configured for CARMA:" + getSubProject().getName(), null); //$NON-NLS-1$
    }

    public ILogicalSubProject getSubProject() {
        return subProject;
    }

    public void setSubProject(ILogicalSubProject subProject) {
        this.subProject = subProject;
    }
}
