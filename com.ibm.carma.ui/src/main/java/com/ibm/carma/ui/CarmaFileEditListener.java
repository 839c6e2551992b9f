/*
 * Watches workspace changes and uploads edited copies of CARMA members back to their repository.
 * resourceChanged passes the delta tree to checkChild, which walks down until it reaches files in
 * the CARMAEditFiles project. For each content change that is neither a replace nor a sync, it
 * schedules an upload job. The job comes from the provider registered for the member's repository
 * manager uniqueId if that provider accepts the file; otherwise it is a default UploadRemoteJob.
 * If the job ends with a non-OK status and no editor still shows the file, the editor input saved
 * by carmaFileEditOpened is reopened on the UI thread. Both maps are static, so every listener
 * instance shares them.
 */
package com.ibm.carma.ui;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.events.CarmaMemberOpenEvent;
import com.ibm.carma.ui.internal.mapper.UploadRemoteJobProvider;
import com.ibm.carma.ui.job.UploadRemoteJob;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

public class CarmaFileEditListener implements IResourceChangeListener {
    public static final String COPYRIGHT =
        "Copyright IBM Corporation 2006, 2010. All Rights Reserved";
    
    /**
     * Upload providers keyed by repository manager uniqueId. Registering again under the same id
     * replaces the earlier provider.
     */
    protected static HashMap<String, UploadRemoteJobProvider> providers =
        new HashMap<String, UploadRemoteJobProvider>();
    
    /**
     * Synchronized on the class, as getProvider is, so a registration and a lookup cannot
     * interleave on the map.
     */
    public static synchronized void setUploadJobProvider(
            UploadRemoteJobProvider provider, String uniqueID)
    {
        providers.put(uniqueID, provider);
    }
    
    protected static synchronized UploadRemoteJobProvider getProvider( String uniqueID ) {
        return providers.get( uniqueID );
    }
    
    /**
     * The editor input last saved for each edited file; opening the same file again overwrites its
     * entry. The job failure handler reads it to reopen the editor.
     */
    protected static HashMap<IFile, IEditorInput> openEvents = new HashMap<IFile, IEditorInput>();


    //open event
    public static void carmaFileEditOpened( CarmaMemberOpenEvent event )
    {
        // Saves the input of the editor that opened the member, so a failed upload can reopen that
        // same input later.
        openEvents.put( event.file, event.editorPart.getEditorInput() );
    }

    /**
     * Handles only deltas of kind CHANGED whose root lies outside any project, such as the
     * workspace root. Each changed child is passed to checkChild.
     */
    public void resourceChanged(IResourceChangeEvent event) {
        IResourceDelta delta = event.getDelta();
        if (delta.getKind() != IResourceDelta.CHANGED) {
            return;
        }
        // A delta rooted inside a project stops here, and nothing is uploaded for it.
        if (delta.getResource().getProject() != null) {
            return;
        }
        // Only children flagged CHANGED are followed, so adding or removing a file never starts an
        // upload.
        IResourceDelta children[] = delta.getAffectedChildren(IResourceDelta.CHANGED);
        for (int i = 0; i < children.length; i++) {
            checkChild(children[i]);
        }
    }
    /**
    * Checks whether a resource delta describes a content change of a file in the
    * CARMAEditFiles project and, if so, schedules an upload of that file.
    * 
    * @param delta the delta to examine
    */
    protected void checkChild(IResourceDelta delta) {
        IResource resource = delta.getResource();
        
        if( resource.getProject() == null ) {
            //not in a project - descend into the children
            IResourceDelta children[] = delta.getAffectedChildren(IResourceDelta.CHANGED);
            for (int i = 0; i < children.length; i++) {
                checkChild(children[i]);
            }
            
            return;
        }
        
        // The project name must match exactly; a file in any other project ends the walk for this
        // branch.
        if( !resource.getProject().getName().equals( "CARMAEditFiles" ) ) {
            return;
        }
        
        if( resource instanceof IFile ) {
            CARMAResource cResource = ResourceUtils.getCarmaResource( resource );
            if( cResource == null )
                return;// not a CARMA resource, ignore it
            // Only content changes count. A delta without the CONTENT flag (for example a marker
            // change) falls through and schedules nothing.
            if ((delta.getFlags() & IResourceDelta.CONTENT) != 0) {
                // Replaced and sync-only changes are skipped, so neither one starts an upload.
                if ((delta.getFlags() & IResourceDelta.REPLACED) != 0) {
                    return;
                }
                
                if ((delta.getFlags() & IResourceDelta.SYNC) != 0)
                    return;
         
                //check for upload job
                Job job = null;
                final IFile file = (IFile) resource;
                
                // Only members can use a provider's job; any other CARMA resource goes straight to
                // the default job.
                if( cResource instanceof CARMAMember ) {
                    String uniqueID = cResource.getRepositoryManager().getUniqueId();
                    UploadRemoteJobProvider uploadProvider = getProvider( uniqueID );
                    // The provider must exist and accept this member and file pair; otherwise job
                    // stays null and the default is used.
                    if( ( uploadProvider != null ) && 
                        uploadProvider.supportedFile( (CARMAMember)cResource, (IFile) resource ) ) {
                        job = uploadProvider.getUploadJob( (CARMAMember)cResource, (IFile) resource );
                    }
                }
                
                // Default job covering just this one file.
                if( job == null ) {
                    job = new UploadRemoteJob( CarmaUIPlugin.getResourceString("uploadRemote_jobName"), new IFile[] { (IFile) resource } );
                }
                // Marks the job as user-initiated so the platform shows its progress to the user.
                job.setUser( true );
                // Of the listener callbacks, only done does any work.
                job.addJobChangeListener( new IJobChangeListener() {

                    public void sleeping(IJobChangeEvent event) {
                        // no op
                    }
            
                    public void scheduled(IJobChangeEvent event) {
                        // no op
                    }
            
                    public void running(IJobChangeEvent event) {
                        // no op
                        
                    }
            
                    public void done(IJobChangeEvent event) {
                        // Runs only when the job's result status is not OK.
                        if( !event.getResult().isOK() ) {
                            // syncExec runs the editor check on the UI thread, where workbench
                            // windows and editors must be accessed; done may run on another
                            // thread.
                            PlatformUI.getWorkbench().getDisplay().syncExec( new Runnable()
                            {
                                public void run() {
                                    //first check if it's open
                                    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                                    // Scans every page of the active window for an editor that
                                    // already shows this file.
                                    IWorkbenchPage[] pages = window.getPages();
                                    
                                    for (IWorkbenchPage page : pages) {
                                        for (IEditorReference editorRef : page.getEditorReferences()) {
                                            // getEditorInput can throw PartInitException; it is
                                            // swallowed, and the scan moves on to the next editor.
                                            try {
                                                if (editorRef.getEditorInput() instanceof FileEditorInput) {
                                                    FileEditorInput fileInput = (FileEditorInput) editorRef.getEditorInput();
                                                    System.out.println( "fileInput File: " + fileInput.getFile().hashCode() );
                                                    System.out.println( "file file: " + file.hashCode() );
                                                    // A match ends the handler, so no second editor is
                                                    // opened for the file.
                                                    if (file.equals(fileInput.getFile())) {
                                                        //file is already open
                                                        return;
                                                    }
                                                }
                                            } catch (PartInitException e) {
                                            }
                                        }
                                    }
                                    // re-open the editor input recorded for this file
                                    IEditorInput editorInput = openEvents.get( file );
                                    // If no open event was saved for this file, nothing is
                                    // reopened.
                                    if (editorInput != null) {
                                        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                                        //re-open the old one 
                                        try {
                                            // Reopens the saved input in the file's default editor
                                            // and activates it; if that fails, the stack trace is
                                            // printed.
                                            page.openEditor( editorInput, IDE.getEditorDescriptor( file ).getId(), true );
                                        } catch (PartInitException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } );
                        }
                    }

                    public void awake(IJobChangeEvent event) {
                        // No op
                    }

                    public void aboutToRun( IJobChangeEvent event ) {
                        // No op
                    }
                } );
                // schedule returns at once; the upload runs in the background, and the listener
                // above reacts when it finishes.
                job.schedule();
                
                return;
            }
        } else {
            // A project or folder inside CARMAEditFiles is not itself uploaded; the walk continues
            // into its CHANGED children.
            IResourceDelta children[] = delta.getAffectedChildren(IResourceDelta.CHANGED);
            for (int i = 0; i < children.length; i++) {
                checkChild(children[i]);
            }
        }
    }
}
