package com.ibm.carma.client.transport.datastore.filesystem;

import com.ibm.carma.CARMAException;
import com.ibm.carma.client.ClientPlugin;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAMemberVersion;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;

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
 * Common properties of a member that apply to the file 
 * system.
 */
public class CARMAMemberHandler {

	public static final String COPYRIGHT = "5724-T07 Copyright Sample Vendor 2005, 2010. All Rights Reserved";

	/**
	 * Used by both lookup and creation; both must name the same workspace project.
	 */
	public static final String CARMA_DOWNLOAD_PROJECT_NAME = "CARMATempFiles";

	private static final String SEPERATOR = File.separator;

	/**
	 * The CARMA Member
	 */
	private CARMAMember _member;

	/**
	 * Create a handler for a member
	 * 
	 * @param member a member object to encapsulate
	 */
	public CARMAMemberHandler(CARMAMember member) throws CARMAException  {
		// Null is rejected with 2115, so the accessors below can dereference _member without
		// checks.
		if (member == null) {
			throw new CARMAException(ClientPlugin.getResourceString("CARMAMemberHandler.error.member.dataelement"), 2115); //$NON-NLS-1$
		}
		_member = member;
	}

	/**
	 * Get the Workspace Download Project.  Will re-create the project if it does not exist or create 
	 * it if this is the first time a CARMA object has been downloaded.
	 * 
	 *
	 * @return An Eclipse IProject for CARMA downloads
	 * @throws CARMAException if the project could not be located or created.
	 */
	protected IProject getCARMADownloadProject(IProgressMonitor pm) throws CARMAException {
		ClientPlugin.traceMessage(this, "----------getCARMADownloadProject---------- Locating CARMA Download Project", null); //$NON-NLS-1$


		ClientPlugin.traceMessage(this, "Locating workspace root", null);
		// find the workspace root
		IWorkspaceRoot root = ClientPlugin.getWorkspaceRoot();	

		ClientPlugin.traceMessage(this, "Opening CARMA Download project", null);
		IProject carmaProject = root.getProject(CARMA_DOWNLOAD_PROJECT_NAME);

		if(carmaProject != null && carmaProject.exists() && carmaProject.isOpen()){	
			return carmaProject;
		}

		if(carmaProject == null || !carmaProject.exists() || !carmaProject.isOpen()){
			// Creation also opens the project and adds the nature, so an existing but closed
			// project is brought back into use here.
			carmaProject = createCARMADownloadProject(pm);
		}

		return carmaProject;
	}

	/**
	 * Create a default destination project for use when mapping 
	 * members to the file system.  This project should not contain 
	 * any member resources.
	 * 
	 * @param pm command progress monitor
	 * @return an eclipse IProject representing the downloaded files.
	 * @throws CARMAException if the project could not be created.
	 */
	protected IProject createCARMADownloadProject(IProgressMonitor pm) throws CARMAException {
		ClientPlugin.traceMessage(this, "----------createCARMADownloadProject---------- Creating CARMA Dowload Project", null); //$NON-NLS-1$

		// find the workspace root
		IWorkspaceRoot root = ClientPlugin.getWorkspaceRoot();
		final IProject cProj;

		// Name does not need globalization
		cProj = root.getProject(CARMA_DOWNLOAD_PROJECT_NAME);

		if(cProj==null){
			throw new CARMAException(ClientPlugin.getResourceString("CARMAMemberHandler.error.download.project.locate"),2001); //$NON-NLS-1$
		}

		// 150 units, split as 50 each for create, open and nature. A step that is skipped reports
		// no work.
		pm.beginTask(ClientPlugin.getResourceString("CARMAMemberHandler.task.download.init"), 150); //$NON-NLS-1$
		try {
			final IProgressMonitor projPM = new SubProgressMonitor(pm, 50);

			// first, create an empty project (with no nature etc.)
			try {
				ClientPlugin.traceMessage(this, "checking for project existence", null);
				if(!cProj.exists()){
					ClientPlugin.traceMessage(this, "creating project!", null);


					// syncExec runs the create on the display thread and blocks until it finishes.
					// A CoreException is only logged there, so success is judged afterwards by
					// exists().
					Display.getDefault().syncExec(new Runnable(){
						public void run(){
							try{
								cProj.create(projPM);			
							}catch(CoreException e){
								ClientPlugin.logError(e.getLocalizedMessage(),e);
							}
						}
					});

					// This check is the only way a failed create reaches the caller, as error
					// 2002.
					if(!cProj.exists()){
						throw new CARMAException(ClientPlugin.getResourceString("CARMAMemberHandler.error.download.project.create"),2002); //$NON-NLS-1$
					}
				}
			}finally {
				projPM.done();	
			}

			final IProgressMonitor projPM2 = new SubProgressMonitor(pm, 50);
			try{
				ClientPlugin.traceMessage(this, "Checking project open", null);
				if(!cProj.isOpen()){
					ClientPlugin.traceMessage(this, "Opening project!", null);

					Display.getDefault().syncExec(new Runnable(){
						public void run(){
							try{
								cProj.open(projPM2);
							}catch(CoreException e){
								ClientPlugin.logError(e.getLocalizedMessage(),e);
							}
						}
					});

					// The open failure is also swallowed inside the runnable, so isOpen() is
					// checked again here.
					if(!cProj.isOpen()){
						throw new CARMAException(ClientPlugin.getResourceString("CARMAMemberHandler.error.download.project.create"),2002); //$NON-NLS-1$
					}
				}

			}finally{
				projPM2.done();
			}
			ClientPlugin.traceMessage(this, "Checking on project nature", null);
			if(!cProj.hasNature("com.ibm.carma.client.CARMATempFilesNature")){
				ClientPlugin.traceMessage(this, "Addding project Nature", null);
				IProjectDescription description = cProj.getDescription();
				String[] natures = description.getNatureIds();
				// Appends the nature to the existing ids rather than replacing them. For example,
				// ["a"] becomes ["a", "com.ibm.carma.client.CARMATempFilesNature"].
				String[] newNatures = new String[natures.length + 1];
				System.arraycopy(natures, 0, newNatures, 0, natures.length);
				newNatures[newNatures.length - 1] = "com.ibm.carma.client.CARMATempFilesNature";
				description.setNatureIds(newNatures);

				// Set the description back onto the project (this will take effect immediately)
				final IProgressMonitor naturePM = new SubProgressMonitor(pm, 50);
				Display.getDefault().syncExec(new Runnable(){
					public void run(){
						try{
							cProj.setDescription(description, naturePM);
						}catch(CoreException e){
							ClientPlugin.logError(e.getLocalizedMessage(),e);
						}
					}
				});

				// setDescription errors are only logged, so the nature is checked again to decide
				// between success and 2002.
				if(!cProj.hasNature("com.ibm.carma.client.CARMATempFilesNature")){
					throw new CARMAException(ClientPlugin.getResourceString("CARMAMemberHandler.error.download.project.create"),2002); //$NON-NLS-1$
				}
			}

			return cProj;
		}
		catch (CoreException e) {
			// Reached when hasNature or getDescription throw, and wrapped as 2002 with the cause
			// kept.
			ClientPlugin.logError(ClientPlugin.getResourceString("CARMAMemberHandler.error.download.project.create"), e);
			throw new CARMAException(ClientPlugin.getResourceString("CARMAMemberHandler.error.download.project.create"),2002, e); //$NON-NLS-1$
		}
	}

	/**
	 * Get the binary property
	 * 
	 * @return True if this member is to be treated as a binary file
	 */
	public boolean isBinary() {
		return _member.isBinary();	
	}

	/**
	 * Get the bidi smart logical property
	 * 
	 * @return True if this member is to be treated as smart logical
	 */
	public boolean isSL() {
		// Binary is checked first, so BIDI options are never consulted for binary members.
		if (isBinary()) {
			// Binary files can't be SL
			return false;
		}
		Activator.getDefault();
		IBIDIHandler bidiHandler = Activator.getBIDIHandler();
		// Without a BIDI handler the member is treated as not smart logical.
		if (bidiHandler != null) {
			return bidiHandler.isSmartLogicalCondition(_member.getBidiOptions());	
		}
		else
			return false; // if no BIDI, member must be physical
	}

	/**
	 * Get the local extension property
	 * 
	 * @return String representing extension on local side
	 */
	public String getLocalExtension() {
		return _member.getLocalExtension();
	}

	/**
	 * Get the local encoding property
	 * 
	 * @return String representing encoding on local side
	 */
	public String getLocalEncoding() {
		return _member.getLocalCodepage();
	}

	/**
	 * Get the bidi SLWithProcessor property
	 * 
	 * @return True if this member is to be treated as smart logical w/ processor
	 */
	public boolean isSLWithProcessor() {
		if (isBinary()) {
			return false;
		}
		Activator.getDefault();
		IBIDIHandler bidiHandler = Activator.getBIDIHandler();
		if (bidiHandler != null) {
			return bidiHandler.isSLWithParser(_member.getBidiOptions(), _member.getLocalExtension());
		}
		else
			return false; // if no BIDI, member must be physical
	}

	/**
	 * Find the full path where the file represented by this member should be created.
	 * 
	 * @param pm command progress monitor.
	 * @return the full, absolute path for the member
	 * @throws CARMAException if the path could not be constructed.
	 */
	public String getFileExtractLocation(IProgressMonitor pm) throws CARMAException {

		String projectPath = getFileExtractRoot(pm);
		String localPath = getRelativeFilePath();

		// Plain concatenation with no separator added; this works because getRelativeFilePath
		// always starts with the separator.
		return (projectPath + localPath);


	}

	/**
	 * Find the absolute path that represents the file extract location
	 * 
	 * @param pm command progress monitor
	 * @return path to the project where extract files can be placed
	 * @throws CARMAException if the path can't be constructed
	 */
	public String getFileExtractRoot(IProgressMonitor pm) throws CARMAException {
		String projectPath = null;

		ClientPlugin.traceMessage(this, "----------getFileExtractRoot---------- Finding CARMA Download location", null); //$NON-NLS-1$

		// locate the download project
		IPath downloadProjectLocation = getCARMADownloadProject(pm).getLocation();
		// toOSString uses platform separators, which match SEPERATOR in the relative path.
		projectPath = downloadProjectLocation.makeAbsolute().toOSString();

		return projectPath;
	}

	/**
	 * Find the path that represents the object relative to the extract location.  This path
	 * is not guaranteed to be unique.
	 * 
	 * @return a relative path that is appropriate for use on the development workstation file system.
	 */
	public String getRelativeFilePath() {

		ClientPlugin.traceMessage(this, "----------getRelativeFilePath---------- Finding CARMA Download location", null); //$NON-NLS-1$

		CARMAMember member = _member;
		// localPath always begins with seperator so that it shows up in the temp project as a 
		// folder
		StringBuffer localPath = new StringBuffer(SEPERATOR); //$NON-NLS-1$

		if (member instanceof CARMAMemberVersion) {
			// A version gets a "<hash>_versions" folder ahead of its owning member's hash, and the
			// walk then continues from that member. For example, version hash 5, member hash 42
			// and container hash 7 give "/7/5_versions/42".
			localPath.append(String.valueOf(member.getMemberId().hashCode())).append("_versions").append(SEPERATOR); //$NON-NLS-1$
			// Relies on a version being contained by a CARMAMember; any other container throws
			// ClassCastException.
			member = (CARMAMember)member.eContainer();
		}

		localPath.append(String.valueOf(member.getMemberId().hashCode()));

		EObject current = member.eContainer();

		// trace the containers to the top of the object tree, prepending the ids
		while (current != null) {
			// Each ancestor's id hash is inserted at the front, so the finished path runs from the
			// root down. For example, a member with id hash 42 inside a container with hash 7
			// gives "/7/42" (with the platform separator). Hash codes can be negative, such as
			// "-13", and different ids can share a hash, so paths are not unique.
			localPath.insert(0, String.valueOf(EcoreUtil.getID(current).hashCode())).insert(0, SEPERATOR); //$NON-NLS-1$
			current = current.eContainer();
		}

		return localPath.toString();
	}

}
