package com.ibm.carma.client.transport.datastore.filesystem;

import com.ibm.carma.CARMAException;
import com.ibm.carma.client.ClientPlugin;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAMemberVersion;
import com.ibm.ftt.bidi.extensions.IBidiOptions;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.widgets.Display;

/**
 * Handles file system interactions for a POJO CARMAMember object.  Application
 * must ensure that 1) there is an element corresponding to this member in the data store,
 * and 2) this member object belongs to the same connection.
 * 
 */
public class CARMAMemberHandler {
	public static final String COPYRIGHT = "5724-T07 Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/** Temporary CARMA dowload project name */
	public static final String CARMA_DOWNLOAD_PROJECT_NAME = "CARMATempFiles"; //$NON-NLS-1$
	
	/** Host system directory seperator */
	private static final String SEPERATOR = File.separator;

	/**  Member Handled */
	private CARMAMember _member;

	/**
	 * Construct the handler to interact with File systems
	 * 
	 * @param member the member to interact with 
	 * @throws CARMAException if the member is null
	 */
	public CARMAMemberHandler(CARMAMember member) throws CARMAException {
		// Rejecting null here (2115) lets every getter below use _member without a check.
		if (member == null) {
			throw new CARMAException(ClientPlugin.getResourceString("CARMAMemberHandler.error.member.dataelement"), 2115);				 //$NON-NLS-1$
		}
		_member = member;
	}

	/**
	 * Return the workbench project used for storing downloaded CARMA assets.
	 * If the download project does not yet exist locally, it will be created.
	 * 
	 * @param pm completion status
	 * 
	 * @return the specified project
	 * 
	 * @throws CARMAException if the project cannot be found or returned
	 */
	protected IProject getCARMADownloadProject(IProgressMonitor pm) throws CARMAException {
		ClientPlugin.traceMessage(this, "----------getCARMADownloadProject----------" //$NON-NLS-1$
				+ " Locating CARMA Download Project", null); //$NON-NLS-1$

		// Find the root of the workbench
		ClientPlugin.traceMessage(this, "Locating workspace root", null); //$NON-NLS-1$
		IWorkspaceRoot root = ClientPlugin.getWorkspaceRoot();

		// Get the object representing the project on the local disk
		ClientPlugin.traceMessage(this, "Opening CARMA Download project", null); //$NON-NLS-1$
		IProject carmaProject = root.getProject(CARMA_DOWNLOAD_PROJECT_NAME);

		// If the project exists, return it
		if (carmaProject != null && carmaProject.exists() && carmaProject.isOpen()) {
			return carmaProject;
		}

		// Otherwise, create it
		if ((carmaProject == null) || (!carmaProject.exists()) || (!carmaProject.isOpen())) {
			carmaProject = this.createCARMADownloadProject(pm);
		}

		return carmaProject;
	}

	/**
	 * Create a dummy workbench project where we will store all download files.
	 * This project is also tagged with our custom 'CARMA Nature'.
	 * 
	 * 
	 * @param pm IProgressMontior instantiate the download project.
	 * 
	 * @return the download project
	 * 
	 * @throws CARMAException if the CARMA download project cannot be created
	 */
	protected IProject createCARMADownloadProject(final IProgressMonitor pm) throws CARMAException {
		ClientPlugin.traceMessage(this, "----------createCARMADownloadProject----------" //$NON-NLS-1$
				+ " Creating CARMA Dowload Project", null); //$NON-NLS-1$

		// Define the project itself
		// Get the workspace root and define handles for the project and project description
		IWorkspaceRoot root = ClientPlugin.getWorkspaceRoot();
		final IProject carmaProject = root.getProject(CARMA_DOWNLOAD_PROJECT_NAME);
		if (carmaProject == null) {
			throw new CARMAException(ClientPlugin.getResourceString("CARMAMemberHandler.error.download.project.locate"), 2001); //$NON-NLS-1$
		}
		// Create the project if necessary
		pm.beginTask(ClientPlugin.getResourceString("CARMAMemberHandler.task.download.init"), 150); //$NON-NLS-1$
		try {
			final IProgressMonitor projPM = new SubProgressMonitor(pm, 50);
			final IProject cProj = carmaProject;
			try {
				ClientPlugin.traceMessage(this, "checking for project existence", null); //$NON-NLS-1$
				
				if (!carmaProject.exists()) {
					ClientPlugin.traceMessage(this, "creating project!", null); //$NON-NLS-1$
					// syncExec runs the workspace call on the UI thread and waits for it. A
					// CoreException there is only logged, so success is checked afterwards through
					// exists(), and failure becomes 2002.
					Display.getDefault().syncExec(new Runnable(){
						public void run(){
							try {
								cProj.create(projPM);
							} catch (CoreException e) {
								ClientPlugin.logError(e.getLocalizedMessage(), e);
							}
						}
					});
					if (!carmaProject.exists()) {
						throw new CARMAException(ClientPlugin.getResourceString("CARMAMemberHandler.error.download.project.create"), 2002); //$NON-NLS-1$
					}
				}
			} finally {
				// Completing the sub-monitor in finally keeps its 50 units counted even when the
				// step throws.
				projPM.done();
			}

			final IProgressMonitor projPM2 = new SubProgressMonitor(pm, 50);
			try {
				ClientPlugin.traceMessage(this, "Checking project open", null); //$NON-NLS-1$
	
				// Open the project 
				if (!carmaProject.isOpen()) {
					ClientPlugin.traceMessage(this, "Opening project!", null); //$NON-NLS-1$
					Display.getDefault().syncExec(new Runnable(){
						public void run(){
							try {
								cProj.open(projPM2);
							} catch (CoreException e) {
								ClientPlugin.logError(e.getLocalizedMessage(), e);
							}
						}
					});
					// open() errors are only logged inside the Runnable, so the open state is
					// checked again here.
					if (!carmaProject.isOpen()) {
						throw new CARMAException(ClientPlugin.getResourceString("CARMAMemberHandler.error.download.project.create"), 2002); //$NON-NLS-1$
					}
				}
			} finally {
				projPM2.done();
			}
	
			ClientPlugin.traceMessage(this, "Checking on project nature", null); //$NON-NLS-1$
	
			// Tag the nature, if necessary
			if (!carmaProject.hasNature("com.ibm.carma.client.CARMATempFilesNature")) { //$NON-NLS-1$
				ClientPlugin.traceMessage(this, "Addding project Nature", null); //$NON-NLS-1$
				IProjectDescription description = carmaProject.getDescription();
				String[] natures = description.getNatureIds();
				// The nature is appended to the existing ids. For example, ["a"] becomes ["a",
				// "com.ibm.carma.client.CARMATempFilesNature"], and no existing nature is dropped.
				String[] newNatures = new String[natures.length + 1];
				System.arraycopy(natures, 0, newNatures, 0, natures.length);
				newNatures[newNatures.length - 1] = "com.ibm.carma.client.CARMATempFilesNature"; //$NON-NLS-1$
				description.setNatureIds(newNatures);
				final IProgressMonitor naturePM = new SubProgressMonitor(pm, 50);
				Display.getDefault().syncExec(new Runnable(){
					public void run(){
						try {
							cProj.setDescription(description, naturePM);
						} catch (CoreException e) {
							ClientPlugin.logError(e.getLocalizedMessage(), e);
						}
					}
				});
				// setDescription errors are only logged, so the nature is checked again before the
				// project is returned.
				if (!carmaProject.hasNature("com.ibm.carma.client.CARMATempFilesNature")) { //$NON-NLS-1$
					throw new CARMAException(ClientPlugin.getResourceString("CARMAMemberHandler.error.download.project.create"), 2002); //$NON-NLS-1$
				}
			}
			return carmaProject;
		} catch (CoreException e) {
			ClientPlugin.logError(ClientPlugin.getResourceString("CARMAMemberHandler.error.download.project.create"), e); //$NON-NLS-1$
			throw new CARMAException(ClientPlugin.getResourceString("CARMAMemberHandler.error.download.project.create"), 2002, e); //$NON-NLS-1$
		}
	}

	// ====================================================================
	// Retrieving POJO attributes
	// ====================================================================
	/**
	 * Return whether the file for this POJO is binary
	 * 
	 * @return whether the file for this POJO is binary
	 */
	public boolean isBinary() {
		return _member.isBinary();
	}

	/**
	 * Return the bidi options
	 * 
	 * @return the bidi options
	 */
	public IBidiOptions getBidiOptions() {
		return _member.getBidiOptions();
	}

	/**
	 * Return the default extension to be used for this POJO
	 * 
	 * @return the default extension to be used for this POJO
	 */
	public String getLocalExtension() {
		return _member.getLocalExtension();
	}

	/**
	 * Return the specified codepage
	 * 
	 * @return the specified codepage
	 */
	public String getLocalEncoding() {
		return _member.getLocalCodepage();
	}

	/**
	 * Get the file download location for this POJO
	 * 
	 * @param pm
	 *            completion status
	 * 
	 * @return the file
	 * @throws CARMAException
	 */
	public String getFileExtractLocation(IProgressMonitor pm) throws CARMAException {
		String projectPath = getFileExtractRoot(pm);
		String localPath = getRelativeFilePath();
		// The relative path always starts with a separator, so joining the two strings gives a
		// full path. For example, "/ws/CARMATempFiles" + "/33/22" gives
		// "/ws/CARMATempFiles/33/22".
		return projectPath + localPath;
	}

	/**
	 * Get the root location for downloaded files for this POJO.
	 * This method returns an absolute path name.
	 * 
	 * @param pm
	 *            completion status
	 * 
	 * @return the name of the root directory to be used for downloading files
	 * @throws CARMAException
	 */
	public String getFileExtractRoot(IProgressMonitor pm) throws CARMAException {
		ClientPlugin.traceMessage(this, "----------getFileExtractRoot----------" //$NON-NLS-1$
				+ " Finding CARMA Download location", null); //$NON-NLS-1$

		// Use the full workbench path to isolate us on disk from any other
		// file downloads
		IPath downloadProjectLocation = this.getCARMADownloadProject(pm).getLocation();

		return downloadProjectLocation.makeAbsolute().toOSString();
	}

	/**
	 * Get the relative extract path used to download this POJO's files. For a
	 * member, this is {ref}/{guid} . For a version, this is
	 * {ref}/{ref}_versions/{guid}
	 * 
	 * @return the relative path
	 */
	public String getRelativeFilePath() {

		ClientPlugin.traceMessage(this, "----------getRelativeFilePath----------" //$NON-NLS-1$
				+ " Finding CARMA Download location", null); //$NON-NLS-1$

		// Construct the file name
		StringBuffer localPath = new StringBuffer(SEPERATOR);

		// If our member is actually a version, then we need to get
		// the container of all versions as our parent instead
		CARMAMember member = _member;
		if (member instanceof CARMAMemberVersion) {
			// For a version, the hash of the version's own member id comes first, followed by
			// "_versions" and a separator. The containing member's hash is then appended after it.
			localPath.append(String.valueOf(member.getMemberId().hashCode()))
					.append("_versions").append(SEPERATOR); //$NON-NLS-1$
			// The container of a version must be a CARMAMember; otherwise this cast throws
			// ClassCastException.
			member = (CARMAMember) member.eContainer();
		}

		// Next, we need to use the GUID of our document
		localPath.append(String.valueOf(member.getMemberId().hashCode()));

		// Climb up the tree and compose the rest of the name from repositories
		// GUIDs
		for (EObject current = member.eContainer(); current != null; current = current
				.eContainer()) {
			// Each ancestor's hash is prepended with a separator, from the nearest ancestor up to
			// the root. Version id hash 11, member hash 22 and one ancestor hash 33 give
			// "/33/11_versions/22". Every ancestor needs an ID attribute: EcoreUtil.getID returns
			// null otherwise, and hashCode then throws.
			localPath.insert(0, String.valueOf(EcoreUtil.getID(current).hashCode())).insert(0,
					SEPERATOR);
		}

		return localPath.toString();
	}
}
