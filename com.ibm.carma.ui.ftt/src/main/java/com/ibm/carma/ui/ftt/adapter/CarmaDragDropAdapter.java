/*
 * Lets RSE drop MVS data sets onto CARMA resources and copy them into a CARMA container, while
 * refusing any drag out of CARMA. getContainerTarget resolves each drop target: a member maps to
 * its parent container, and anything else is cast to a container. doDrop wraps each
 * MVSFileResource source in an MVSResourceReference and passes it to performResourceCopy, which
 * schedules a CopyResourcesJob. The copy therefore runs in the background after doDrop has already
 * returned null. canDrop and validateDrop use the same target test, so the target check that
 * accepts a drop is the one that runs it.
 */
package com.ibm.carma.ui.ftt.adapter;

import com.ibm.carma.internal.util.FileUtils;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.ftt.Policy;
import com.ibm.carma.ui.ftt.mapper.MVSResourceReference;
import com.ibm.carma.ui.job.CopyResourcesJob;
import com.ibm.carma.ui.mapper.ICARMANavigable;
import com.ibm.ftt.resources.zos.model.MVSFileResource;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.rse.core.model.ISystemResourceSet;
import org.eclipse.rse.core.model.SystemRemoteResourceSet;
import org.eclipse.rse.core.subsystems.ISystemDragDropAdapter;
import org.eclipse.rse.core.subsystems.SubSystem;

/**
 * this class allows CARMA to better interact with the FTT components (dataset, data-containers for example).
 * <p>This class enables cut-and-paste and drag-and-drop from an MVS resource into a CARMA resource.
 */
public class CarmaDragDropAdapter implements ISystemDragDropAdapter { 
	
	private final String SEPERATOR = "/";
	
	/**
	 * CARMA content is never offered for dragging, so the doDrag methods below only return null.
	 */
	public boolean canDrag(Object element) {
		return false;
	}
	
	public boolean canDrag(SystemRemoteResourceSet elements) {
		return false;
	}

	public Object doDrag(Object element, boolean sameSystemType,
			IProgressMonitor monitor) {
		return null;
	}

	public ISystemResourceSet doDrag(SystemRemoteResourceSet set,
			IProgressMonitor monitor) {
		return null;
	}

	/**
	 * A target qualifies only if it is a CARMAResource whose container resolves to non-null. A
	 * member that is not a CARMAContent, or whose container is null, fails here.
	 */
	public boolean canDrop(Object element) {
		if(element instanceof CARMAResource && (getContainerTarget((CARMAResource)element)!=null)) return true;
		else return false;
	}

	public Object doDrop(Object src, Object target, boolean sameSystemType, boolean sameSystem,
			int srcType, IProgressMonitor monitor) {
		if(!canDrop(target)) return null; //target object can not support drop operation
		
		//copy the MVS resource into the CARMA container
		if(src instanceof MVSFileResource){
			// Sources other than MVSFileResource are ignored without error. Each accepted source
			// starts its own copy job.
			ICARMANavigable reference = new MVSResourceReference((MVSFileResource)src);
			performResourceCopy((CARMAResource)target, reference);
		}
		
		// At this point the copy has only been scheduled, not finished.
		return null;
	}

	public ISystemResourceSet doDrop(ISystemResourceSet fromSet,
			Object target, boolean sameSystemType, boolean sameSystem, int srcType,
			IProgressMonitor monitor) {
		// Each source is dropped on its own, so a set of three data sets schedules three separate
		// CopyResourcesJobs.
		for (Object src : fromSet.getResourceSet()) {
			doDrop(src, target, sameSystemType, sameSystem, srcType, monitor);
		}
		return null;
	}

	public boolean validateDrop(Object src, Object target, boolean sameSystem) {
		if(!canDrop(target)) return false;
		
		Policy.debug(this, "Attempting to drop["+target.getClass()+"]: "+target, null);//$NON-NLS-1$
		
		if(src instanceof MVSFileResource){
			return true; //this is a Physical dataset - we can drop it into CARMA
		}
		return false;
	}

	public boolean validateDrop(ISystemResourceSet srcSet, Object target,
			boolean sameSystem) {
		// One unacceptable source rejects the whole set, while an empty set is accepted.
		for (Object src : srcSet.getResourceSet()) {
			if(!validateDrop(src, target, sameSystem) ) return false;
		}
		return true;
	}
	
	public SubSystem getSubSystem(Object element) {
		return null;
	}
	
	public String getAbsoluteName(Object object) {		
	    if (object instanceof EObject) 
	   	{
	        EObject obj = (EObject)object;
	        // The path starts with the object's own escaped ID, and each ancestor's ID is
	        // prepended with a separator. For an object M inside C inside R, the result is /R/C/M.
	        // Inputs that are not EObjects have no absolute name.
	        StringBuffer localPath = new StringBuffer(SEPERATOR).append(FileUtils.escapeMemberIdForFilename(EcoreUtil.getID(obj)));

	        EObject current = obj.eContainer();
	        //drill up
	        while (current != null)
	        {
	        	localPath.insert(0, FileUtils.escapeMemberIdForFilename(EcoreUtil.getID(current))).insert(0, SEPERATOR);
	        	current = current.eContainer();
	        }
	        return localPath.toString();
	    }
	    return null;
	}
	


	/**
	 * Convenience form that wraps a single source in a singleton collection.
	 */
	protected void performResourceCopy(CARMAResource target, ICARMANavigable source) {
		performResourceCopy(target, Collections.singleton(source));
    }
    
    protected void performResourceCopy(CARMAResource target, Collection<ICARMANavigable> sources) {
       	//resolve the container to copy into
    	ResourceContainer container = getContainerTarget(target);

       	// The job gets the resolved container. When reached through doDrop, canDrop has already
       	// checked that this container is non-null.
       	CopyResourcesJob job = new CopyResourcesJob(CarmaUIPlugin.getResourceString("copyResources_job"),container,sources); //$NON-NLS-1$
       	job.schedule();
    }

    protected ResourceContainer getContainerTarget(CARMAResource target )
    {
        // The new RuntimeException is only handed to the debug call as a throwable; it is not
        // thrown.
        Policy.debug(this,"Drop target = "+target,new RuntimeException());//$NON-NLS-1$

        //a member is dropped into its parent container
        if(target instanceof CARMAMember ){
            return getParentContainer(target); 
        } else {
            return (ResourceContainer)target;
        }
    }
    private ResourceContainer getParentContainer(CARMAResource resource)
    {
        // Only a CARMAContent knows its container. Any other resource yields null, which makes
        // canDrop reject the drop.
        if (resource instanceof CARMAContent){
            return ((CARMAContent)resource).getContainer();
        }else{
            return null;
        }
    }
}
