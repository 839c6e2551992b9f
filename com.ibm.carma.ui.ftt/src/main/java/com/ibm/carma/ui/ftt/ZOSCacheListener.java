/*
 * Watches workspace content changes inside the z/OS cache project and, for each changed file,
 * touches the workspace resources that stand for the same remote data. resourceChanged walks the
 * delta and collects existing resources in the cache project whose content changed, then hands the
 * list to a ResourceToucher job. The job maps each file to a model object, either from its
 * remote-edit properties or by rebuilding a z/OS identifier from its cache path. From that object
 * it reaches the physical resource's subscribers and touches every existing resource mapped from
 * each logical subscriber.
 */
package com.ibm.carma.ui.ftt;

import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.resources.core.IResourcePublisher;
import com.ibm.ftt.resources.core.IResourceSubscription;
import com.ibm.ftt.resources.core.ResourcesCorePlugin;
import com.ibm.ftt.resources.core.factory.IPhysicalResourceFinder;
import com.ibm.ftt.resources.core.impl.CacheManager;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.PBSystemIFileProperties;
import com.ibm.ftt.resources.zos.zosfactory.IZOSResourceIdentifier;
import com.ibm.ftt.resources.zos.zosfactory.impl.ZOSResourceIdentifierUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.team.internal.ui.Utils;

/**
 * This class listens to file modification events occurring within the z/OS cache
 * folder.  When files are detected changing a search is performed to see if any
 * virtual folders require updates to reflect the changes.
 * 
 */
public class ZOSCacheListener implements IResourceChangeListener {

	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Workspace job that does the touching outside the change notification, where the workspace
	 * tree may not be modified; it reads the list it is given only in runInWorkspace.
	 */
	class ResourceToucher extends WorkspaceJob {
		
		private List<IResource> _resources = null;
		
		public ResourceToucher(List<IResource> resources){
			super(""); //$NON-NLS-1$
			_resources = resources;
		}
		
		/**
		 * A null model object is ignored silently; an object that is neither logical nor physical
		 * reaches the error log below. Only subscribers that are logical resources are followed,
		 * and other subscriber kinds are skipped.
		 */
		private void processModelObject(Object modelObject, IProgressMonitor monitor){
			if(modelObject == null){
				return;
			}			
			
			IPhysicalResource resource = null;
					
			if(modelObject instanceof ILogicalResource){
				resource = ((ILogicalResource)modelObject).getPhysicalResource();
			}
			else if(modelObject instanceof IPhysicalResource){
				resource = (IPhysicalResource)modelObject;
			}
			
			if(resource != null){
				Policy.debug(this, "The physical resource "+resource.getFullPath()+" has changed.", null);//$NON-NLS-1$//$NON-NLS-2$
				
				IResourcePublisher publisher = resource.getResourcePublisher();
				if(publisher == null){
					Policy.logError("Missing publisher for " + resource.getFullPath(), new RuntimeException()); //$NON-NLS-1$
				}
				else {
					List subscriptions = publisher.getSubscriptions();
					if(subscriptions == null){
						Policy.logError("Missing subscriptions for " + resource.getFullPath(), new RuntimeException()); //$NON-NLS-1$
					}
					else {
						Iterator iterator = subscriptions.iterator();
						while(iterator.hasNext()){
							IResourceSubscription subscription = (IResourceSubscription)iterator.next();
							Object subscriber = subscription.getSubscriber();
							
							if(subscriber instanceof ILogicalResource){
								ILogicalResource logicalResource = (ILogicalResource)subscriber;
								processLogicalResource(logicalResource, monitor);
							}
						}
					}
				}				
			}
			else {
				Policy.logError("Could not locate Physical Resource during save", new RuntimeException()); //$NON-NLS-1$
			}
		}
		
		
		/**
		 * Touches each existing resource contributed by the logical resource's ResourceMapping;
		 * touching bumps the modification stamp and fires a new change event. A CoreException is
		 * logged and ends the loop for this resource, but the caller goes on with the next
		 * subscriber.
		 */
		private void processLogicalResource(ILogicalResource resource, IProgressMonitor monitor){
			try {
				ResourceMapping mapping = (ResourceMapping) resource.getAdapter(ResourceMapping.class);
				if (mapping != null) {					
					for (IResource actualProjectResource: Utils.getContributedResources(new Object[] { mapping })) {
						if (actualProjectResource != null && actualProjectResource.exists()) {
							actualProjectResource.touch(monitor);
						}
					}
				}							
			}
			catch(CoreException ce){
				//Log this
				Policy.logError("Error updating tracking information for CARMA tracking information", ce); //$NON-NLS-1$
			}			
		}				
		
		/**
		 * Each resource is handled independently, and the job returns OK even when lookups fail,
		 * since failures only reach the log.
		 */
		@Override
		public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
	
			IPhysicalResourceFinder finder = ResourcesCorePlugin.getPhysicalResourceFinder("zos"); //$NON-NLS-1$
	
			for(IResource child : _resources){
				PBSystemIFileProperties properties = new PBSystemIFileProperties(child);
				Object modelObject = properties.getRemoteEditObject();

				// Fallback for a file with no remote edit object: only files under the cache
				// folder are resolved from their path.
				if(modelObject == null && child.getType() == IResource.FILE && 
						CacheManager.getCacheFolder().getFullPath().isPrefixOf(child.getFullPath())){
					// Dropping the first two segments and the extension turns /P/C/S/T/D/M.ext
					// into S/T/D/M, giving system S, data set D and member M.
					IPath physicalPath = child.getFullPath().removeFirstSegments(2).removeFileExtension();
					
					String systemName = physicalPath.segment(0);
					String dataSetName = physicalPath.segment(2);					
					String memberName = null;
					
					//Not the best way to check for this but in non-pds data sets the segment is
					//just the dataset name
					if (physicalPath.segmentCount() == 4) {
						memberName = physicalPath.segment(3);
					}
					
					IZOSResourceIdentifier identifier = ZOSResourceIdentifierUtility.createZOSResourceIdentifier();
					if(systemName != null){
						identifier.setSystem(systemName);
						identifier.setDataSetName(dataSetName);
						identifier.setMemberName(memberName);
						modelObject = finder.findPhysicalResource(
								identifier);
					}
				}
				
				processModelObject(modelObject, monitor);
			}
			
			return Status.OK_STATUS;
		}
		
	}
	
	/**
	 * A delta whose flags lack CONTENT, such as a markers-only change, is ignored.
	 */
	private final static int INTERESTING_CHANGES = IResourceDelta.CONTENT;

	public void resourceChanged(IResourceChangeEvent event) {
		try {
			final List<IResource> modified = new ArrayList<IResource>();

			event.getDelta().accept(new IResourceDeltaVisitor() {
				public boolean visit(IResourceDelta delta) throws CoreException {
					IResource r = delta.getResource();
					
					IProject project = delta.getResource().getProject();
					// The workspace root has no project; returning true lets the visitor descend
					// into the projects.
					if(project == null){
						return true;
					}
					// Returning false prunes the subtree of a closed project and of every project
					// other than the cache project.
					if(!project.isAccessible()){
						return false;
					}
					if(!project.equals(CacheManager.getProject())){
						return false;
					}
						
					// Added and removed resources are not collected, nor are changed resources
					// that no longer exist.
					if (delta.getKind() == IResourceDelta.CHANGED && r.exists()) {
						if ((delta.getFlags() & INTERESTING_CHANGES) != 0) {
							modified.add(r);
						}
					}
					return true;
				}

			});
			
			// The touching runs in a job because a listener may not modify the workspace during
			// notification; an event without content changes schedules nothing.
			if(!modified.isEmpty()){
				ResourceToucher toucher = new ResourceToucher(modified);
				toucher.schedule();
			}			
		}
		catch(CoreException ce){
			// If the delta walk fails, the error is printed and nothing from this event is
			// touched.
			ce.printStackTrace();
		}	
	}
}
