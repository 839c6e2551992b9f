package com.ibm.carma.model;

import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;

import java.util.Date;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;

/**
 * A manager of configuration management repositories. It is connected to its
 * children, the <code>RepositoryInstance</code> objects.<br> 
 * <br> It is not necessary to construct
 * <code>RepositoryManager</code> but they can be found from the singleton
 * <code>CARMA</code> object.
 * 
 * @see CARMA The singleton CARMA object linked to the root in the model
 * 
 * @model
 */
public interface RepositoryManager extends Filterable, CustomActionAccepter, TransportConnectionListener
{
	String copyright = "5724-T07 Copyright IBM Corporation 2005, 2010. "; //$NON-NLS-1$

    /**
     * Returns a <code>String</code> to denote the primary identification 
     * for this particular type of <code>RepositoryManager</code>. It is
     * <b>not required</b> to be unique.
     *
     * @return a <code>String</code> that is the primary identification for 
     *   this particular type of <code>RepositoryManager</code>.
     * 
     * @model unique="false" default="" required="true"
     */
	String getManagerId();

	/**
     * Returns a secondary identification of the application or installation of
     * this manager.
     *
     * @return a secondary identification of the application or installation of
     * this manager.
     * 
     * @model unique="false" default="" required="true"
     */
	String getUniqueId();

	/**
     * Returns the name for this manager.
     *
     * @return the name for this manager.
     * 
     * @model unique="false" default="" required="true"
     */
	String getName();

	/**
     * Returns the version of this <code>RepositoryManager</code>.
     *
     * @return the version of this <code>RepositoryManager</code>.
     * 
     * @model unique="false" default="" required="true"
     */
	String getVersion();

	/**
	 * Returns the <code>String</code> representation for the level of this
	 * <code>RepositoryManager</code>.
	 * 
	 * @return the <code>String</code> representation for the level of this
	 *         <code>RepositoryManager</code>.
	 * @model unique="false" default="" required="true"
	 */
	String getLevel();

	/**
     * Returns the description of this <code>RepositoryManager</code>.
     *
     * @return the description of this <code>RepositoryManager</code>.
     * 
     * @see com.ibm.carma.model.RepositoryManager#getName()
     * @see com.ibm.carma.model.RepositoryManager#getVersion()
     * @see com.ibm.carma.model.RepositoryManager#getLevel()
     */
	String getDescription();

    /**
     * Returns a <code>Date</code> object identifying the time that
     * the <code>RepositoryManager</code> was last refreshed.
     *
     * @return a <code>Date</code> object identifying the time that
     * the <code>RepositoryManager</code> was last refreshed.
     * 
     * @model unique="false"
     */
	Date getLastRefreshTime();

	/**
	 * Returns the list of <code>RepositoryInstance</code> that are 
	 * currently managed by this <code>RepositoryManager</code>.
	 *
     * @return the list of <code>RepositoryInstance</code> that are 
     * currently managed by this <code>RepositoryManager</code>.
     * 
	 * @model ordered="false"  type="RepositoryInstance" containment="true" transient="true" opposite="repositoryManager"
	 * @throws NotSynchronizedException if this repository manager is
	 *      not synchronized.
	 * @generated not
	 */
	EList getRepositoryInstances() throws NotSynchronizedException;

	/**
	 * Returns whether the value of the '{@link com.ibm.carma.model.RepositoryManager#getRepositoryInstances <em>Repository Instances</em>}' feature has been set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Repository Instances</em>' feature has been set.
	 * @see com.ibm.carma.model.RepositoryManager#getRepositoryInstances
	 * @generated
	 */
	boolean isSetRepositoryInstances();

	/**
	 * Returns the list of actions that are supported directly by this 
	 * <code>RepositoryManager</code>.
	 *
     * @return the list of actions that are supported directly by this 
     * <code>RepositoryManager</code>.
     * 
	 * @model ordered="false"  type="Action" containment="true" transient="true" opposite="parentManager"
	 * @throws NotSynchronizedException if this repository manager is
	 *      not synchronized.
	 * @generated not
	 */
	EList getActions() throws NotSynchronizedException;

	/**
	 * Returns whether the value of the '{@link com.ibm.carma.model.RepositoryManager#getActions <em>Actions</em>}' feature has been set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Actions</em>' feature has been set.
	 * @see com.ibm.carma.model.RepositoryManager#getActions
	 * @generated
	 */
	boolean isSetActions();

	/**
	 * Returns the fields that this <code>RepositoryManager</code> supports.
	 * @return the fields that this <code>RepositoryManager</code> supports.
	 * 
	 * @model ordered="false"  type="Field" containment="true" transient="true" opposite="parentManager"
	 * @throws NotSynchronizedException if this repository manager is
	 *      not synchronized.
	 * @generated
	 */
	EList getFields() throws NotSynchronizedException;

	

	/**
	 * Returns whether the value of the '{@link com.ibm.carma.model.RepositoryManager#getFields <em>Fields</em>}' feature has been set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Fields</em>' feature has been set.
	 * @see com.ibm.carma.model.RepositoryManager#getFields
	 * @generated
	 */
	boolean isSetFields();

	
	/**
	 * Connect this to its corresponding server portion of the CARMA
	 * API/Server.
	 * 
	 * @param monitor a <code>IProgressMonitor</code> to alert the progress
	 *      of this connect attempt.
	 * @param options an optional set of <code>Object</code> values which
	 *      may or may not be required for the connect operation of this
	 *      <code>RepositoryManager</code>.
	 *      
	 * @throws CoreException if this <code>RepositoryManager</code> could not be
	 *           connected for any reason.
	 * @throws NotConnectedException Failed to connect the manager to its
	 *          associated repository server.
	 * @model
	 */
	void connect(IProgressMonitor monitor, Object[] options)
	        throws CoreException, NotConnectedException;

	/**
	 * Disconnects from the server that this <code>RepositoryManager</code> 
	 * is connected to.
	 * 
	 * @param monitor a <code>IProgressMonitor</code> to alert the progress
	 *      of this disconnect attempt.
	 *
	 * @throws CoreException Some error in disconnecting from the server.
	 *
	 * @see #connect(IProgressMonitor, Object[])
	 * @model
	 */
	void disconnect(IProgressMonitor monitor)
	        throws CoreException;
	
	/**
	 * Refreshes the configuration of this <code>RepositoryManager</code>.
	 * 
	 * @param progressMonitor a <code>IProgressMonitor</code> to alert the 
	 *      progress of this refresh.
	 * @param full whether a full refresh is requested.
	 * 
	 * @throws CoreException if the configuration could not be refreshed
	 * @throws NotConnectedException Failed to either connect to or send 
	 *          configuration information to the server because the server
	 *          was disconnected.
	 * 
	 * @model
	 */
	void refreshConfiguration(IProgressMonitor progressMonitor, boolean full)
	        throws CoreException, NotConnectedException;

	/**
	 * <code>true</code> if the connection is currently established for this
	 * <code>RepositoryManager</code> or <code>false</code> if not. 
	 * 
	 * @return <code>true</code> if the connection is currently established
	 *      for this <code>RepositoryManager</code> or <code>false</code> if
	 *      not. 
	 * @model
     * @see #connect(IProgressMonitor, Object[])
     * @see #disconnect(IProgressMonitor)
	 */
	boolean isConnected();

	/**
	 * Returns the list of <code>CustomAction</code>s that are 
	 * currently contained in this manager.
	 * 
     * @return the list of <code>CustomAction</code>s that are 
     * currently contained in this manager.
     * @model ordered="false" containment="true" resolveProxies="false" transient="true"
     * @throws NotSynchronizedException Could not return the custom actions
     *         for this manager because this configuration is not
     *         synchronized                                   
     * @generated not
	 */
	EList getCustomActions() throws NotSynchronizedException;

	/**
     * Returns a <code>Date</code> object identifying the time that
     * the configuration of this <code>RepositoryManager</code> was last refreshed.
     *
     * @return a <code>Date</code> object identifying the time that
     * the configuration was last refreshed.
     * 
     * @model unique="false" changeable="true" volatile="true"
     */
	Date getLastConfigurationRefreshTime();

	/**
     * Returns <code>true</code> if the Repository
     * managers configuration is valid against the currently connected
     * repository or <code>false</code> if not. This is an indication
     * that the {@link RepositoryManager#refreshConfiguration(IProgressMonitor, boolean)}
     * command needs to be sent.
     * 
     * @return <code>true</code> if the configuration is valid,
     *         <code>false</code> otherwise
     * 
     * @model volatile="true"
     */
	boolean isConfigurationValid();
	
	/**
	 * Returns the <code>CARMA</code> root element of this CARMA tree
	 * in which this repository manager is contained.
	 * 
	 * @return The <code>CARMA</code> instance element and root of this
	 *         CARMA tree
	 * @model ordered="false"
	 */
	CARMA getCARMA();
}
