package com.ibm.carma.ui.adapter;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.internal.AdaptableObject;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Utility methods that operate on CARMA resources. These
 * methods include mapping CARMA resource model objects (i.e., <code>CARMAResource</code>s)
 * to/from IBM i/z model objects.
 * <p>
 * @see com.ibm.carma.model.CARMAResource
 *
 */
public class ResourceUtils {
	
	/** Copyright string */
	public static final String COPYRIGHT = 
	"Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * This is a static utility class; the private constructor prevents instances.
	 */
	private ResourceUtils() {
	}
	
	// Adapts the argument object to the specified class.
	// returns null if the object could not be adapted.
	private static <T> T adaptObject(Object resource, Class<T> clazz) {
		// Adaptation goes through an AdaptableObject wrapper. A result of null means the object
		// cannot be adapted to clazz, and every public mapper here passes that null on.
		AdaptableObject adaptableObject = new AdaptableObject(resource);					
		// Asks the object for an adapted version.
		T adaptedObject = adaptableObject.getAdapter(clazz);
		return adaptedObject;
	}
		
	/**
	 * Maps the specified IBM i/z resource to a <code>CARMAResource></code>. If the 
	 * resource is not under CARMA management, <code>null</code> is returned.
	 * <p>
	 * @param resource The resource to use.
	 * @return The mapped <code>CARMAResource</code>, or <code>null</code> if unknown.
	 * @see com.ibm.carma.model.CARMAResource
	 */
	public static CARMAResource getCarmaResource(Object resource) {
		return adaptObject(resource, CARMAResource.class);
	}
		
	/**
	 * Returns the repository manager associated with the specified resource, or <code>null</code>
	 * if the resource is not associated with a repository manager.
	 * @param resource The resource to use.
	 * @return The <code>RepositoryManager</code> of the resource, or <code>null</code>.
	 * @throws com.ibm.carma.transport.NotSynchronizedException
	 * @throws CoreException
	 * @see com.ibm.carma.model.RepositoryManager
	 */
	public static RepositoryManager getCarmaRepositoryManager(Object resource) throws
			CoreException, NotSynchronizedException {
		ICARMAResourceReference resourceReference = adaptObject(resource, ICARMAResourceReference.class);
		// An unmappable resource yields null before any repository lookup. Only
		// getRepositoryManager can throw the declared exceptions.
		if (resourceReference == null) return null;
		return resourceReference.getRepositoryManager();
	}
	
	/**
	 * Maps the specified IBM i/z resource to a CARMA resource reference. If the 
	 * resource cannot be mapped <code>null</code> is returned.
	 * 
	 * @param resource The resource to use.
	 * @return The mapped <code>ICARMAResourceReference</code>, or <code>null</code> if unknown.
	 * @see #getCarmaResourceReferences(Collection)
	 * @see com.ibm.carma.ui.mapper.ICARMAResourceReference
	 */		
	public static ICARMAResourceReference getCarmaResourceReference(Object resource) {
		return adaptObject(resource, ICARMAResourceReference.class);
	}

	/**
	 * Maps a collection of IBM i/z resources to a collection of <code>ICARMAResourceReference</code>.
	 * If any of the resources cannot be mapped, their corresponding entry in the returned collection
	 * will be <code>null</code>.
	 * 
	 * @param container The resources to use.
	 * @return The collection of mapped CARMA resource references.
	 * @see #getCarmaResourceReference(Object)
	 * @see com.ibm.carma.ui.mapper.ICARMAResourceReference
	 */
	public static Collection<ICARMAResourceReference> getCarmaResourceReferences(Collection<?> container) {
		// The output keeps one entry per input, in iteration order, including null for unmappable
		// inputs, so its size always equals container.size(). A null container throws
		// NullPointerException.
		Collection<ICARMAResourceReference> references = new ArrayList<ICARMAResourceReference>(container.size());
		for (Object resource:container) {
			references.add(getCarmaResourceReference(resource));
		}
		
		return references;
	}
	
	/**
	 * Maps an array of IBM i/z resources to a collection of <code>ICARMAResourceReference</code>.
	 * If any of the resources cannot be mapped, their corresponding entry in the returned collection
	 * will be <code>null</code>.
	 * 
	 * @param container The resources to use.
	 * @return The collection of mapped CARMA resource references.
	 * @see #getCarmaResourceReference(Object)
	 * @see com.ibm.carma.ui.mapper.ICARMAResourceReference
	 */
	public static Collection<ICARMAResourceReference> getCarmaResourceReferences(Object[] container) {
		// Arrays.asList wraps the array without copying it. A null array throws
		// NullPointerException.
		return getCarmaResourceReferences(Arrays.asList(container));
	}
	
	/**
	 * Stores a CARMA resource mapping for the specified IBM i/z resource. If the resource cannot be mapped
	 * <code>null</code> is returned.
	 * 
	 * @param monitor The monitor to use.
	 * @param resource The resource to use.
	 * @param carmaResource The CARMA resource to use.
	 * @return The mapped <code>ICARMAResourceReference</code>.
	 * @see com.ibm.carma.ui.mapper.ICARMAResourceReference
	 * @see com.ibm.carma.model.CARMAResource
	 */	
	public static ICARMAResourceReference storeMapping(IProgressMonitor monitor, Object resource, CARMAResource carmaResource)
			throws CoreException {
		ICARMAResourceReference reference = getCarmaResourceReference(resource);
		// Nothing is stored for an unmappable resource, and the caller gets null instead of an
		// exception.
		if (reference == null) return null;
		
		manageReference(monitor, reference, carmaResource);
		return reference;
	}

	/**
	 * Stores a CARMA resource mapping for the specified IBM i/z resource. If the resource cannot be mapped
	 * <code>null</code> is returned.
	 * 
	 * @param monitor The monitor to use.
	 * @param resource The resource to use.
	 * @param repositoryManager The CARMA repository manager to use.
	 * @return The mapped <code>ICARMAResourceReference</code>.
	 * @see com.ibm.carma.ui.mapper.ICARMAResourceReference
	 * @see com.ibm.carma.model.RepositoryManager
	 */
	public static ICARMAResourceReference storeMapping(IProgressMonitor monitor, Object resource, RepositoryManager repositoryManager)
			throws CoreException {
		ICARMAResourceReference reference = getCarmaResourceReference(resource);
		if (reference == null) return null;
		
		manageReference(monitor, reference, repositoryManager);
		return reference;
	}
	
	/**
	 * Manages the specified resource reference.
	 * @param monitor The monitor to use.
	 * @param resourceReference The resource reference of the resource to manage.
	 * @param carmaResource The CARMA resource of the resource to manage.
	 * @throws CoreException
	 */
	public static void manageReference(IProgressMonitor monitor, ICARMAResourceReference resourceReference, CARMAResource carmaResource) throws CoreException {
		// The resource is set before manage is called, so manage works against the new mapping.
		// Any CoreException from manage propagates after the reference has already been changed.
		resourceReference.setCarmaResource(carmaResource);
		resourceReference.manage(monitor);
	}

	/**
	 * Manages the specified resource reference.
	 * @param monitor The monitor to use.
	 * @param resourceReference The resource reference of the resource to manage.
	 * @param repositoryManager The repository manager of the resource to manage.
	 * @throws CoreException
	 */
	public static void manageReference(IProgressMonitor monitor, ICARMAResourceReference resourceReference, RepositoryManager repositoryManager) throws CoreException {
		// Same order as the CARMAResource overload: bind the repository manager first, then
		// manage.
		resourceReference.setCarmaResource(repositoryManager);
		resourceReference.manage(monitor);
	}

	/**
	 * Removes a CARMA resource mapping for the specified IBM i/z resource.
	 * Does nothing if the resource cannot be mapped.
	 * 
	 * @param monitor The monitor to use.
	 * @param resource The resource to use.
	 */
	public static void removeMapping(IProgressMonitor monitor, Object resource) throws CoreException {
		ICARMAResourceReference reference = getCarmaResourceReference(resource);
		if (reference == null) return;
		
		// The cast selects the CARMAResource overload of setCarmaResource, because a bare null
		// would be ambiguous between the two overloads. The mapping is cleared before unmanage
		// runs.
		reference.setCarmaResource((CARMAResource)null);
		reference.unmanage(monitor);
	}

	/**
	 * Determines if the specified IBM i/z resource is under CARMA management or not.
	 *  
	 * @param resource The resource to use.
	 * @return <code>true</code> if the resource is managed; <code>false</code> otherwise.
	 */	
	public static boolean isManaged(Object resource) {
		ICARMAResourceReference reference = getCarmaResourceReference(resource);
		// An unmappable resource counts as unmanaged rather than as an error.
		if (reference != null)
			return reference.isManaged();
		else
			return false;
	}
}
