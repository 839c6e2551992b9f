package com.ibm.carma.ui.ftt;

import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.ResourceStateChangeListener;
import com.ibm.carma.ui.ftt.internal.CARMAResourceReferenceListener;
import com.ibm.carma.ui.ftt.internal.LogicalResourceReferenceListenerRegistery;
import com.ibm.carma.ui.ftt.job.ProjectMigrationJob;
import com.ibm.carma.ui.ftt.model.LogicalEFSReassociatorResourceSubscription;
import com.ibm.carma.ui.internal.endevor.EndevorUtil;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.projects.core.logical.ILogicalResource;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 * 
 */
public class CARMARemoteProjectPlugin extends AbstractUIPlugin {

    public static final String COPYRIGHT = "Copyright Example Vendor 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    // The shared instance.
	private static CARMARemoteProjectPlugin plugin;

	/**
	 * Name of the plugin
	 */
    public static final String PLUGIN_ID = "com.ibm.carma.ui.ftt"; //$NON-NLS-1$
    
    /**
     * Fixed metadata prefix for the mvs project properties.
     */
    public static final String PROJ_PROP_METADATA_PREFIX = "carma_zos."; //$NON-NLS-1$

    /**
     * Preference keys that record which migration stage has finished. They are kept in this
     * plugin's preference store, so a finished stage is not run again on later starts.
     */
    private static final String PROJECTS_MIGRATED_70 = "migrated_70";
    private static final String PROJECTS_MIGRATED_75 = "migrated_75";

	/**
	 * The constructor.
	 */
	public CARMARemoteProjectPlugin() {
		super();
		// The shared instance is set here and cleared in stop. getDefault returns null outside
		// that span.
		plugin = this;
	}
	
	
	/**
	 * Start the plugin
	 *
	 * Runs the project migration if needed and registers the subscription
	 *
	 * @param context
	 *			   The bundle context
	 * @throws Exception
	 *			   An error occured
	 */
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		
		final IPreferenceStore store = this.getPreferenceStore();
		
		// If they have not been migrated from 7.0+ then run that job
		if(!store.getBoolean(PROJECTS_MIGRATED_70)) {
			ProjectMigrationJob job = new ProjectMigrationJob();
			job.addJobChangeListener(new JobChangeAdapter(){
				public void done(IJobChangeEvent event) {
					if(!event.getResult().isOK()) {
						// A failed full migration clears both flags, so the next start runs the
						// full migration again.
						store.setValue(PROJECTS_MIGRATED_70, false);
						store.setValue(PROJECTS_MIGRATED_75, false);
					} else {
						// A successful full migration also covers the second stage, so the next
						// start skips both stages.
						store.setValue(PROJECTS_MIGRATED_75, true);
					}
				}
			});
			// The flag is set before scheduling, while the job is still running. It is only
			// cleared again if the job fails.
			store.setValue(PROJECTS_MIGRATED_70, true);
			job.schedule();
		} else if (!store.getBoolean(PROJECTS_MIGRATED_75)) {
			// Runs only when the first stage is recorded as done. The first-stage flag is never
			// changed on this path.
			ProjectMigrationJob job = new ProjectMigrationJob(true);
			job.addJobChangeListener(new JobChangeAdapter(){
				public void done(IJobChangeEvent event) {
					if(!event.getResult().isOK()) {
						// On failure the flag stays false, so this stage is retried on the next
						// start.
						store.setValue(PROJECTS_MIGRATED_75, false);
					} else {
						store.setValue(PROJECTS_MIGRATED_75, true);
					}
				}
			});
			job.schedule();
		}
		
		// Register the logical EFS reassociator subscription
        ResourceStateChangeListener.getListener().addListener(
                LogicalEFSReassociatorResourceSubscription.getInstance());	

		// Mark the mapped files changed when their copies in the z/OS cache are saved
		ResourcesPlugin.getWorkspace().addResourceChangeListener(new ZOSCacheListener(), IResourceChangeEvent.POST_CHANGE);

		// Share the mapped Endevor members with the z/OS build through the CARMA team proxy
		LogicalResourceReferenceListenerRegistery.registerListener(new CARMAResourceReferenceListener() {
			public void postCreate(ICARMAResourceReference reference) {
				try {
					// The local resource is cast to ILogicalResource, and a ClassCastException is
					// not caught here. The checked failures are only logged.
					EndevorUtil.getInstance().registerResource(reference.getCarmaResource(), (ILogicalResource) reference.getLocalResource());
				} catch (CoreException e) {
					Policy.logError(e);
				} catch (NotSynchronizedException e) {
					Policy.logError(e);
				}
			}

			public void preRemove(ICARMAResourceReference reference) {
				try {
					// Failures are only logged. The call returns normally.
					EndevorUtil.getInstance().unregisterResource(reference);
				} catch (CoreException e) {
					Policy.logError(e);
				}
			}
		});
	}
	
    /**
     * Stop the plugin
     *
     * Releases the class reference
     *
     * @param context
     *            The bundle context
     * @throws Exception
     *            An error occured
     */
	public void stop(BundleContext context) throws Exception {
		// The shared instance is cleared only after the superclass has stopped.
		super.stop(context);
		plugin = null;
	}

	/**
	 * Accesses the plugin class reference
	 * @return The plugin class reference
	 */
	public static CARMARemoteProjectPlugin getDefault() {
		return plugin;
	}
	
	/**
	 * Returns the image descriptor for the given image path.
	 * 
	 * @param imageKey the plugin relative path of the image
	 * @return the corresponding image descriptor or <code>null</code> if none found
	 */
	public static ImageDescriptor getImageDescriptor(String imageKey) {
		return imageDescriptorFromPlugin(PLUGIN_ID, imageKey);
	}
}
