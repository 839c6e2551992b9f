package com.ibm.carma.ui.mapper;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.ui.action.custom.CarmaTaskMemento;

import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Represents an element that may be traversed by an <code>IReferenceVisitor</code>.
 * 
 * A <code>ICARMANavigable</code> must be able to report child elements.
 */
public interface ICARMANavigable {
  /**
   * Returns a unique name of the corresponding local resource, e.g. filesystem or database path, or null if there is none.
   * For remote resources without local counterpart the remote name must be returned.
   * 
   * @return the unique local name or null
   */
  String getLocalResourceName();
    
    /**
     * Returns the corresponding local resource, e.g. the file in the underlying filesystem or the corresponding IResource.
     * @return the corresponding local resource or null if there is none
     */
    Object getLocalResource();
    
    /**
     * For hierarchical repositories this query returns whether this resource may contain other resources.
     * @return true if this resource is a container
     */
    boolean isContainer();
    
    /**
     * For hierarchical repositories this query returns whether this resource is a member.
     * @return true if this resource is a member
     */
    boolean isMember();
    
    /**
     * Returns a collection of reference that belong to children of the associated remote resource.
     * For resources that are no containers the children are empty.
     */
    Collection<? extends ICARMANavigable> getChildren();
    
    /**
     * Let the given visitor traverse this or a child of this navigable element.
     * The filtering which nodes are to be visited is done by the visitor.
     * 
     * @param visitor the visitor to accept
     * @throws CoreException if something goes wrong
     */
    void accept(IReferenceVisitor visitor) throws CoreException;
    
    /**
     * Creates a remote resource associated with this resource.
     * The parent of the new resource is the <code>parent</code>.
     * @param monitor the progress monitor
     * @param parent parent resource
     * @param taskMemento the task memento for the create action
     * @return handle to the newly added remote resource
     * @throws CoreException if something goes wrong
     * @throws NotConnectedException if not connected to perform any adds
     * @throws UnsupportedCARMAOperationException if this operation is not supported
     */
    CARMAResource create(IProgressMonitor monitor, ResourceContainer parent, CarmaTaskMemento taskMemento) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException;

}
