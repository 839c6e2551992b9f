/*
 * Watches workspace resource changes and forwards those in CARMA-managed projects to
 * ResourceStateChangeListener. resourceChanged walks the event's delta tree with a visitor. The
 * visitor puts a CARMA reference into _modified for each added resource, and for each changed
 * resource whose flags match INTERESTING_CHANGES. After the walk, the collected set goes to
 * resourceModified as one array and is then cleared, so each batch is reported once.
 */
package com.ibm.carma.ui;

import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.team.core.RepositoryProvider;

public class ProjectResourceListener implements IResourceChangeListener {
	
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	
    /**
     * Collects references during one delta walk. It is a HashSet, so a resource reached twice is
     * reported once; the set is shared by every event this instance handles.
     */
    protected Set<ICARMAResourceReference> _modified = new HashSet<ICARMAResourceReference>();

	public void resourceChanged(IResourceChangeEvent event) {        
		try {
            event.getDelta().accept(new IResourceDeltaVisitor() {
                public boolean visit(IResourceDelta delta) throws CoreException {
                    IProject project = delta.getResource().getProject();
                            
                    // A null project means the delta is for the workspace root, and returning true
                    // keeps the walk going into its projects. Returning false below skips the
                    // children of inaccessible projects and of projects with no CARMA provider.
                    if (project == null)
                        return true;
                            
                    // Do not process unavailable projects
                    if ( ! project.isAccessible())
                        return false;
                            
    				// project is not a team project
    				if (RepositoryProvider.getProvider(project, "com.ibm.carma") == null) //$NON-NLS-1$
    					return false;
                            
                    IResource resource = delta.getResource();
                    ICARMAResourceReference reference = ResourceUtils.getCarmaResourceReference(resource);
                    
                    // A CHANGED delta counts only when the resource still exists and at least one
                    // of its flags is in the INTERESTING_CHANGES mask. An ADDED delta always
                    // counts, and REMOVED and other kinds are ignored.
                    if (delta.getKind() == IResourceDelta.CHANGED && resource.exists()) {
                        int flags = delta.getFlags();
                        if ((flags & INTERESTING_CHANGES) != 0)
                            _modified.add(reference);
                    } else if (delta.getKind() == IResourceDelta.ADDED)
                        _modified.add(reference);
                    
                    return true;
                }
            });
                    
            // Nothing is sent when no resource qualified; clearing after the hand-off lets the
            // next event start from an empty set.
            if ( ! _modified.isEmpty()) {
                resourceModified(_modified.toArray(new ICARMAResourceReference[_modified.size()]));
            	_modified.clear();
            }
        } catch (CoreException ce) {
            ce.printStackTrace();
        }
	}
    /**
     * Hook for subclasses; by default it passes the batch to the shared
     * ResourceStateChangeListener instance.
     */
    protected void resourceModified(ICARMAResourceReference[] references) {
        ResourceStateChangeListener.getListener().resourceModified(references);
    }
    
    // Delta flags that mark a changed resource as modified
    protected static final int INTERESTING_CHANGES = 295168;
    
}
