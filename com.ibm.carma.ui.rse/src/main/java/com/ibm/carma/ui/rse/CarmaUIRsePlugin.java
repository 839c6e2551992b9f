package com.ibm.carma.ui.rse;

import com.ibm.ftt.common.logging.LogUtil;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The UI Plug-in for the remote connection
 */
public class CarmaUIRsePlugin extends AbstractUIPlugin implements IStartup{

	/** Plug-ID */
	public static final String PLUGIN_ID = "com.ibm.carma.ui.rse"; //$NON-NLS-1$
	
	/**
     * Copyright
     */
    public static final String COPYRIGHT = com.ibm.carma.ui.rse.CarmaRSEUIMessages.COPYRIGHT;

    /**
     * Singleton instance of this class
     */
    private static CarmaUIRsePlugin plugin = null;
	
	/**
	 * Basic constructor
	 */
	public CarmaUIRsePlugin() {
		super();
		// getDefault returns this field, so it stays null until the platform constructs the
		// plug-in.
		plugin = this;
	}
	
    /**
     * Start the plug-in and register the listener for RSE model changes
     * 
     * @param context
     */
    public void start(BundleContext context) throws Exception {
        // The superclass start runs first so the plug-in is initialized before model events can
        // reach the listener.
        super.start(context);
        
        ISystemRegistry sRegistry = (ISystemRegistry) RSECorePlugin.getTheSystemRegistry();
	    ModelChangeListener listener = new ModelChangeListener();
	    // From here on, RSE model changes in the system registry are delivered to this listener.
	    sRegistry.addSystemModelChangeListener(listener);
    }
    
    /**
     * Stop the plug-in
     * 
     * @param context
     */
    public void stop(BundleContext context) throws Exception {
        super.stop(context);
    }

    /**
     * Getter for the default plugin instance
     * @return The instance
     */ 
    public static CarmaUIRsePlugin getDefault() {
        return plugin;
    }

	public void earlyStartup() {
	    // nothing to do on early startup
	}
	
    /**
     * Log an error
     * 
     * @param textid the status code
     * @param message the message to log
     * @param e the exception to log
     */
    static public void logError(int textid, String message, Throwable e) {
        // The error is tagged with this plug-in's id, and textid becomes the status code.
        LogUtil.log(new Status(IStatus.ERROR, CarmaUIRsePlugin.PLUGIN_ID, textid, message, e));
    }    
	
}
