package com.ibm.carma.transport.internal;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAMemberVersion;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotConnectedException;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This interface exposes the methods that a transport should implement for accessing a CARMA repository.
 */
public interface RepositoryTransport extends CustomActionTransport {
    
    String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

    /**
     * Locks the remote version of a file.
     * 
     * @param monitor progress monitor for this operation
     * @param carmaContent The CARMAContent to lock within the CARMA repository.
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return lock An accepting object containing information relating to the lock created in the CARMA repository.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support operation.
     */
    public Map<String, ?> lock(IProgressMonitor monitor, CARMAContent carmaContent,
            Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;

    /**
     * Release the lock for one file.
     * 
     * @param monitor progress monitor for this operation
     * @param carmaContent The CARMAContent to unlock within the CARMA repository.
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return unlock An accepting object containing information relating to results of the unlock operation.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support operation.
     */
    public Map<String, ?> unlock(IProgressMonitor monitor, CARMAContent carmaContent,
            Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;
    
    /**
     * Checks-in the object to the CARMA repository.
     * 
     * @param monitor progress monitor for this operation
     * @param carmaContent The CARMAContent to check-in to the CARMA repository.
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return check-in An accepting object containing information relating to results of the check-in operation.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support the operation.
     */
    public Map<String, ?> checkin(IProgressMonitor monitor, CARMAContent carmaContent,
            Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;
    
    /**
     * Checks-out the object to the CARMA repository.
     * 
     * @param monitor progress monitor for this operation
     * @param carmaContent The CARMAContent to check-out to from the CARMA repository.
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return lock An accepting object containing information relating to results of the check-out operation.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support check-out.
     */
    public Map<String, ?> checkout(IProgressMonitor monitor, CARMAContent carmaContent,
            Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;
    
    /**
     * Moves a version of the file within the CARMA repository.
     * 
     * @param monitor progress monitor for this operation
     * @param carmaContent CARMAContent to move from parent container into target container.
     * @param targetContainer ResourceContainer (CARMAContainer of RepositoryInstance) to move the component into.
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return move An accepting object containing information relating to results of the move operation.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support the ability to move
     *          items between ResourceContainers.
     */
    public Map<String, ?> move(IProgressMonitor monitor, CARMAContent carmaContent,
            ResourceContainer targetContainer, Map<String, ?> otherParameters) throws CoreException,
            NotConnectedException, UnsupportedCARMAOperationException;

    
    /**
     * Copies a version of the file within the CARMA repository.
     * 
     * @param monitor progress monitor for this operation
     * @param carmaContent CARMAContent to copy from parent container.
     * @param targetContainer ResourceContainer (CARMAContainer of RepositoryInstance) to place the copy of the component into.
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return copy An accepting object containing information relating to results of the copy operation.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support the ability to copy
     *          items between ResourceContainers.
     */
    public Map<String, ?> copy(IProgressMonitor monitor, CARMAContent carmaContent,
            ResourceContainer targetContainer, Map<String, ?> otherParameters) throws CoreException,
            NotConnectedException, UnsupportedCARMAOperationException;

    /**
     * Delete a CARMAResource within the CARMA repository.
     * 
     * @param monitor progress monitor for this operation
     * @param deleteObject A CARMAResource to delete within the CARMA repository.
     * @param recursive Whether or not this delete is recursive.
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return delete An accepting object containing information relating to results of the delete operation. 
     * 
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support delete operation.
     */
    public Map<String, ?> delete(IProgressMonitor monitor, CARMAResource deleteObject, boolean recursive,
            Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;
    
    /**
     * Retrieve information about a CARMA component, such as last change data.
     * 
     * @param monitor progress monitor for this operation
     * @param carmaObject The CARMAResource to get info for.
     * @param infoName The name of the info to retrieve about the CARMAContent.
     * @param otherParameters Other options parameters that may be used in the operation.
     * 
     * @return String containing the information.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support getting information
     *          about a CARMAResource
     */
    public String getMemberInfo(IProgressMonitor monitor, CARMAResource carmaObject, String infoName,
            Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;
    
    /**
     * Set a piece of information about a CARMA component.
     * 
     * @param monitor progress monitor for this operation
     * @param carmaObject The CARMAResource to set info for.
     * @param infoName The name of the info to set.
     * @param infoVal The new value of the info.
     * @param otherParameters Other options parameters that may be used in the operation.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support this operation.
     */
    public void setMemberInfo(IProgressMonitor monitor, CARMAResource carmaObject, String infoName, String infoVal,
            Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;
    
    /**
     * Perform a refresh on a given CARMAResource. A refresh ensures that the backend repository has the latest
     * information and lets the client know. A refresh does not download any data. It may also return an object.
     * 
     * @param monitor progress monitor for this operation
     * @param resource The CARMAResource to refresh in the CARMA repository.
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return refresh An accepting object containing information relating to results of a refresh operation.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support the ability to refresh the
     *          object.
     */
    public Map<String, ?> refreshMemberInfo(IProgressMonitor monitor, CARMAResource resource,
            Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;
    
    /**
     * Find the version list for a CARMAMember. 
     * 
     * @param monitor progress monitor for this operation
     * @param findSource CARMAMember used to get the list of versions of the member.
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return contentReturn Object representing the result of a version list request.  Contents will contain List of CARMAMemberVersions and return values
     *         will contain a map containing additional information about the request relating to the findSource object. 
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support the ability to retrieve the
     *          version list of a CARMAMember
     */
    public ContentsReturn<CARMAMemberVersion> findVersionList(IProgressMonitor monitor, CARMAMember findSource,
            Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;
    
    /**
     * Find the version list for a CARMAMember. Also return attributes requested in the requestedFields parameter.
     * 
     * @param monitor progress monitor for this operation
     * @param findSource CARMAMember used to get the list of versions of the member.
     * @param requestedFields Information to return for each CARMAMemberVersion. 
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return contentReturn Object representing the result of a version list request.  Contents will contain List of CARMAMemberVersions and return values
     *         will contain a map containing additional information about the request relating to the findSource object. 
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support the ability to retrieve the
     *          version list of a CARMAMember
     */
    public ContentsReturn<CARMAMemberVersion> findVersionListWithInfo(IProgressMonitor monitor, CARMAMember findSource,
            String[] requestedFields, Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;

    /**
     * Find the objects in a CARMA container.  Should return a list of the objects in the requested container. 
     * Requests should return (if supported by CARMARepository) the following fields for each object in the
     * container: 
     *     discriminator (must be supported), 
     *     identifier, 
     *     owner, 
     *     lastModifiedDate, 
     *     lastModifiedTime.
     * 
     * <p>If a transport supports some of these attributes, then additional attributes (like alias if supported) should be
     * requested and set in the object returned.  If other attributes are required, please see the method 
     * {@link RepositoryTransport#findContainerContentsWithInfo(IProgressMonitor, String, ResourceContainer, String[], Map)}.</p> 
     * 
     * @param monitor progress monitor for this operation
     * @param discriminator Name of discriminator the container should be chosen from.
     * @param requestedContainer ResourceContainer that contents are requested for.
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return listResult List of CARMAContent objects found in container plus list of attributes related to the container.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support the ability listing contents of a CARMAContainer.
     */
    public ContentsReturn<CARMAContent> findContainerContents(IProgressMonitor monitor, String discriminator,
            ResourceContainer requestedContainer, Map<String, ?> otherParameters) throws CoreException,
            NotConnectedException, UnsupportedCARMAOperationException;
    
    /**
     * Find all the objects in a CARMA container.  Should return a list of the objects in the requested container. 
     * 
     * <p>This find SHOULD return (if supported by CARMARepository) the following fields for each object in the
     * container: 
     *     discriminator (must be supported), 
     *     identifier, 
     *     owner, 
     *     lastModifiedDate, 
     *     lastModifiedTime.
     * </p>
     * 
     * <p>
     * If a transport supports some of these attributes, then additional attributes (like alias if supported) Should be
     * requested and set in the object returned.  If just a specific set of attributes are required, then that list 
	 * can be provided via requestedFields parameter information.
     * </p>
     * 
     * 
     * @param monitor progress monitor for this operation
     * @param discriminator Name of discriminator the container should be chosen from.
     * @param requestedContainer ResourceContainer that contents are requested for.
     * @param requestedFields list of fields that should be returned for each CARMAResource
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return listResult List of CARMAContent objects found in container plus list of attributes related to the container.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository. 
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support this operation.
     */
    public ContentsReturn<CARMAContent> findContainerContentsWithInfo(IProgressMonitor monitor,
            String discriminator, ResourceContainer requestedContainer, String[] requestedFields,
            Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;
    
    /**
     * Retrieve the contents of a version from the CARMA repository.
     * 
     * @param monitor progress monitor for this operation
     * @param carmaContent The CARMAContent to get the contents of.
     * @param mapping mapping information to use
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return myInput An inputStream representing the content of the stream.  This InputStream should return the contents
     *         of the version of the remote file requested converted as appropriate into the clients encoding scheme.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support the ability to retrieve the
     *          contents of a specified version.
     */
    public CARMAInputStream getMemberContents(IProgressMonitor monitor, CARMAMember carmaContent,
            FileTransferMapping mapping, Map<String, ?> otherParameters) throws CoreException,
            NotConnectedException, UnsupportedCARMAOperationException;
    
    /**
     * Store the contents of an input stream into the contents of a CARMA member in the CARMA repository. 
     * 
     * @param monitor progress monitor for this operation
     * @param carmaContent The CARMAContent to set the contents of.
     * @param myInput InputStream to be used to set to set the contents of that version.  This inputStream must be in the current clients encoding scheme.  If the
     *        endian-ness of the underlying transport isn't the same as the clients the transport needs to handle this conversion. 
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return setter An accepting object containing information relating to results of an operation to set the contents of a CARMA version.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support the ability to set the
     *          contents of a specified version.
     */
    public Map<String, ?> setMemberContents(IProgressMonitor monitor, CARMAMember carmaContent,
            CARMAInputStream myInput, Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;

    /**
     * save a version of the CARMAMember from the CARMA repository to a file on your computer. Generally used to do
     * backups.
     * 
     * @param monitor progress monitor for this operation
     * @param carmaContent A CARMAMember representing which verison of the CARMA component to copy out.
     * @param backup A file to copy version data to.
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return backup An accepting object containing information relating to results of an operation to copy out (backup) a version of a
     *         CARMA version.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support the ability to copy out (backup) the
     *          contents of a version.
     */
    public Map<String, ?> copyToExternalContents(IProgressMonitor monitor, CARMAMember carmaContent,
            String backup, Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;

    /**
     * restore (save back in to CARMA repository) version of CARMAMember from a local file on your computer, generally
     * used for restore when something is already under-cm.
     * 
     * @param monitor progress monitor for this operation
     * @param carmaContent CARMAMember to save into as a version of the CARMA repository.
     * @param restore File containing the content of the version of CARMA component to restore.
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return restore An accepting object containing information relating to results of the operation to restore a version from the contents of a file.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support the ability to restore
     */
    public Map<String, ?> copyFromExternalContents(IProgressMonitor monitor, CARMAMember carmaContent,
            String restore, Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;
    
    /**
     * Method is used to create a new member in a Container.
     * 
     * @param monitor progress monitor for this operation
     * @param discriminator is the name of a member type knowm to CARMA repository
     * @param container The CARMAContainer that the new member is to be stored in. 
     * @param otherParameters Other options parameters that may be used in the operation.
     * 
     * @return containedMember A new CARMA member.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support the ability to create a
     *          new member in a Container.
     */
    public CARMAMember createMember(IProgressMonitor monitor, String discriminator, ResourceContainer container,
            Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;

    /**
     * Create a new container in CARMA.
     * 
     * @param monitor progress monitor for this operation
     * @param discriminator The discriminator as defined in CARMA 
     * @param parent The parent of the new CARMA container. 
     * @param otherParameters Other options parameters that may be used in the operation.
     * @return newContainer A new CARMAContainer.
     * @throws CoreException Thrown if there is a problem performing the operation.
     * @throws NotConnectedException Thrown if there is not a valid connection to the CARMA repository.
     * @throws UnsupportedCARMAOperationException Thrown if the CARMA repository does not support the ability to create a
     *          new CARMAContainer.
     */
    public CARMAContainer createContainer(IProgressMonitor monitor, String discriminator, ResourceContainer parent,
            Map<String, ?> otherParameters) throws CoreException, NotConnectedException,
            UnsupportedCARMAOperationException;
    
    
    
}
