/*
 * Downloads one member's contents into one workspace file by reusing the inherited download loop,
 * with the member given to the constructor instead of looked up from the file's stored mapping.
 * The file update is wrapped in a 100-tick monitor, of which the inherited update gets 95.
 */
package com.ibm.carma.ui.job;

import com.ibm.carma.model.CARMAMember;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubProgressMonitor;

public class DownloadRemoteJob extends DownloadJob {
    public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$
    private CARMAMember member;
    
    
    /**
     * @see DownloadJob#DownloadJob(String, IFile[], boolean)
     */
    public DownloadRemoteJob(String name, IFile file, CARMAMember member, boolean keepHistory) {
        super(name, new IFile[]{file}, keepHistory);
        getTaskMemento().customActionAccepterCount = 1;
        // findCARMAMember returns this member for the single file, so the parent loop never
        // consults the workspace mapping.
        this.member = member;
    }
    
    /**
     * @see com.ibm.carma.ui.job.DownloadJob#findCARMAMember(org.eclipse.core.resources.IFile)
     */
    @Override
    protected CARMAMember findCARMAMember(IFile file) {
        //Always use the member that was passed in
        return member;
    }
    
    /**
     * @see com.ibm.carma.ui.job.DownloadJob#setFileContents(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.resources.IFile, java.io.InputStream, com.ibm.carma.model.CARMAMember)
     */
    @Override
    protected IStatus setFileContents(IProgressMonitor pm, final IFile file, final InputStream contents,
            final CARMAMember member) {
        // The 100-tick total makes the 95 ticks below a fixed share, whatever tick count the
        // caller's monitor was given.
        pm.beginTask("", 100); //$NON-NLS-1$
        try {
            //The remaining 5 ticks are not reported
            return super.setFileContents(new SubProgressMonitor(pm, 95), file, contents, member);
        } finally {
            // Runs even when the inherited update throws, so the caller's sub-monitor is always
            // closed.
            pm.done();
        }
    }
}
