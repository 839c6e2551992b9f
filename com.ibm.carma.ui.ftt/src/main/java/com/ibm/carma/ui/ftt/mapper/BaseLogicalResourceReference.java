/*
 * Shares the bookkeeping for references to a logical z/OS subproject or partitioned data set. The
 * logical resource is kept here, and a workspace resource is passed up to ResourceReference as the
 * mapping. Children come from the resource's cached child list and are turned into CARMA
 * references through ResourceUtils. accept walks a tree depth first, but it starts from the
 * reference that ResourceUtils returns for the held resource, not from this object.
 */
package com.ibm.carma.ui.ftt.mapper;

import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.ftt.util.FTTUtils;
import com.ibm.carma.ui.internal.mapper.ResourceReference;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.carma.ui.mapper.IReferenceVisitor;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSPartitionedDataSet;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSResource;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSSubProject;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Base class for logical subproject and partitioned dataset references 
 */
public abstract class BaseLogicalResourceReference<T extends ILogicalResource> extends ResourceReference {
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * The local resource being referred to - either a logical sub project
     * or logical partitioned data set.
     */
	private T resource;

	/**
	 * Constructor. Creates a simple reference.
	 */
	public BaseLogicalResourceReference(T resource) {
	    // The one-argument form requires the resource to be an LZOSResource, because the cast is
	    // needed to get the mapping from getEFSResource. Any other ILogicalResource fails here
	    // with a ClassCastException.
	    this(resource, ((LZOSResource) resource).getEFSResource());
	}
    
	/**
	 * Constructor
	 */
	public BaseLogicalResourceReference(T resource, IResource mapping) {	    
		super(mapping);
		this.resource = resource;
	}

    public String getLocalResourceName() {
        // The name comes from FTTUtils.getHostName, not from the logical resource's own name.
        // LogicalSubprojectReference overrides this to use the logical name.
        return FTTUtils.getHostName(resource);
    }

	public T getLocalResource() {
		return resource;
	}

	/**
	 * Returns null, not an empty collection, when this reference is not a container.
	 */
	public Collection<ICARMAResourceReference> getChildren() {
		if (isContainer()) {
			// Only two concrete types are handled: anything that is not an LZOSPartitionedDataSet
			// is cast to LZOSSubProject.
			@SuppressWarnings("unchecked")
            List<LZOSResource> children = (resource instanceof LZOSPartitionedDataSet) 
                ? ((LZOSPartitionedDataSet)resource).getCachedChildren() 
                        : ((LZOSSubProject)resource).getCachedChildren();
            return ResourceUtils.getCarmaResourceReferences(children);
		}
		else
			return null;
	}

    public void accept(IReferenceVisitor visitor) throws CoreException 
    {
        doVisit(ResourceUtils.getCarmaResourceReference(resource), visitor);
    }
    
    /**
     * Pre-order walk. A false from visit prunes that node's whole subtree, and leaves end the
     * recursion, so getChildren is only asked of containers.
     */
    private void doVisit(ICARMAResourceReference current, IReferenceVisitor visitor) throws CoreException {
        if (!visitor.visit(current)) {
            return;
        }

        if (current.isContainer()) {
            for (ICARMAResourceReference child : current.getChildren()) {
                doVisit(child, visitor);
            }
        }
        else {
            return;
        }

    }    
}
