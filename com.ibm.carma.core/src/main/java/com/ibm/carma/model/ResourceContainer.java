package com.ibm.carma.model;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;

/**
 * <code>ResourceContainer</code> is the top level abstract class representing
 * any container for <code>CARMAResource</code> objects.
 * @model abstract="true" required="true"
 */
public interface ResourceContainer extends CARMAResource, Filterable {
	String copyright = "5724-T07 Copyright IBM Corporation 2005, 2010. "; //$NON-NLS-1$

    /**
     * This constant can be used with
     * {@link #findResource(String, int)} to set the depth of a find 
     * operation to be infinite for running a search on all children (and
     * their children) from the current <code>ResourceContainer</code>.
     */
    int INFINITE_DEPTH = -1;

	/**
	 * Returns the list of <code>CARMAResource</code> objects contained
	 * by this container.
	 * @return the list of <code>CARMAResource</code> objects contained
	 * by this container
	 * 
	 * @model ordered="false" type="CARMAResource" containment="true"  opposite="parent" transient="true"
	 * @throws NotSynchronizedException if this container is
	 *      not synchronized.
	 * @generated not
	 */
	EList getContainerContents() throws NotSynchronizedException;

	/**
	 * Returns whether the value of the '{@link com.ibm.carma.model.ResourceContainer#getContainerContents <em>Container Contents</em>}' feature has been set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Container Contents</em>' feature has been set.
	 * @see com.ibm.carma.model.ResourceContainer#getContainerContents
	 * @generated
	 */
	boolean isSetContainerContents();

	/**
	 * Creates a member with the given name in this container.
	 * 
	 * @model
	 */
	CARMAMember createMember(IProgressMonitor progress, 
	        String name, 
	        Object[] options)
	        throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;
	
	 /**
	 * Creates a temporary member with the given name in this container.
	 * 
	 * @model
	 */
	CARMAMember createTempMember(IProgressMonitor progress, 
	        String name, 
	        Object[] options)
	        throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;

	/**
     * Creates a member with the given name and contents in this container.
     * 
	 * @model
	 */
	CARMAMember createMemberWithContents(IProgressMonitor progress, 
	        String name, 
	        InputStream istream, 
	        String type,
	        Boolean binary, 
	        Object[] options)
	        throws CoreException, NotConnectedException, UnsupportedCARMAOperationException;

	/**
	 * Creates a container below this one.
	 * 
	 * @param progress The progress object which receives state changes during
	 *        the course of the execution of the submitted task.
	 * @param uri The URI for the container to create
	 * @param options The options accepted by this method.
	 * @return The <code>CARMAContainer</code> for this newly created container
	 *
	 * @throws CoreException if the container could not be created
	 * 
	 * @model 
	 */
	CARMAContainer createContainer(IProgressMonitor progress,
	        String uri, 
	        Object[] options)
	        throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;

	/**
	 * Returns the first direct child or sub-child of this 
	 * <code>ResourceContainer</code> that has the specified <code>uri</code>
	 * from the <code>depth</code> levels down from this node.
	 * 
	 * @param uri
	 * @param depth the number of levels down from this node where the search
	 *      will go to
	 * @return the first direct child or sub-child of this
	 *   <code>ResourceContainer</code>
	 * @throws NotSynchronizedException if the <code>ResourceContainer</code>
	 *      is not synchronized yet.
	 * @throws CoreException if the resources under this resource container
	 *    could not be found.
	 * @model depthDataType="com.ibm.carma.model.Depth"
	 */
	CARMAContent findResource(String uri, int depth) throws NotSynchronizedException, CoreException;
}
