/*
 * Starts and stops the CARMA user interface bundle, and resolves its localized strings from two
 * resource bundles. On start it loads the CARMA registry model from a file in the bundle's state
 * location and registers a registry listener that rewrites that file whenever a CARMA is added or
 * removed. It then hooks a preference listener, one adapter factory for four model types, and two
 * workspace resource-change listeners. On stop it saves the registry, removes those listeners and
 * deletes the edit-files project. The constructor sets the static shared instance that every
 * static helper reads, and stop relies on the static listener fields that start fills in.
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

	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All" //$NON-NLS-1$
			+ "Rights Reserved"; //$NON-NLS-1$

	// The shared instance.
	private static CarmaUIPlugin plugin;

	// Resource bundle.
	private ResourceBundle resourceBundle;

	// Alternative Resource bundle.
	private ResourceBundle alternativeBundle;

	/**
	 * This listener and the two fields below are created in start and unregistered in stop. They
	 * are static so stop can remove the same instances that start added.
	 */
	private static IResourceChangeListener _openFilelistener;

	private static ProjectResourceListener _projectModificationListener;

	private static MemberInfoRetrieveListener _retrieveInfoListener;

	public static final String TEAM_ID = "com.ibm.carma"; //$NON-NLS-1$
	public static final String PLUGIN_ID = "com.ibm.carma.ui"; //$NON-NLS-1$
	public static final String EXTENSION_POINT_ID = "com.ibm.carma.ui.newCarmaWizards"; //$NON-NLS-1$
	public static final String EXTENSION_POINT_CLASS = "class"; //$NON-NLS-1$
	public static final String EXTENSION_POINT_NAME = "name"; //$NON-NLS-1$
	public static final String EXTENSION_POINT_ICON = "icon"; //$NON-NLS-1$

	@Deprecated
	static final QualifiedName REMOTE_RESOURCE = PropertyReference.REMOTE_RESOURCE;
	@Deprecated
	static final QualifiedName REPOSITORY_INSTANCE = PropertyReference.REPOSITORY_INSTANCE;
	@Deprecated
	public static final QualifiedName CARMA_ID = PropertyReference.CARMA_ID;
	@Deprecated
	public static final QualifiedName REPOSITORY_MANAGER_TYPE = PropertyReference.REPOSITORY_MANAGER_TYPE;
	/**
	 * Unlike the neighbouring aliases of PropertyReference, this name is built here from TEAM_ID.
	 */
	@Deprecated
	public static final QualifiedName REMOTE_RESOURCE_TYPE = new QualifiedName(
			TEAM_ID, "remoteResourceType"); //$NON-NLS-1$
	@Deprecated
	public static final QualifiedName REPOSITORY_INSTANCE_ID = PropertyReference.REPOSITORY_INSTANCE_ID;
	@Deprecated
	public static final QualifiedName REMOTE_RESOURCE_ID = PropertyReference.REMOTE_RESOURCE_ID;

	/**
	 * The same file under the state location is read in start, rewritten by the registry listener
	 * on each add or remove, and written again in stop.
	 */
	private static final String MODEL_FILE_NAME = "carma.model"; //$NON-NLS-1$

	/**
	 * Raw table stored and returned as the caller's own object by the bidi accessors. Nothing else
	 * in this class reads it.
	 */
	private Hashtable bidiTable;
    
	/**
	 * The constructor.
	 */
	public CarmaUIPlugin() {
		super();
		// getDefault returns this reference, so static helpers such as getResourceString fail if
		// they are called before the bundle is constructed.
		plugin = this;
		try {
			resourceBundle = ResourceBundle.getBundle("com.ibm.carma.ui.CarmaUIResources"); //$NON-NLS-1$
		} catch (MissingResourceException x) {
			// A missing primary bundle leaves null. The one-argument getResourceString then
			// returns "!key!" without consulting the alternative bundle.
			resourceBundle = null;
		}
		
		try {
			alternativeBundle = ResourceBundle.getBundle("plugin"); //$NON-NLS-1$
		} catch (MissingResourceException x) {
			alternativeBundle = null;
		}
	}

	/**
	 * This method is called upon plug-in activation
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);

		// Debug tracing is on only when the platform runs this bundle in debug mode. Persistence
		// tracing additionally needs the "persist" debug option to equal "true", ignoring case.
		if (isDebugging()) {
			Policy.DEBUG = true;
			Policy.DEBUG_PERSIST = Boolean.toString(true).equalsIgnoreCase(
					Platform.getDebugOption("com.ibm.carma.ui/persist")); //$NON-NLS-1$
		}

		try {
			CarmaRegistry.getRegistry().load(
					getStateLocation().append(MODEL_FILE_NAME).toFile()
							.toURL());
		} catch (FileNotFoundException e) {
			// No model file exists until a first save, so a missing file is only traced in debug
			// mode and the registry stays as it was.
			if (Policy.DEBUG) {
				TraceUtil.trace(this, "Couldn't find carma.model file", e); //$NON-NLS-1$
			}
		} catch (IOException e) {
			IStatus status = new Status(IStatus.ERROR, TEAM_ID,
					0, e.getLocalizedMessage(), e);
			LogUtil.log(status);
		} catch (Exception e) {
			// Any other failure is logged with its message passed through
			// StringUtils.resolveString first.
			IStatus status = new Status(IStatus.ERROR, TEAM_ID,
					0, StringUtils.resolveString(e.getLocalizedMessage()), e);
			LogUtil.log(status);
		}
		
		// Each add or remove rewrites the whole model file. A failed incremental save is traced
		// only in debug mode and otherwise dropped, so the registry in memory can run ahead of the
		// file until stop saves again.
		CarmaRegistry.getRegistry().addCarmaRegistryListener(
				new CarmaRegistryListener() {
					private void save(CarmaRegistry registry) {
						try {
							registry.save(getStateLocation().append(
									MODEL_FILE_NAME).toFile().toURL());
						} catch (Exception e) {
							if (Policy.DEBUG) {
								TraceUtil.trace(this,
										"Carma Registry incremental save failed", //$NON-NLS-1$
										e);
							}
						}
					}

					@Override
					public void carmaAdded(CarmaRegistry registry, CARMA carma) {
						save(registry);
					}

					@Override
					public void carmaRemoved(CarmaRegistry registry,
							CARMA carma) {
						save(registry);
					}
				});

		_retrieveInfoListener = new MemberInfoRetrieveListener();
		// getPreferenceStore wraps the base store in a new CarmaPreferenceStore on every call, so
		// this listener is attached through one wrapper instance.
		getPreferenceStore().addPropertyChangeListener(_retrieveInfoListener);

		// Register EMF adapters
		CarmaAdapterFactory carmaAdapterFactory = new CarmaAdapterFactory();
		// A single factory instance serves adapter requests for CARMAResource, RepositoryManager,
		// CARMA and FilterContentImpl objects.
		Platform.getAdapterManager().registerAdapters(carmaAdapterFactory,
				CARMAResource.class);
		Platform.getAdapterManager().registerAdapters(carmaAdapterFactory,
				RepositoryManager.class);
		Platform.getAdapterManager().registerAdapters(carmaAdapterFactory,
				CARMA.class);
		Platform.getAdapterManager().registerAdapters(carmaAdapterFactory,
				FilterContentImpl.class);

		// Register resource change listeners
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		_openFilelistener = new CarmaFileEditListener();
		_projectModificationListener = new ProjectResourceListener();

		// The file-edit listener receives only POST_BUILD events, and the project listener
		// receives only POST_CHANGE events.
		workspace.addResourceChangeListener(_openFilelistener,
				IResourceChangeEvent.POST_BUILD);
		workspace.addResourceChangeListener(_projectModificationListener,
				IResourceChangeEvent.POST_CHANGE);
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);

		// If this save throws, stop exits here, and the listener removal and project deletion
		// below are skipped.
		CarmaRegistry.getRegistry().save(
				getStateLocation().append(MODEL_FILE_NAME).toFile().toURL());

		getPreferenceStore().removePropertyChangeListener(_retrieveInfoListener);

		// After the listeners are removed, the project named "CARMAEditFiles" is deleted with
		// force set and no progress monitor, on every stop.
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		workspace.removeResourceChangeListener(_openFilelistener);
		workspace.removeResourceChangeListener(_projectModificationListener);

		// Delete the edit files project
		workspace.getRoot().getProject("CARMAEditFiles").delete(true, //$NON-NLS-1$
				null);
	}

	/**
	 * Returns the shared instance.
	 */
	public static CarmaUIPlugin getDefault() {
		return plugin;
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		super.initializeImageRegistry(reg);

		// Each key equals the icon path given to CarmaImages, so callers look images up by path.
		// "missing_desc" maps to the platform's placeholder image.
		reg.put("obj/carma.gif",
				CarmaImages.getImageDescriptor("obj/carma.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		reg.put("obj/carma_conn.gif", CarmaImages //$NON-NLS-1$
				.getImageDescriptor("obj/carma_conn.gif")); //$NON-NLS-1$
		reg.put("obj/reposman.gif", //$NON-NLS-1$
				CarmaImages.getImageDescriptor("obj/reposman.gif")); //$NON-NLS-1$
		reg.put("obj/reposman_conn.gif", //$NON-NLS-1$
				CarmaImages.getImageDescriptor("obj/reposman_conn.gif")); //$NON-NLS-1$
		reg.put("obj/repos.gif", //$NON-NLS-1$
				CarmaImages.getImageDescriptor("obj/repos.gif")); //$NON-NLS-1$
		reg.put("elcl16/filter_ps.gif", CarmaImages //$NON-NLS-1$
				.getImageDescriptor("elcl16/filter_ps.gif")); //$NON-NLS-1$
		reg.put("missing_desc", ImageDescriptor.getMissingImageDescriptor()); //$NON-NLS-1$
	}

	/**
	 * Returns the string from the plug-in's resource bundle, falling back to
	 * the alternative bundle, or '!key!' if not found.
	 */
	public static String getResourceString(String key) {
		// Lookup order, for a key "k": if the primary bundle has it, its value is returned. If
		// not, the alternative "plugin" bundle is tried. If neither has it, the result is "!k!".
		ResourceBundle bundle = getDefault().getResourceBundle();
		try {
			return (bundle != null) ? bundle.getString(key) : "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
		} catch (MissingResourceException e) {
			bundle = getDefault().getAlternativeResourceBundle();
			try {
				return (bundle != null) ? bundle.getString(key) : "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
			} catch (MissingResourceException er) {
				return "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/**
	 * Returns the string from the plug-in's resource bundle, or '!key!' if not
	 * found. This method assumes the value it seeks has format parameters which
	 * must be substituted with values passed in the Object[].
	 */
	public static String getResourceString(String key, Object[] args) {
		// Only the primary bundle is searched. For example, a value "Cannot find {0}" with args
		// {"X"} yields "Cannot find X". A missing key yields "!key!" and the args are ignored.
		ResourceBundle bundle = getDefault().getResourceBundle();
		try {
			return (bundle != null) ? MessageFormat.format(bundle
					.getString(key), args) : "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
		} catch (MissingResourceException e) {
			return "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	private ResourceBundle getAlternativeResourceBundle() {
		return alternativeBundle;
	}

	@Deprecated
	public static boolean isDebugMode() {
		return getDefault().isDebugging();
	}

	@Deprecated
	public static void trace(Object obj, String msg, Throwable t) {
		TraceUtil.trace(obj, msg, t);
	}

	@Override
	public IPreferenceStore getPreferenceStore() {
		// Each call returns a new wrapper around the inherited store, so wrappers from two calls
		// are different objects.
		return new CarmaPreferenceStore(super.getPreferenceStore());
	}

	
	public void setBidiDataHandler(Hashtable bidiInfo) {
		
		bidiTable = bidiInfo;
	}
	 
	public Hashtable getBidiDataHandler() {
		return bidiTable;
	}

}
