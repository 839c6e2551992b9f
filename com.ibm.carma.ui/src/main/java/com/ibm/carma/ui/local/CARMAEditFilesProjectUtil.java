package com.ibm.carma.ui.local;

import com.ibm.carma.ui.CarmaUIPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.team.core.RepositoryProvider;

/**
 * This is a utility class that provides access to a local
 * project for the enable for edit method.
 * 
 */
public class CARMAEditFilesProjectUtil {
	
	/**
	 * Constant for the CARMA project name.
	 */
	public static final String CARMA_EDIT_PROJECT_NAME = "CARMAEditFiles";

	/**
	 * Get the single CARMA Edit files project although this is really
	 * just a folder on the local file system.
	 * 
	 * @param monitor The progress monitor
	 * 
	 * @return The project handle.
	 * @throws CoreException
	 */
	public static IProject getCARMAEditProject(IProgressMonitor monitor)
			throws CoreException {
		monitor.beginTask("", 1); //$NON-NLS-1$
		try {
			// be sure it exists
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			// getProject returns a handle whether or not the project exists, so existence and open
			// state are checked next.
			IProject carmaProject = root.getProject(CARMA_EDIT_PROJECT_NAME);
			if (carmaProject != null && carmaProject.exists() && carmaProject.isOpen()) {
				return carmaProject;
			}
			
			// Reached only when the project is missing or closed; creation also opens it.
			if (carmaProject == null || !carmaProject.exists() || !carmaProject.isOpen()) {				
				carmaProject = createCARMAEditProject(new SubProgressMonitor(monitor, 1));
			}
			return carmaProject;
		} finally {
			monitor.done();
		}
	}

	/**
	 * Create the CARMA Edit project.
	 * 
	 * @param monitor Progress Monitor
	 * @throws CoreException
	 */
	protected static IProject createCARMAEditProject(IProgressMonitor monitor) throws CoreException {
		monitor.beginTask(CarmaUIPlugin.getResourceString("editEnable_createProj"), 100); //$NON-NLS-1$
		try {
			// be sure it exists
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			IProject carmaProject = root.getProject(CARMA_EDIT_PROJECT_NAME);
			
			// Guards the handle before create and open are called on it.
			if (carmaProject == null) {
				throw new CoreException(new Status(IStatus.ERROR,
						"com.ibm.carma.ui", -1, CarmaUIPlugin //$NON-NLS-1$
								.getResourceString("editEnable_tempError"), //$NON-NLS-1$
						new Exception()));
			}
			try {
				// The two halves of the 100 ticks are create and open; an existing project still
				// reports its 50 so the total stays in step.
				if (!carmaProject.exists()) {
					carmaProject.create(new SubProgressMonitor(monitor, 50));
				}
				else
					monitor.worked(50);
				if (!carmaProject.isOpen()) {
					carmaProject.open(new SubProgressMonitor(monitor, 50));
				}
				
				// Map this project to CARMA so that it does not appear under
				// version management
				RepositoryProvider.map(carmaProject, "com.ibm.carma"); //$NON-NLS-1$
				
				return carmaProject;
			} catch (CoreException ce) {
				// Any create, open or mapping failure is rethrown under the editEnable_tempError
				// message, keeping the original as the cause.
				throw new CoreException(new Status(IStatus.ERROR,
						"com.ibm.carma.ui", -1, CarmaUIPlugin //$NON-NLS-1$
								.getResourceString("editEnable_tempError"), //$NON-NLS-1$
						ce));
			}
		} finally {
			monitor.done();
		}
	}
}
