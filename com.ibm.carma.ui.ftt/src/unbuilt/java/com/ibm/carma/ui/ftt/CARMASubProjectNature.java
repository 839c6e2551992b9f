/*
 * Links a logical subproject to the shared CARMA resource state listener. On configure or
 * deconfigure, it resolves the subproject's CARMA resource reference, reports the change to that
 * listener, and then writes a trace line. setSubProject must be called first, because both methods
 * read the stored subproject and call getName on it.
 */
package com.ibm.carma.ui.ftt;

import com.ibm.carma.ui.ResourceStateChangeListener;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.ftt.projects.core.logical.ILogicalSubProject;
import com.ibm.ftt.projects.core.logical.ILogicalSubProjectNature;

import org.eclipse.core.runtime.CoreException;

/**
 * CARMA nature for a logical subproject.
 * 
 */
public class CARMASubProjectNature implements ILogicalSubProjectNature{
	
	public static final String COPYRIGHT = "Copyright Example Vendor 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	
	/**
	 * Nature id
	 */
	public static final String NATURE_ID = "com.ibm.carma.ui.ftt.carmaNature"; //$NON-NLS-1$
	
    /**
     * Stored reference to the subproject
     */
	private ILogicalSubProject subProject;

    /**
     * @see com.ibm.ftt.projects.core.logical.ILogicalSubProjectNature#configure
     */
    public void configure() throws CoreException {
        ResourceStateChangeListener listener = ResourceStateChangeListener.getListener();
        
        // The listener is told about the CARMA reference, not the subproject, so the lookup
        // through ResourceUtils happens on each configure call.
        listener.projectConfigured(ResourceUtils.getCarmaResourceReference(this.getSubProject()));
        
        Policy.debug(this, "Subproject configured for CARMA:" + this.getSubProject().getName(), null); //$NON-NLS-1$
	}

    /**
     * @see com.ibm.ftt.projects.core.logical.ILogicalSubProjectNature#deconfigure
     */
	public void deconfigure() throws CoreException {
        ResourceStateChangeListener listener = ResourceStateChangeListener.getListener();
        
        // This mirrors configure: the same reference lookup is made, then handed to
        // projectDeconfigured.
        listener.projectDeconfigured(ResourceUtils.getCarmaResourceReference(getSubProject()));
        
        Policy.debug(this, "Subproject de-configured for CARMA:" + this.getSubProject().getName(), null); //$NON-NLS-1$
	}

    public ILogicalSubProject getSubProject() {
        return subProject;
    }

    /**
     * The subproject is kept for later configure and deconfigure calls. No check is made here, so
     * a null stays until those calls use it.
     */
    public void setSubProject(ILogicalSubProject subProject) {
        this.subProject = subProject;
    }

}
