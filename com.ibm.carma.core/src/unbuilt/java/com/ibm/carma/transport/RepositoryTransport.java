package com.ibm.carma.transport;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.ResourceContainer;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This interface provides access to the resources of a RepositoryInstance (part
 * of a CARMA implementation).
 */
public interface RepositoryTransport {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Locks the Content.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param content
	 *            the <code>CARMAContent</code> to be locked
	 * @param options
	 *            currently not used
	 * @return a Map with resultcodes.
	 * @throws CoreException
	 *             if thrown by the underlying implementation.
	 * @throws NotConnectedException
	 *             if the transport is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	Map<String, ?> lock(IProgressMonitor monitor, CARMAContent content,
			Map<String, ?> options) throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;

	/**
	 * Unlocks the content.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param content
	 *            the <code>CARMAContent</code> to be unlocked
	 * @param options
	 *            currently not used
	 * @return a Map with resultcodes.
	 * @throws CoreException
	 *             if thrown by the underlying implementation.
	 * @throws NotConnectedException
	 *             if the transport is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	Map<String, ?> unlock(IProgressMonitor monitor, CARMAContent content,
			Map<String, ?> options) throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;

	/**
	 * Checks the Content back in.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param content
	 *            the <code>CARMAContent</code> to be checked in
	 * @param options
	 *            currently not used
	 * @return a Map with resultcodes.
	 * @throws CoreException
	 *             if thrown by the underlying implementation.
	 * @throws NotConnectedException
	 *             if the transport is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	Map<String, ?> checkin(IProgressMonitor monitor, CARMAContent content,
			Map<String, ?> options) throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;

	/**
	 * Checks the Content out.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param content
	 *            the <code>CARMAContent</code> to be checked out
	 * @param options
	 *            currently not used
	 * @return a Map with resultcodes.
	 * @throws CoreException
	 *             if thrown by the underlying implementation.
	 * @throws NotConnectedException
	 *             if the transport is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	Map<String, ?> checkout(IProgressMonitor monitor, CARMAContent content,
			Map<String, ?> options) throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;

	/**
	 * Moves the content.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param content
	 *            the Content to be moved.
	 * @param destination
	 *            Destination of the Content.
	 * @param options
	 *            currently not used
	 * @return a Map with resultcodes.
	 * @throws CoreException
	 *             if thrown by the underlying implementation.
	 * @throws NotConnectedException
	 *             if the transport is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	Map<String, ?> move(IProgressMonitor monitor, CARMAContent content,
			ResourceContainer destination, Map<String, ?> options)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;

	/**
	 * Copies Content.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param content
	 *            the Content to be copied.
	 * @param destination
	 *            Destination of the Content.
	 * @param options
	 *            currently not used
	 * @return a Map with resultcodes.
	 * @throws CoreException
	 *             if thrown by the underlying implementation.
	 * @throws NotConnectedException
	 *             if the transport is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	Map<String, ?> copy(IProgressMonitor monitor, CARMAContent content,
			ResourceContainer destination, Map<String, ?> options)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;

	/**
	 * Deletes a resource.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param resource
	 *            the <code>CARMAResource</code> to be deleted
	 * @param recursive
	 *            Whether child elements should also be deleted
	 * @param options
	 *            currently not used
	 * @return a Map containing the returnvalues
	 * @throws CoreException
	 *             if thrown by the underlying implementation.
	 * @throws NotConnectedException
	 *             if the transport is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	Map<String, ?> delete(IProgressMonitor monitor, CARMAResource resource,
			boolean recursive, Map<String, ?> options) throws CoreException,
			NotConnectedException, UnsupportedCARMAOperationException;

	/**
	 * Performs an action on an object that accepts actions
	 * (e.g. <code>CARMAMember</code>s and <code>CARMAContainer</code>s).
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param cca
	 *            CustomActionAccepter instance the action is performed on
	 * @param actionId
	 *            ID of the action to be invoked
	 * @param options
	 *            parameters needed for this CarmaAction
	 * @return a Map containing the returnedvalues
	 * @throws CoreException
	 *             if the operation failed
	 * @throws NotConnectedException
	 *             if the CARMATransport is not connected or a
	 *             RepositoryInstance does not exist anymore
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	Map<String, ?> performAction(IProgressMonitor monitor,
			CustomActionAccepter cca, String actionId, Map<String, ?> options)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;

	/**
	 * Gets the value of a member attribute.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param member
	 *            the resource whose attribute is to be retrieved
	 * @param attrName
	 *            the name of the member attribute to be retrieved
	 * @param options
	 *            currently not used
	 * @return the attribute value
	 * @throws CoreException
	 *             if thrown by the underlying implementation.
	 * @throws NotConnectedException
	 *             if the transport is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	String getMemberInfo(IProgressMonitor monitor, CARMAResource member,
			String attrName, Map<String, ?> options) throws CoreException,
			NotConnectedException, UnsupportedCARMAOperationException;

	/**
	 * Sets the value of a member attribute.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param member
	 *            the resource whose attribute is to be set
	 * @param attrName
	 *            the name of the member attribute to be set
	 * @param value
	 *            new value of the member attribute
	 * @param options
	 *            currently not used
	 * @throws CoreException
	 *             if thrown by the underlying implementation.
	 * @throws NotConnectedException
	 *             if the transport is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	void setMemberInfo(IProgressMonitor monitor, CARMAResource member,
			String attrName, String value, Map<String, ?> options)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;

	/**
	 * Gets the status of the provided resource.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param member
	 *            the resource whose status attributes are to be retrieved
	 * @param options
	 *            currently not used
	 * @return a Map containing the statusattributes just read
	 * @throws CoreException
	 *             if thrown by the underlying implementation.
	 * @throws NotConnectedException
	 *             if the transport is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	Map<String, ?> refreshMemberInfo(IProgressMonitor monitor,
			CARMAResource member, Map<String, ?> options) throws CoreException,
			NotConnectedException, UnsupportedCARMAOperationException;

	/**
	 * Finds the resources stored in a <code>ResourceContainer</code> which
	 * match a provided filter.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param filter
	 *            a filter specifying which resources to include in the result
	 * @param container
	 *            the <code>ResourceContainer</code> to search
	 * @param options
	 *            currently not used
	 * @return a ContentsReturn holding the list of resources and the return
	 *         values
	 * @throws CoreException
	 *             if thrown by the underlying implementation.
	 * @throws NotConnectedException
	 *             if the transport is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	ContentsReturn<CARMAContent> findContainerContents(
			IProgressMonitor monitor, String filter,
			ResourceContainer container, Map<String, ?> options)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;

	/**
	 * Finds the resources stored in a <code>ResourceContainer</code> which
	 * match a provided filter. The elements in the list will be enriched with
	 * the informationattributes defined by <code>infoNames</code>.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param filter
	 *            a filter specifying which resources to include in the result
	 * @param container
	 *            the <code>ResourceContainer</code> to search
	 * @param infoNames
	 *            the names of the information attributes with which the returned
	 *            <code>CARMAContent</code> objects will be filled
	 * @param options
	 *            currently not used
	 * @return a ContentsReturn holding the list of resources and the return
	 *         values
	 * @throws CoreException
	 *             if thrown by the underlying implementation.
	 * @throws NotConnectedException
	 *             if the transport is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	ContentsReturn<CARMAContent> findContainerContentsWithInfo(
			IProgressMonitor monitor, String filter,
			ResourceContainer container, String[] infoNames,
			Map<String, ?> options) throws CoreException,
			NotConnectedException, UnsupportedCARMAOperationException;

	/**
	 * Reads the Contents of a <code>CARMAMember</code> object.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param member
	 *            the <code>CARMAMember</code> from which data is to be read
	 * @param mapping
	 *            the FileTransferMapping that will be applied to the stream
	 * @param options
	 *            currently not used
	 * @return the CARMAInputStream
	 * @throws CoreException
	 *             if thrown by the underlying implementation.
	 * @throws NotConnectedException
	 *             if the transport is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	CARMAInputStream getMemberContents(IProgressMonitor monitor,
			CARMAMember member, FileTransferMapping mapping,
			Map<String, ?> options) throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;

	/**
	 * Writes data to a <code>CARMAMember</code>.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param member
	 *            the <code>CARMAMember</code> to which the data read from
	 *            <code>stream</code> will be written
	 * @param stream
	 *            input stream to supply the data to be written to this member
	 * @param options
	 *            currently not used
	 * @return The returnvalues from the call.
	 * @throws CoreException
	 *             if thrown by the underlying implementation.
	 * @throws NotConnectedException
	 *             if the transport is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	Map<String, ?> setMemberContents(IProgressMonitor monitor,
			CARMAMember member, CARMAInputStream stream, Map<String, ?> options)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;

	/**
	 * Makes a local copy of the <code>CARMAMember</code> available at an
	 * externally-accessible path.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param member
	 *            the <code>CARMAMember</code> which is to be copied
	 * @param localPath
	 *            a path where the contents of
	 *            <code>member</code> should be copied to
	 * @param options
	 *            currently not used
	 * @return a Map containing the return information
	 * @throws CoreException
	 *             if the copy failed
	 * @throws NotConnectedException
	 *             if the CARMA is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	Map<String, ?> copyToExternalContents(IProgressMonitor monitor,
			CARMAMember member, String localPath, Map<String, ?> options)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;

	/**
	 * Uploads the contents of a file to a <code>CARMAMember</code>.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param member
	 *            the <code>CARMAMember</code> to which the contents of the
	 *            file will be copied
	 * @param localPath
	 *            the path to the file whose contents are to be copied
	 * @param options
	 *            currently not used
	 * @return a Map containing the return information
	 * @throws CoreException
	 *             if the copy failed
	 * @throws NotConnectedException
	 *             if the CARMA is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	Map<String, ?> copyFromExternalContents(IProgressMonitor monitor,
			CARMAMember member, String localPath, Map<String, ?> options)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;

	/**
	 * Create a new member in the repository.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param id
	 *            the name of the newly created <code>CARMAMember</code>
	 * @param parentContainer
	 *            the destination under which the new member will become visible
	 * @param options
	 *            currently not used
	 * @return the new member
	 * @throws CoreException
	 *             if the creation failed
	 * @throws NotConnectedException
	 *             if the CARMA is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	CARMAMember createMember(IProgressMonitor monitor, String id,
			ResourceContainer parentContainer, Map<String, ?> options)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;

	/**
	 * Create a new container in this repository.
	 * 
	 * @param monitor
	 *            a progress monitor through which progress information is
	 *            reported
	 * @param id
	 *            the ID of the newly created <code>CARMAContainer</code>
	 * @param parentContainer
	 *            the destination which will contain the newly created Container
	 * @param options
	 *            currently not used
	 * @return the newly created container
	 * @throws CoreException
	 *             if the creation failed
	 * @throws NotConnectedException
	 *             if the CARMA is not connected
	 * @throws UnsupportedCARMAOperationException
	 *             if an unknown option was provided
	 */
	CARMAContainer createContainer(IProgressMonitor monitor, String id,
			ResourceContainer parentContainer, Map<String, ?> options)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException;
}
