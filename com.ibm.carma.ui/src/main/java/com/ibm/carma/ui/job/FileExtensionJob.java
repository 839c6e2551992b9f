package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.ftt.common.logging.LogUtil;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * This job retrieves the file extension.
 *  
 */
public abstract class FileExtensionJob extends AbstractCarmaJob {
	/**
	 * Declared but not read anywhere in this class.
	 */
	public static final String COPYRIGHT = "Copyright Example Systems 2006, 2010. All Rights Reserved";
	
	// check the preference to see whether we get extensions...
	private final boolean GET_EXTENSIONS = CarmaUIPlugin.getDefault().getPreferenceStore().getBoolean("metadata_retrieve"); //$NON-NLS-1$
	
	/**
	 * Set once the repository rejects the info request. It is never reset, so every later check on
	 * this job instance skips extension retrieval.
	 */
	private boolean unsupported_extensions = false;

	// check the flag to see whether a job requires met data
	private boolean doRetrieveExtensions = false;
	
	private boolean extensionsOnContainerOnly = false;

	/**
	 * Constructor for FileExtensionJob that retrieves extensions if the preferences allow it.
	 * 
	 * @param name
	 */
	public FileExtensionJob(String name) {
		this(name, true);
	}

	/**
	 * @param name
	 * @param retreiveExtensions
	 */
	public FileExtensionJob(String name, boolean retreiveExtensions) {
		super(name);
		extensionsOnContainerOnly = CarmaUIPlugin.getDefault().getPreferenceStore().getBoolean("metadata_container_only"); //$NON-NLS-1$
		// allows the caller to NOT get extensions regardless of preference
		doRetrieveExtensions = retreiveExtensions;
	}
	
	/**
	 * Determine whether or not the extension should be retrieved, the caller may not want to 
	 * retrieve, or the preferences may be set to not retrieve, or previously we found that
	 * the repository did not support metadata, etc.
	 * 
	 * @return boolean - true if extensions are required
	 */
	protected boolean isExtensionsRequired(){
		// All three must hold: the preference is on, the caller asked for extensions, and the
		// repository has not rejected the request.
		if (GET_EXTENSIONS && !unsupported_extensions && doRetrieveExtensions){
			return true;
		}
		return false;
	}
	
	/**
	 * To support the preference to only grab the metadata for container and not the files - to 
	 * make this a more reasonable operation.
	 * 
	 * @return boolean true if you should only get extensions on container
	 */
	protected boolean extensionsOnContainersOnly(){
		// The container-only preference counts only when extensions are needed at all.
		if (isExtensionsRequired() && extensionsOnContainerOnly){
			return true;
		}
		return false;
	}
	
	
	/**
	 * Retrieve the file extension.
	 *
	 * @deprecated
	 * @param monitor
	 * @param resource
	 * @return the status of the retrieval
	 * @throws NotConnectedException
	 * @throws NotSynchronizedException
	 */
	@Deprecated
	protected IStatus retrieveExtension(IProgressMonitor monitor, CARMAResource resource)
			throws NotConnectedException, NotSynchronizedException {
		monitor.beginTask(resource.getName(), 1000);
		try {

			// Skips resources whose RAM extension is already set, and skips everything once the
			// operation has proved unsupported.
			if (!unsupported_extensions && !resource.isSetRamExtension()) {
				try {
					resource.refreshRAMFileExtension(new SubProgressMonitor(monitor, 1000),
							CustomActionUtil.getCustomParametersForTask(getTaskMemento(),
									resource, "carma.resource.info.get"));
				} catch (CoreException ce) {
					Status warningStatus = new Status(IStatus.WARNING, "com.ibm.carma.ui", 1, CarmaUIPlugin
							.getResourceString("fileExt_retrieveError"), ce);
					LogUtil.log(warningStatus);
					// A general failure is logged and reported as a cancel. The unsupported flag
					// stays unset, so the next resource is tried again.
					return Status.CANCEL_STATUS;
				} catch (UnsupportedCARMAOperationException uco) {
					// Set before reporting so that later calls skip the request without asking the
					// repository.
					unsupported_extensions = true;
					handleUnsupportedCARMAOperationException(uco, resource,
							"carma.resource.info.get");

					Status unsupportedStatus = new Status(IStatus.WARNING, "com.ibm.carma.ui", -1,
							getUnsupportedMessage(resource, "carma.resource.info.get"), uco); //$NON-NLS-1$
					LogUtil.log(unsupportedStatus);
					return unsupportedStatus;
				}
			}

			return Status.OK_STATUS;
		} finally {
			// Runs on every path, including the early returns from the catch blocks.
			monitor.done();
		}
	}
}
