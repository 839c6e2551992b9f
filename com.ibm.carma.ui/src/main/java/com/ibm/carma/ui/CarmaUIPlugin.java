/*
 * Activator for the CARMA UI plugin. Construction records the singleton and loads a main and an
 * alternative resource bundle. start loads the CARMA registry from carma.model in the plugin state
 * location and then registers a listener that rewrites that file whenever a CARMA is added or
 * removed. It also hooks a preference listener, one adapter factory for four model types, and two
 * workspace listeners. stop saves the registry, removes those listeners and deletes the
 * CARMAEditFiles project. String lookups fall back from the main bundle to the alternative one and
 * return "!key!" when nothing matches.
 */
package com.ibm.carma.ui;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.FilterContentImpl;
import com.ibm.carma.model.util.StringUtils;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.mapper.PropertyReference;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.property.CarmaPreferenceStore;
import com.ibm.carma.ui.property.ICarmaPreferenceConstants;
import com.ibm.carma.ui.property.MemberInfoRetrieveListener;
import com.ibm.ftt.common.logging.LogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class CarmaUIPlugin extends AbstractUIPlugin implements
        ICarmaPreferenceConstants {

    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. " + //$NON-NLS-1$
            "AllRights Reserved";
    
    /**
     * Set by the constructor and returned by getDefault; it stays null until the plugin has been
     * instantiated.
     */
    private static CarmaUIPlugin plugin;

    /**
     * Null when the bundle could not be found; getResourceString then returns "!key!" markers
     * instead of failing.
     */
    private ResourceBundle resourceBundle;

    private ResourceBundle alternativeBundle;

    /**
     * These fields are static so that stop can remove exactly the instances that start registered.
     */
    private static IResourceChangeListener _openFilelistener;
    private static ProjectResourceListener _projectModificationListener;
    private static MemberInfoRetrieveListener _retrieveInfoListener;

    public static final String TEAM_ID = "com.ibm.carma";
    public static final String PLUGIN_ID = "com.ibm.carma.ui";
    
    public static final String EXTENSION_POINT_ID = "com.ibm.carma.ui.newCarmaWizards";

    public static final String EXTENSION_POINT_CLASS = "class";

    public static final String EXTENSION_POINT_NAME = "name";

    public static final String EXTENSION_POINT_ICON = "icon";
    
    /**
     * @deprecated
     */
    static final QualifiedName REMOTE_RESOURCE = PropertyReference.REMOTE_RESOURCE;
    /**
     * @deprecated
     */
    static final QualifiedName REPOSITORY_INSTANCE = PropertyReference.REPOSITORY_INSTANCE;

    /**
     * @deprecated
     */
    public static final QualifiedName CARMA_ID = PropertyReference.CARMA_ID;

    /**
     * @deprecated
     */
    public static final QualifiedName REPOSITORY_MANAGER_TYPE = PropertyReference.REPOSITORY_MANAGER_TYPE;

    /**
     * @deprecated
     */
    public static final QualifiedName REMOTE_RESOURCE_TYPE = new QualifiedName(
            TEAM_ID, "remoteResourceType");

    /**
     * @deprecated
     */
    public static final QualifiedName REPOSITORY_INSTANCE_ID = PropertyReference.REPOSITORY_INSTANCE_ID;

    /**
     * @deprecated
     */
    public static final QualifiedName REMOTE_RESOURCE_ID = PropertyReference.REMOTE_RESOURCE_ID;

    /**
     * Relative to getStateLocation(). The same file is read by start and written by the
     * incremental saves and by stop.
     */
    private static final String MODEL_FILE_NAME = "carma.model";

    public CarmaUIPlugin() {
        super();
        plugin = this;

        try {
            // A missing bundle is not fatal: the field is left null and lookups degrade to marker
            // strings.
            resourceBundle = ResourceBundle
                    .getBundle("com.ibm.carma.ui.CarmaUIResources");
        } catch (MissingResourceException x) {
            resourceBundle = null;
        }
        try {
            // Only the one-argument getResourceString consults this fallback bundle.
            alternativeBundle = ResourceBundle.getBundle("plugin");
        } catch (MissingResourceException x) {
            alternativeBundle = null;
        }
    }

    public void start(BundleContext context) throws Exception {
        super.start(context);

        // Initialise debug settings
        if (isDebugging()) {
            // Debug flags are only switched on when the plugin runs in debugging mode.
            // DEBUG_PERSIST becomes true only when the "/persist" option's text equals "true",
            // ignoring case.
            Policy.DEBUG = true;
            Policy.DEBUG_PERSIST = Boolean.toString(true).equalsIgnoreCase(
                    Platform.getDebugOption(PLUGIN_ID + "/persist"));
        }

        // Load Carma Model
        try {
            // On a first start the file does not exist; the FileNotFoundException is only traced
            // in debug mode and the registry stays as it was. Other failures are logged, and
            // startup continues either way.
            CarmaRegistry.getRegistry().load(
                    getStateLocation().append(MODEL_FILE_NAME).toFile().toURL());
        } catch (FileNotFoundException e) {
            if (Policy.DEBUG) {
                TraceUtil.trace(this, "Couldn't find " + MODEL_FILE_NAME //$NON-NLS-1$ 
                                + " file", e);
            }
        } catch (IOException e) {
        	IStatus status = new Status(
                Status.ERROR, 
                TEAM_ID, 
                0, 
                e.getLocalizedMessage(), 
                e);
        	LogUtil.log(status);
        } catch (Exception e) {
        	// For non-I/O failures the message is passed through StringUtils.resolveString before
        	// it is logged.
        	IStatus status = new Status(
                Status.ERROR, 
                TEAM_ID, 
                0, 
                StringUtils.resolveString(e.getLocalizedMessage()), 
                e);
        	LogUtil.log(status);
        }

        // This listener is registered only after the load attempt. From then on every add or
        // remove rewrites the whole registry to the file that start reads.
        CarmaRegistry.getRegistry().addCarmaRegistryListener(
                new CarmaRegistryListener() {
                	
                    private void save(CarmaRegistry registry) {
                        try {
                            registry.save(getStateLocation().append(
                                    MODEL_FILE_NAME).toFile().toURL());
                        } catch (Exception e) {
                            if (Policy.DEBUG)
                                TraceUtil.trace(this,
                                        "Carma Registry incremental save failed", //$NON-NLS-1$
                                        e);
                        }
                    }

                    public void carmaAdded(CarmaRegistry registry, CARMA carma) {
                        save(registry);
                    }

                    public void carmaRemoved(CarmaRegistry registry, CARMA carma) {
                        save(registry);
                    }
                });
        
        // Kept in a static field for removal in stop. Each getPreferenceStore call creates a new
        // CarmaPreferenceStore wrapper, so the add and the later remove go through different
        // wrapper objects.
        _retrieveInfoListener = new MemberInfoRetrieveListener();
        getPreferenceStore().addPropertyChangeListener(
        		_retrieveInfoListener);
        
        
        
        // One factory instance serves CARMAResource, RepositoryManager, CARMA and
        // FilterContentImpl adaptables.
        CarmaAdapterFactory carmaAdapterFactory = new CarmaAdapterFactory();
        Platform
            .getAdapterManager()
            .registerAdapters(carmaAdapterFactory, CARMAResource.class);
        Platform
            .getAdapterManager()
            .registerAdapters(carmaAdapterFactory, RepositoryManager.class);
        Platform
            .getAdapterManager()
            .registerAdapters(carmaAdapterFactory, CARMA.class);
        Platform
            .getAdapterManager()
            .registerAdapters(
                              carmaAdapterFactory, FilterContentImpl.class);
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        _openFilelistener = new CarmaFileEditListener();
        _projectModificationListener = new ProjectResourceListener();
        // The open-file listener receives POST_BUILD events only, while the project listener
        // receives POST_CHANGE events only.
        workspace.addResourceChangeListener(_openFilelistener,
                IResourceChangeEvent.POST_BUILD);
        workspace.addResourceChangeListener(_projectModificationListener,
        		IResourceChangeEvent.POST_CHANGE);
    }

    public void stop(BundleContext context) throws Exception {
        // The registry is saved after super.stop. If the save throws, the exception leaves stop,
        // and the listener removal and project deletion below do not run.
        super.stop(context);
        CarmaRegistry.getRegistry().save(
                getStateLocation().append(MODEL_FILE_NAME).toFile().toURL());
        getPreferenceStore().removePropertyChangeListener(
				_retrieveInfoListener);
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        workspace.removeResourceChangeListener(_openFilelistener);
        workspace.removeResourceChangeListener(_projectModificationListener);
        // The workspace project named CARMAEditFiles is deleted on every shutdown; force is true
        // and no progress monitor is passed.
        IProject editproject= workspace.getRoot().getProject(
        		"CARMAEditFiles");
        editproject.delete(true, null);
    }

    public static CarmaUIPlugin getDefault() {
        return plugin;
    }

    /**
     * Keys are the same relative paths handed to CarmaImages, so callers look images up by path.
     * "missing_desc" maps to the JFace placeholder image.
     */
    protected void initializeImageRegistry(ImageRegistry reg) {
        super.initializeImageRegistry(reg);
        reg.put("obj/carma.gif",
                CarmaImages.getImageDescriptor("obj/carma.gif"));
        reg.put(
                "obj/carma_conn.gif",
                CarmaImages
                        .getImageDescriptor("obj/carma_conn.gif"));
        reg.put(
                "obj/reposman.gif",
                CarmaImages
                        .getImageDescriptor("obj/reposman.gif"));
        reg.put(
                "obj/reposman_conn.gif",
                CarmaImages
                        .getImageDescriptor("obj/reposman_conn.gif"));
        reg.put(
                "obj/repos.gif",
                CarmaImages
                        .getImageDescriptor("obj/repos.gif"));
        reg.put(
                "elcl16/filter_ps.gif",
                CarmaImages
                        .getImageDescriptor("elcl16/filter_ps.gif"));
        reg.put("missing_desc",
                ImageDescriptor.getMissingImageDescriptor());

    }

    /**
     * If the main bundle is null, "!key!" is returned directly without trying the alternative
     * bundle. Otherwise a key missing from the main bundle is retried in the alternative one. For
     * example, a key "x" absent from both yields "!x!".
     */
    public static String getResourceString(String key) {
        ResourceBundle bundle = CarmaUIPlugin.getDefault().getResourceBundle();
        try {
            return (bundle != null) ? bundle.getString(key) : "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
        } catch (MissingResourceException e) {
            bundle = CarmaUIPlugin.getDefault().getAlternativeResourceBundle();
            try {
                return (bundle != null) ? bundle.getString(key) : "!" + key
                        + "!"; //$NON-NLS-1$ //$NON-NLS-2$
            } catch (MissingResourceException e2) {
                return "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    /**
     * The message is formatted with MessageFormat; for example, a pattern "Cannot find {0}" with
     * args {"A"} gives "Cannot find A". Unlike the one-argument form, a missing key is not retried
     * in the alternative bundle.
     */
    public static String getResourceString(String key, Object[] args) {
        ResourceBundle bundle = CarmaUIPlugin.getDefault().getResourceBundle();
        try {
            return (bundle != null) ? MessageFormat.format(bundle
                    .getString(key), args) : //$NON-NLS-1$
                    "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
        } catch (MissingResourceException e) {
            return "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    public ResourceBundle getResourceBundle() {
        return this.resourceBundle;

    }

    private ResourceBundle getAlternativeResourceBundle() {
        return this.alternativeBundle;
    }

    /**
     * @deprecated use CarmaUIPlugin.getDefault().isDebugging() instead.
     * 
     * @return Returns whether debugging is on.
     */
    @Deprecated
    public static boolean isDebugMode() {
        // Calling this before the plugin has been instantiated throws a NullPointerException,
        // because getDefault is still null.
        return getDefault().isDebugging();
    }

    /**
     * @deprecated Use TraceUtil.trace instead.
     */
    public static void trace(Object t, String reason, Throwable exceptionprog) {
        TraceUtil.trace(t, reason, exceptionprog);
    }

    /**
     * Override to provide store for PreferenceManager
     */
    public IPreferenceStore getPreferenceStore() {
        // Every call wraps the store from AbstractUIPlugin in a new CarmaPreferenceStore, so
        // callers must not rely on getting the same object twice.
        return new CarmaPreferenceStore(super.getPreferenceStore());
    }

    /**
     * Holds whatever table was last passed to setBidiDataHandler, by reference; it stays null
     * until that method is called.
     */
    private Hashtable bidiTable;
    public void setBidiDataHandler(Hashtable plugTable)
    {
      this.bidiTable = plugTable;
    }
    
    public Hashtable getBidiDataHandler()
    {
      return (this.bidiTable);
    }    
}
