/*
 * Wraps a physical z/OS resource as a navigable CARMA reference that has no workspace mapping.
 * create adds a member with the resource's name under a CARMA container and copies the host
 * content into it. getChildren wraps each member of a physical container in a new reference, and
 * accept walks that tree depth first starting from this reference. Container and member status
 * come from the resource's runtime type.
 */
package com.ibm.carma.ui.ftt.mapper;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.action.custom.CarmaTaskMemento;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.ftt.util.CopyUtil;
import com.ibm.carma.ui.ftt.util.FTTUtils;
import com.ibm.carma.ui.mapper.ICARMANavigable;
import com.ibm.carma.ui.mapper.IReferenceVisitor;
import com.ibm.ftt.resources.core.physical.IPhysicalContainer;
import com.ibm.ftt.resources.core.physical.IPhysicalFile;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

public class MVSResourceReference implements ICARMANavigable {
	private IZOSResource _resource;
	
	public MVSResourceReference(MVSFileResource resource) {
		// The MVSFileResource form just unwraps to its z/OS resource.
		this(resource.getZOSResource());
	}
	
	public MVSResourceReference(IZOSResource resource) {
		_resource = resource;
	}

    public CARMAResource create(IProgressMonitor monitor,
            ResourceContainer parentContainer, CarmaTaskMemento memento) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException 
    {
        // Progress is split evenly: 100 units for creating the member and 100 for copying its
        // content.
        monitor.beginTask("", 200); //$NON-NLS-1$
        CARMAResource result = null;
        try {  
            result = parentContainer.createMember(
                    new SubProgressMonitor(monitor, 100),
                    _resource.getName(),
                    CustomActionUtil.getCustomParametersForTask(memento, parentContainer, "carma.container.create.member")); //$NON-NLS-1$
            CopyUtil.copyFromWithFallback(memento, (CARMAMember) result, FTTUtils.getHostName(_resource),
                    new SubProgressMonitor(monitor, 100));          
        }
        catch (NotSynchronizedException nse) {
            // A NotSynchronizedException from creation or copying returns null, and done still
            // runs in the finally block.
            return null;
        }
        finally {
            monitor.done();
        }
        return result;
    }	

	public Collection<ICARMANavigable> getChildren() {
		if (isContainer()) {
            // Each member is cast to IZOSResource. New wrappers are built on every call, so
            // repeated calls return different objects.
            List children = ((IPhysicalContainer)_resource).getMembers();
			List<ICARMANavigable> returned = new ArrayList<ICARMANavigable>(children.size());
			for (Object child : children) {
				returned.add(new MVSResourceReference((IZOSResource)child));
			}
			return returned;
		}
		else {
			// Non-containers return null, not an empty list.
			return null;
		}	}

	public Object getLocalResource() {
		return _resource;
	}

	public String getLocalResourceName() {
		return _resource.getName();
	}

	public boolean isContainer() {
		// A resource that implements neither interface counts as neither a container nor a member.
		return _resource instanceof IPhysicalContainer;
	}

	public boolean isMember() {
		return _resource instanceof IPhysicalFile;
	}
	
    public void accept(IReferenceVisitor visitor) throws CoreException 
    {
        doVisit(this, visitor);
    }
    
    /**
     * Pruning walk: a false from visit skips that node's subtree, and only containers are asked
     * for children. It is static and is started from this, so the tree it covers is the one built
     * by getChildren.
     */
    private static void doVisit(ICARMANavigable current, IReferenceVisitor visitor) throws CoreException {
        if (!visitor.visit(current)) {
            return;
        }

        if (current.isContainer()) {
            for (ICARMANavigable child : current.getChildren()) {
                doVisit(child, visitor);
            }
        }
        else {
            return;
        }
    }	
}
