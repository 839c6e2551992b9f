package com.ibm.carma.ui.mapper;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotSynchronizedException;

import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IDecoration;

/**
 * This is the 'representation' of a reference.  It acts as a collection
 * point for methods that allow the caller to access the locally stored
 * information about the model, as well as the interface used to connect
 * reference resources to model resources.
 */
public interface ICARMAResourceReference extends ICARMANavigable {

  public final static String COPYRIGHT = "Copyright Example Software Ltd 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

  /**
   * Returns CARMA id 
   * @throws CoreException
   */
  String getCARMAID() throws CoreException;
  
	/**
	 * Returns the repository manager name
	 * @throws CoreException
	 */
	String getRepositoryManagerName() throws CoreException;

	/**
	 * Returns the repository instance id
	 * @throws CoreException
	 */
	String getRepositoryInstanceID() throws CoreException;

	/**
	 * Returns the desired repository resource id
	 * @throws CoreException
	 */
	String getRemoteResourceID() throws CoreException;

	/**
	 * Returns a CARMAResource associated with this reference.  The resource is a representation of the live remote resource
	 * on the host, and must be synchronized before it can be returned.
	 * 
	 * If the CARMAResource cannot be determined by this method, null is returned.
	 * @throws CoreException
	 * @throws NotSynchronizedException 
	 */
	CARMAResource getCarmaResource() throws CoreException, NotSynchronizedException;
	
	/**
	 * Returns the appropriate RepositoryManager for the associated resource.
	 * 
	 * @return RepositoryManager if one exists and is active in the system; null otherwise.
	 * @throws CoreException
	 * @throws NotSynchronizedException if the CARMAResource has not been synched yet
	 * @see #getCarmaResource()
	 */
	RepositoryManager getRepositoryManager() throws CoreException, NotSynchronizedException;

	/**
	 * Returns the appropriate CustomActionAccepter for a resource.  
	 * @return a CustomActionAccepter instance for a resource
	 * @throws CoreException if an unhandled exception occurs during lookup of the CustomActionAccepter
	 * @throws NotSynchronizedException if the CARMAResource has not been synched yet
	 */
	public CustomActionAccepter getCustomActionAccepter() throws CoreException, NotSynchronizedException;
	
  /**
	 * Sets the CARMAResource associated with this reference to the parameter.
	 * @param carmaResource
	 * @throws CoreException
	 */
	void setCarmaResource (CARMAResource carmaResource) throws CoreException;

	/**
	 * Sets RepositoryManager 
	 * @param repositoryManager
	 * @throws CoreException
	 */
	public void setCarmaResource(RepositoryManager repositoryManager) throws CoreException;
	
	/**
	 * Returns a reference to an instance connected to a repository.
	 * @return a current reference to an instance if the instance is connected to a repository, null otherwise
	 */
	ICARMAResourceReference getInstanceReference();

	/**
	 * @see com.ibm.carma.ui.mapper.ICARMANavigable#getChildren()
	 */
	public Collection<ICARMAResourceReference> getChildren();
	
	/**
	 * Managed resources are those resources for which management is enabled.
	 */
	public void manage(IProgressMonitor monitor) throws CoreException;
	
	/**
	 * Unmanaged resources are those resources for which management is disabled.
	 */
	public void unmanage(IProgressMonitor monitor) throws CoreException;

	/**
	 * Returns true if and only if this instance is currently managed.
	 * @return whether this instance is currently managed
	 */
	public boolean isManaged();
	
	/**
	 * Return true if and only if this instance has an associated resource, i.e. carmaResource is not null.
	 */
	public boolean isAssociated();
	
	/**
	 * Decorates the given decoration for this reference if necessary.
	 * @param decoration the decoration
	 */
	public void decorate(IDecoration decoration);
}
