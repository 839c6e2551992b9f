package com.ibm.carma.ui.local;

import com.ibm.carma.internal.util.FileUtils;
import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAMemberVersion;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.CarmaUtil;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.bidi.BidiProperties;
import com.ibm.carma.ui.job.DownloadRemoteJob;
import com.ibm.carma.ui.job.RefreshPropertiesJob;
import com.ibm.carma.ui.property.CarmaPreferenceStore;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.TeamException;

/**
 * Do not modify
 * This class is meant for internal use only and is subject to change without notice
 *
 * This class fetches the contents of a provided CARMAMember from the repository.  It also allows users
 * to get locations of Temp files that have been created and can provide access to iFiles that have
 * been generated to assist the editing process.
 */
public class CarmaRemoteEditEnabler {
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2012 All Rights Reserved"; //$NON-NLS-1$

    public static final String TOGGLE_KEY = "com.ibm.carma.ui.local.CarmaRemoteEditEnabler.ShowBrowseDialog"; //$NON-NLS-1$
    
    public static final String CARMA_EDIT_PROJECT_NAME = "CARMAEditFiles";//$NON-NLS-1$

    // Stores the iFile generated to assist in editing operations associated with this member. 
    protected IFile tmpFile = null;
    
    protected CARMAMember member; // The member whose contents are being fetched.
    
    /**
     * Static registry from a workspace path to the enabler that produced that file. getIFile adds
     * entries only after a successful fetch, and this class never removes them. It is synchronized
     * so lookups and inserts from different threads do not corrupt the map.
     */
    protected static Map<IPath, CarmaRemoteEditEnabler> iFileToEnabler = Collections.synchronizedMap(new HashMap<IPath, CarmaRemoteEditEnabler>());
    
    /**
     * Returns null for any file whose enabler has not completed getIFile since this class was
     * loaded.
     */
    public static CarmaRemoteEditEnabler getRemoteEditEnablerFor(IFile file) {
    	CarmaRemoteEditEnabler ret = iFileToEnabler.get(file.getFullPath());
    	return ret;    	
    }

    /**
     * Create a CarmaRemoteEditEnabler
     * 
     * @param member
     *            the member to be fetched
     */
    public CarmaRemoteEditEnabler(CARMAMember member) {
        this.member = member;
    }

    /**
     * @return the member associated with the enabler
     */
    public CARMAMember getMember() {
        return member;
    }

    /**
     * Boolean to guarantee the underlying file is read-only.
     */
    protected boolean forceReadOnly = false;

	public void forceReadOnly(boolean force) {
		forceReadOnly = force;
	}
	
    /**
     * Find the associated iFile that is generated to facilitate editing operations.
     * 
     * @param monitor
     *            The progress monitor
     * @param download
     *            Whether to download the member (true) or just create a temp file (false)
     * @return the iFile refered to be the CARMAMember.
     * @throws CoreException
     */
    public IFile getIFile(IProgressMonitor monitor, boolean download) throws CoreException {
        // Lazy: only the first successful call fetches. Later calls return the cached file
        // whatever the download flag is. With a null member this returns null.
        if (tmpFile == null && member != null) {
            try {
                fetchContents(monitor, download);
            } catch (CoreException e) {
                // Clearing the field on failure lets a later call retry instead of returning a
                // file that was located but never filled.
                tmpFile = null;
                throw e;
            }
            // Registered only after a successful fetch, so the save validator can map the file
            // back to this member.
            iFileToEnabler.put(tmpFile.getFullPath(), this);            
        }

        return tmpFile;
    }

    /**
     * Fetches the contents of the provided member
     * 
     * @param monitor
     * @param download
     *            Whether to download the member (true) or just create a temp file (false)
     * @throws CoreException
     */
    protected void fetchContents(IProgressMonitor monitor, boolean download) throws CoreException {
        boolean setAsReadOnly;
        // 500 ticks in total: 25 go to locating the file, then either 400 to the download or 5 + 5
        // to creating the empty temp file.
        monitor.beginTask(CarmaUIPlugin.getResourceString("editEnable_fetchMember"), 500); //$NON-NLS-1$
        monitor.subTask(CarmaUIPlugin.getResourceString("editEnable_fetchMember"));    //$NON-NLS-1$
        try {
            tmpFile = findIFileForOperation(monitor);
            if (download) {
                setAsReadOnly = checkReadOnly();

                CarmaPreferenceStore store = CarmaUtil.getPreferenceStore();
                final IStatus[] status = new IStatus[1];

                // ask the user before opening a read-only resource, unless the choice was remembered
                if (setAsReadOnly && (!store.contains(TOGGLE_KEY))) {
                    ConfirmReadOnlyRunnableDialog confirmReadOnlyRunnable = new ConfirmReadOnlyRunnableDialog(member
                            .getName());
                    // The dialog must run on the UI thread. syncExec blocks this thread until the
                    // user answers.
                    Display.getDefault().syncExec(confirmReadOnlyRunnable);
                    if (confirmReadOnlyRunnable.cancelOperation()) {
                        status[0] = Status.CANCEL_STATUS;
                        // A refusal surfaces as a CANCEL status, and getIFile then clears tmpFile.
                        throw new CoreException(status[0]);
                    }
                }
                setFileAttributes(status, setAsReadOnly, monitor);
            } else {
                createTempFile(monitor);
            }
            setBidiHandler();
        } finally {
            monitor.done();
        }
    }
    
    /**
     * Sets the bidi Handler associated with this member.
     */
    public void setBidiHandler() {
    	BidiProperties.setSL4File(member, tmpFile);
    }
    
    /**
     * Creates a temp file without populating it with remote contents.
     * 
     * @param monitor
     */
	public void createTempFile(IProgressMonitor monitor) {
		// An existing file is left as it is: its contents, charset and stored mapping are not
		// touched.
		if (!tmpFile.exists()) {
		    try {
		        // Creates the file with no contents. force=false means the create fails if the
		        // file is out of sync with the file system.
		        tmpFile.create(new ByteArrayInputStream("".getBytes()), false,  //$NON-NLS-1$
		        		monitor);

				ResourceUtils.storeMapping(new SubProgressMonitor(monitor, 5), tmpFile,
				        member);

				// Set the charset of the file to match that of the member.
				String codepage = member.getLocalCodepage();
				// Only set the charset when it differs from the current one.
				if (!tmpFile.getCharset(true).equalsIgnoreCase(codepage)) {
				    tmpFile.setCharset(codepage,
				            (new SubProgressMonitor(monitor, 5)));
				} else {
				    monitor.worked(5);
				}
		    } catch (CoreException e) {
		        // Failures are only printed. The caller carries on, and the file may not exist.
		        e.printStackTrace();
		    }
		}
	}

    /**
     * Sets the iFiles read only attribute and downloads the contents of the member to the file.
     * 
     * @param status
     * @param setAsReadOnly
     * @param monitor
     * @throws CoreException
     */
    public void setFileAttributes(final IStatus[] status, boolean setAsReadOnly,
            IProgressMonitor monitor) throws CoreException {
        // Final copy so the anonymous runnable can read it.
        final boolean readOnly = setAsReadOnly;
        // Runs as one workspace operation. AVOID_UPDATE holds back resource-change notifications,
        // so listeners do not see the file in its temporary writable state.
        IWorkspaceRunnable runnable = new IWorkspaceRunnable() {
            public void run(IProgressMonitor pm) throws CoreException {
                // turn off read-only temporarily so the download can write the existing file
                if (tmpFile.exists() && tmpFile.isReadOnly()) {
                    ResourceAttributes attribs = tmpFile.getResourceAttributes();
                    // getResourceAttributes returns null when the resource cannot be accessed, so
                    // a fresh attribute set is used instead.
                    if (attribs == null) {
                        attribs = new ResourceAttributes();
                    }

                    attribs.setReadOnly(false);
                    tmpFile.setResourceAttributes(attribs);
                }

                // setup the status and run the runnable.
                status[0] = createDownloadJob("", tmpFile , member, false)
                        .run(pm);
                // On failure this throws before the attribute is reapplied, so the file stays
                // writable.
                if (!status[0].isOK())
                    throw new CoreException(status[0]);                

                ResourceAttributes attribs = tmpFile.getResourceAttributes();
                if (attribs == null) {
                    attribs = new ResourceAttributes();
                }
                // Applied even when false, which clears any read-only flag left from an earlier
                // open.
                attribs.setReadOnly(readOnly);
                tmpFile.setResourceAttributes(attribs);
            }
        };
        ResourcesPlugin.getWorkspace().run(runnable, null, IWorkspace.AVOID_UPDATE,
                (new SubProgressMonitor(monitor, 400)));
        if (!status[0].isOK()) {
            throw new CoreException(status[0]);
        }
    }

    /**
     * Check if the member should be set as read only.
     * 
     * @return true if the member should be set as read only. false oitherwise.
     */
	public boolean checkReadOnly() {
	    boolean setAsReadOnly = false;
	    // A forced read-only skips every host query below.
	    if (forceReadOnly) {
	    	setAsReadOnly = true;
	  } else {
		    try {       
		        // Read-only when the set-contents action is disabled, or unsupported while
		        // unsupported actions are hidden. A null action falls through to the property
		        // check.
		        Action action = member.findActionFor("carma.member.contents.set"); //$NON-NLS-1$
		        if (action != null && (action.isDisabled()
		        		|| (action.isUnsupported() && !CarmaUtil.getPreferenceStore().displayUnsupportedActions()))) { 
		            setAsReadOnly = true;
		        } else {        
		            // check if the member is read-only
		            EMap memberInfoMap = null;
		            // Ignored so that the refresh below can load the properties.
		            try {  
		                memberInfoMap = member.getMemberInfoMap();        
		            }
		            catch (NotSynchronizedException e) {
		                // ignore
		            }
		            // The refresh runs on the calling thread, and only when the read-only property
		            // is missing.
		            if (memberInfoMap == null || !memberInfoMap.containsKey("carma.read-only")) { //$NON-NLS-1$
		                RefreshPropertiesJob rpj = new RefreshPropertiesJob("", new CARMAResource[] { member });  //$NON-NLS-1$
		                rpj.run(new NullProgressMonitor());
		            }
		            // Not guarded: a NotSynchronizedException here reaches the outer catch, and
		            // the member is then treated as writable.
		            memberInfoMap = member.getMemberInfoMap();
		            if (memberInfoMap == null) {
		                // no properties available, member is not treated as read-only
		            } else {
		                if (memberInfoMap.containsKey("carma.read-only")) { //$NON-NLS-1$
		                    Object value = memberInfoMap.get("carma.read-only"); //$NON-NLS-1$

		                    String valStr = null;
		                    if (value instanceof String) {
		                        valStr = (String) (value);
		                    }
		                    else {
		                        valStr = (value == null) ? "" : value.toString(); //$NON-NLS-1$
		                    }

		                    // Only Y, YES or TRUE, in any case, mean read-only. Any other value,
		                    // including a null one (read as ""), leaves the file writable.
		                    if (valStr.equalsIgnoreCase("Y") || valStr.equalsIgnoreCase("YES") || valStr.equalsIgnoreCase("TRUE")) {  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		                        // the member is read-only
		                        setAsReadOnly = true;
		                    }
		                }
		            }
		        }
		    } catch (NotSynchronizedException e) {
		        // assume member is not read-only
		    }    
	  }
	    return setAsReadOnly;

	}

    /**
     * Gets the iFile generated for edit operations.
     * 
     * @param monitor 
     * @return
     */
    public IFile findIFileForOperation(IProgressMonitor monitor) {
        // Returns null after printing the error, so callers must cope with a null file.
        try {
            return locateIFile(new SubProgressMonitor(monitor, 25));
        } catch (TeamException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    protected DownloadRemoteJob createDownloadJob(String name, IFile tempFile, CARMAMember member, boolean keepHistory) {
    	return new DownloadRemoteJob(name, tmpFile, member, keepHistory);
    }

    /**
     * Locate the iFile on disk.
     * 
     * @param monitor
     * @return locates the iFile associated with the member.
     */
    protected IFile locateIFile(IProgressMonitor monitor) throws TeamException {
        // Layout: CARMAEditFiles/<escaped CARMA identifier>/<one folder per container
        // level>/<member id hash>/<escaped file name>.
        monitor.beginTask("", 250); //$NON-NLS-1$
        try {
            // Goes through CARMAEditFilesProjectUtil, so overriding getCARMAEditProject in this
            // class does not change which project is used.
            IProject editProj = CARMAEditFilesProjectUtil.getCARMAEditProject(new SubProgressMonitor(monitor,50));
            IFolder top = editProj.getFolder(FileUtils.escapeMemberIdForFilename(member.getCARMA().getIdentifier()));

            if (!top.exists()) {
                top.create(true, true, new SubProgressMonitor(monitor, 50));
            } else {
                monitor.worked(50);
            }

            // Get the folder associated with the members container.
            IFolder folder = null;
            if (member instanceof CARMAMemberVersion) {
            	// a version's container is its member, whose container gives the real parent folder
            	CARMAMember current = (CARMAMember) member.eContainer();
                folder = locateIFileHelper(top, current.getContainer(),
                        new SubProgressMonitor(monitor, 75));
                // create a subfolder for the versions
                folder = folder.getFolder(String.valueOf(current.getMemberId().hashCode())+"_VERSIONS");  //$NON-NLS-1$
				if (!folder.exists()) {
					folder.create(true, true, new SubProgressMonitor(monitor, 20));
					ResourceUtils.storeMapping(new SubProgressMonitor(monitor, 5), folder,
				                member);
				} else {
					monitor.worked(50);
				}
            } else {
            	 folder = locateIFileHelper(top, member.getContainer(),
                         new SubProgressMonitor(monitor, 100));
            }            

            // Each member gets its own folder, keyed by its member id.
            folder = folder.getFolder(String.valueOf(member.getMemberId().hashCode())); 
            if (!folder.exists()) {
                folder.create(true, true, new SubProgressMonitor(monitor, 50));

                ResourceUtils.storeMapping(new SubProgressMonitor(monitor, 5), folder,
                        member);
            } else {
                monitor.worked(50);
            }

            return folder.getFile(FileUtils.escapeMemberIdForFilename(member.getFileName()));
        } catch (CoreException e) {
            // Rewrapped as a TeamException that keeps the original status.
            throw new TeamException(e.getStatus());
        } finally {
            monitor.done();
        }
    }

    // Helper method for locateIFile
    protected IFolder locateIFileHelper(IFolder top, ResourceContainer container,
            IProgressMonitor monitor) throws CoreException {
        monitor.beginTask("", 100); //$NON-NLS-1$
        try {
            // Recurses up through CARMAContent containers until it reaches one that is not, then
            // creates folders top-down so the path mirrors the host hierarchy.
            IFolder fromAbove=top;
            // have to recurse to get the give us the full filesystem path
            if (container instanceof CARMAContent) {
            	fromAbove = locateIFileHelper(top, ((CARMAContent) container)
            	            .getContainer(), new SubProgressMonitor(monitor, 75));
            }
            IFolder folder = fromAbove.getFolder(String
                    .valueOf(container.getMemberId().hashCode()));
            // The mapping is stored only when the folder is newly created.
            if (!folder.exists()) {
                folder.create(true, true, new SubProgressMonitor(monitor, 25));

                ResourceUtils.storeMapping(new SubProgressMonitor(monitor, 5),
                        folder, container);
            }

            return folder;
        } finally {
            monitor.done();
        }
    }

    /**
     * @param monitor
     *            The progress monitor to use.
     * @return Will get the appropriate CARMA Edit project on disk
     * @throws CoreException
     */
	protected IProject getCARMAEditProject(IProgressMonitor pm)
			throws CoreException {
		pm.beginTask("", 1); //$NON-NLS-1$
		try {
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			IProject carmaProject = root.getProject(CARMA_EDIT_PROJECT_NAME);
			// An existing open project is returned directly. Otherwise the project is created
			// and/or opened.
			if (carmaProject != null && carmaProject.exists()
					&& carmaProject.isOpen()) {
				return carmaProject;
			} else {
				if (carmaProject == null || !carmaProject.exists()
						|| !carmaProject.isOpen()) {
					carmaProject = createCARMAEditProject(new SubProgressMonitor(
							pm, 1));
				}
				return carmaProject;
			}
		} finally {
			pm.done();
		}
	}

    /**
     * Creates the CARMAEditFiles project in the workspace, opens it and maps it to the CARMA
     * repository provider.
     * 
     * @param monitor
     */
    protected IProject createCARMAEditProject(IProgressMonitor monitor) throws CoreException {
        monitor.beginTask(CarmaUIPlugin.getResourceString("editEnable_createProj"), 100);   //$NON-NLS-1$
        try {
            IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
            IProject carmaProject = root.getProject(CARMA_EDIT_PROJECT_NAME);

            if (carmaProject == null) {
                // Project wasn't found
                throw new CoreException(new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, //$NON-NLS-1$
                        CarmaUIPlugin.getResourceString("editEnable_tempError"), new Exception())); //$NON-NLS-1$
            }

            try {
                if (!carmaProject.exists()) {
                    carmaProject.create((new SubProgressMonitor(monitor, 50)));
                } else {
                    monitor.worked(50);
                }
                if (!carmaProject.isOpen()) {
                    carmaProject.open((new SubProgressMonitor(monitor, 50)));
                }

                // Maps the project to the CARMA repository provider on every call, even when the
                // project already existed.
                RepositoryProvider.map(carmaProject, "com.ibm.carma"); //$NON-NLS-1$
            } catch (CoreException e) { // Print out a meaningful message to the user.
                // Replaces the low-level message with a localized one and keeps the original as
                // the cause.
                throw new CoreException(new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, //$NON-NLS-1$
                        CarmaUIPlugin.getResourceString("editEnable_tempError"), e)); //$NON-NLS-1$
            }

            return carmaProject;
        }
        finally {
            monitor.done();
        }
    }

    
    /**
     * Runs on the UI thread through syncExec. The caller reads cancelOperation only after syncExec
     * returns.
     */
    protected class ConfirmReadOnlyRunnableDialog implements Runnable {
        String resourceName;

        public ConfirmReadOnlyRunnableDialog(String memberName) {
            this.resourceName = memberName;
        }

        private boolean cancelOperation = false;
        private boolean toggle = false;

        public void run() {
            CarmaPreferenceStore store = CarmaUtil.getPreferenceStore();

            Object[] memberName = new Object[] { resourceName };
            MessageDialogWithToggle dialog = MessageDialogWithToggle
                    .openYesNoQuestion(Display.getDefault().getActiveShell(),
                    CarmaUIPlugin.getResourceString("dialog.openreadonly.confirm.title"), //$NON-NLS-1$
                    CarmaUIPlugin.getResourceString("dialog.openreadonly.text", memberName), //$NON-NLS-1$
                    CarmaUIPlugin.getResourceString("dialog.openreadonly.confirm.togglemsg"), //$NON-NLS-1$
		                    false, store, TOGGLE_KEY);
		            // Only a ticked toggle writes the key. An unticked answer leaves the key
		            // absent, so the question is asked again next time.
		            if (dialog.getToggleState()) {
	                store.setValue(TOGGLE_KEY, true);
		            }
		
	            // "No" or a dialog closed without a choice cancels the operation
	            if ((dialog.getReturnCode() == IDialogConstants.NO_ID) ||
	            		(dialog.getReturnCode() == -1)) { 
	                cancelOperation = true;
	            } else {
	                cancelOperation = false;
	            }
		}

        public boolean cancelOperation() {
            return cancelOperation;
        }
	}
}
