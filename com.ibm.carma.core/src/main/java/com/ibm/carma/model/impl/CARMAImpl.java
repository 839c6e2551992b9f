package com.ibm.carma.model.impl;

import com.ibm.carma.CARMAException;
import com.ibm.carma.internal.Messages;
import com.ibm.carma.internal.Policy;
import com.ibm.carma.internal.model.util.MergeUtil;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.util.CodePageHelper;
import com.ibm.carma.transport.ConnectionEvent;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.transport.internal.CARMATransport;
import com.ibm.carma.transport.internal.CARMATransportConnection;
import com.ibm.carma.transport.internal.TransportService;
import com.ibm.carma.transport.internal.TransportServiceFactory;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.DelegatingEcoreEList;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * CARMA represents a connection to a set of Repository Managers and their repositories
 * 
 * This class adds connectivity to a CARMA model, needed to perform remote operations against the 
 * environment.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.carma.model.impl.CARMAImpl#getIdentifier <em>Identifier</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.CARMAImpl#isConnected <em>Connected</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.CARMAImpl#getBackendId <em>Backend Id</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.CARMAImpl#getConnectionProperties <em>Connection Properties</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.CARMAImpl#getLocale <em>Locale</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.CARMAImpl#getRepositoryManagers <em>Repository Managers</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class CARMAImpl extends ConvertableImpl implements CARMA {

	/**
	 * Copyright header.
	 * @generated NOT
	 */
	public static final String copyright = "\u0035\u0037\u0032\u0034\u002d\u0054\u0030\u0037 Copyright IBM Corporation 2005, 2010. "; //$NON-NLS-1$
	
	/**
	 * The default value of the '{@link #getIdentifier() <em>Identifier</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIdentifier()
	 * @generated
	 * @ordered
	 */
	protected static final String IDENTIFIER_EDEFAULT = null;

	/**
	 * <!-- begin-user-doc -->
	 * The identifier uniquely identifies this instance
	 * <!-- end-user-doc -->
	 * @see #getIdentifier()
	 * @generated
	 * @ordered
	 */
	protected String identifier = IDENTIFIER_EDEFAULT;

	/**
	 * The default value of the '{@link #isConnected() <em>Connected</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isConnected()
	 * @generated
	 * @ordered
	 */
	protected static final boolean CONNECTED_EDEFAULT = false;

	/**
	 * The default value of the '{@link #getBackendId() <em>Backend Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getBackendId()
	 * @generated
	 * @ordered
	 */
	protected static final String BACKEND_ID_EDEFAULT = null;

	/**
	 * <!-- begin-user-doc -->
	 * The  id of the backend implementing this instance, this can be used to overwrite the default backend processing
	 * <!-- end-user-doc -->
	 * @see #getBackendId()
	 * @generated
	 * @ordered
	 */
	protected String backendId = BACKEND_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getLocale() <em>Locale</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLocale()
	 * @generated
	 * @ordered
	 */
	protected static final Locale LOCALE_EDEFAULT = Locale.getDefault();

	/**
	 * <!-- begin-user-doc -->
	 * The potential locale to display results
	 * <!-- end-user-doc -->
	 * @see #getLocale()
	 * @generated
	 * @ordered
	 */
	protected Locale locale = LOCALE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getRepositoryManagers() <em>Repository Managers</em>}' containment reference list.
	 * <!-- begin-user-doc --> Implementation Note:
	 * <li> We do not expose this structural feature containment
	 * since we handle this
	 * <!-- end-user-doc -->
	 * @see #getRepositoryManagers()
	 * @generated NOT
	 */
	protected EList repositoryManagers = null;

	/**
	 * <!-- begin-user-doc -->
	 * Connection properties specific to the environment and backend type
	 * <!-- end-user-doc -->
	 * @see #getConnectionProperties()
	 * @generated NOT
	 */
	protected EMap connectionProperties = null;
	
	/**
	 * The Transport Service which does the real work
	 * @generated NOT
	 */
	protected TransportService ts = null;

	/**
	 * The instance specific delegate used to drive data back from the connection
	 * @generated NOT
	 */
	protected CARMATransport ct = null;

	/**
	 * Helps us return an unmodifiable view of "repositoryManagers"
	 * @generated NOT
	 */
	protected EList managersWrapper;
	
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated NOT
	 */
	protected CARMAImpl()
	{
		super();
		// Establish a default primary codepage
		setRemoteCodepage(CodePageHelper.getCodepagesForLocale(getLocale())[0]); 
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass()
	{
		return ModelPackage.Literals.CARMA;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the value of the '<em>Identifier</em>' attribute.
	 * The identifier uniquely identifies this instance
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Identifier</em>' attribute.
	 * @see #setIdentifier(String)
	 * @model ordered="false"
	 * @generated
	 */
	@Override
	public String getIdentifier()
	{
		return identifier;
	}

	/**
	 * 
	 * @generated NOT
	 */
	@Override
	public void setIdentifier(String newIdentifier) {
		String oldIdentifier = identifier;
		identifier = newIdentifier;
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 4, oldIdentifier, identifier));
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the value of the '<em>Connected</em>' attribute.
	 * The boolean of whether the connection is active
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Connected</em>' attribute.
	 * @model required="true" changeable="false"
	 * @generated NOT
	 *            
	 */
	@Override
	public boolean isConnected()
	{
		try {
			return getCARMATransportService().isConnected();
		} catch (CoreException ce) {
			// No transport available: treat as not connected
		}
		return false;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the value of the '<em>Backend Id</em>' attribute.
	 * The  id of the backend implementing this instance, this can be used to overwrite the default backend processing
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Backend Id</em>' attribute.
	 * @see #setBackendId(String)
	 * @model default="" ordered="false"
	 * @generated NOT
	 *            
	 */
	@Override
	public String getBackendId()
	{
		return backendId;
	}

	/**
	 * <!-- begin-user-doc --> Implementation Note:
	 * <li>triggers notification
	 * <!-- end-user-doc -->
	 * @param newBackendId
	 * @generated NOT
	 */
	public void setBackendId(String newBackendId)
	{
		String oldBackendId = backendId;
		backendId = newBackendId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6,
					oldBackendId, backendId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the value of the '<em>Connection Properties</em>' map.
	 * The key is of type java.lang.String,
	 * and the value is of type java.lang.String.
	 * Connection properties specific to the environment and backend type
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Connection Properties</em>' map.
	 * @model mapType="com.ibm.carma.model.PropertyEntry<org.eclipse.emf.ecore.EString, org.eclipse.emf.ecore.EString>" containment="true"
	 * @generated NOT
	 *            
	 */
	@Override
	public EMap getConnectionProperties()
	{
		if (connectionProperties == null) {
			connectionProperties = new EcoreEMap(ModelPackage.Literals.PROPERTIES,
					PropertiesImpl.class, this, 9);
		}
		return connectionProperties;
	}

	/**
	 * <!-- begin-user-doc -->
	 * The connection is established, logged in, ready to work for the repository
	 * However this does not guarantee that repository access is available
	 * (e.g. container may be down or sysplex may be inactive)
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void connectionStateChanged(ConnectionEvent e) {
		boolean connected = e.getState() == 1;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(
					this,
					Notification.SET,
					5,
					!connected,
					connected));
		
	}

	/**
	 * <!-- begin-user-doc --> Implementation Note:
	 * <li>Only one transport service is loaded per instance
	 * <!-- end-user-doc -->
	 * @throws CARMAException
	 * @generated NOT
	 */
	public void loadTransport() throws CARMAException {
		if (ts == null) {
			ts = TransportServiceFactory.getInstance().getTransportServiceInstance(
			getBackendId(),
			getConnectionProperties().map()); 
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the value of the '<em>Repository Managers</em>' containment reference list.
	 * The list contents are of type {@link com.ibm.carma.model.RepositoryManager}.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Repository Managers</em>' containment reference list.
	 * @see com.ibm.carma.model.ModelPackage#getCARMA_RepositoryManagers()
	 * @model type="com.ibm.carma.model.RepositoryManager"
	 *        upperBound="-1"
	 *        containment="true"
	 *        opposite="carma"
	 * @generated NOT
	 *            
	 */
	@Override
	public EList getRepositoryManagers()  throws NotSynchronizedException {
		if (!isSetRepositoryManagers()) {
			throw new NotSynchronizedException(Messages.getString("error.carma.managers.notsynchronized"),
											   getIdentifier(), "CARMA"); //$NON-NLS-1$
		}
		if (managersWrapper == null) {
			EcoreEList managers = (EcoreEList)getRepositoryManagersInternal();
			managersWrapper = new DelegatingEcoreEList.UnmodifiableEList(this, 
																		 managers.getEStructuralFeature(),
																		 managers);
		}
		return managersWrapper;
	}

	/**
	 * @return internal reference (versus one which is unmodifiable)
	 * @generated NOT
	 */
	protected EList getRepositoryManagersInternal() {
		if (repositoryManagers == null)
		{
			repositoryManagers = new EObjectContainmentWithInverseEList.Unsettable(RepositoryManager.class, this, 8, 12);
		}
		return repositoryManagers;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Unsets the value of the '{@link com.ibm.carma.model.impl.CARMAImpl#getRepositoryManagers <em>Repository Managers</em>}' containment reference list. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @generated NOT
	 * @see #isSetRepositoryManagers()
	 * @see #getRepositoryManagers()
	 */
	public void unsetRepositoryManagers() {
		((InternalEList.Unsettable)getRepositoryManagersInternal()).unset();
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns whether the value of the '{@link com.ibm.carma.model.impl.CARMAImpl#getRepositoryManagers <em>Repository Managers</em>}' containment reference
	 * list is set. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return whether the value of the '<em>Repository Managers</em>' containment reference list is set.
	 * @generated
	 * @see #unsetRepositoryManagers()
	 * @see #getRepositoryManagers()
	 */
	@Override
	public boolean isSetRepositoryManagers() { if (repositoryManagers != null && ((InternalEList.Unsettable)repositoryManagers).isSet()) { return true; } else { return false; } }

	/**
	 * <!-- begin-user-doc -->
	 * Connect to the CARMA Server. The userid and password are ignored.
	 * Prior to this invocation, all controls are uninitialized
	 * <!-- end-user-doc -->
	 * 
	 * @param pm
	 *            {@link org.eclipse.core.runtime.IProgressMonitor IProgressMonitor} on which to
	 *            report about the operation in progress
	 * @param username
	 *            Userid to connect with
	 * @param password
	 *            Password to connect with
	 * @model
	 * @generated NOT
	 * @deprecated Replaced with {@link CARMA#connect(IProgressMonitor)}
	 */
	@Override
	@Deprecated
	public void connect(IProgressMonitor pm, String username, String password) throws CoreException  {
		connect(pm);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Connect to the CARMA Server. 
	 * Prior to this invocation, all controls are uninitialized.
	 * <p>
	 * Post-condition, on success will have all repository managers loaded.
	 * <!-- end-user-doc -->
	 * 
	 * @param pm 
	 *            {@link org.eclipse.core.runtime.IProgressMonitor IProgressMonitor} on which to
	 *            report about the operation in progress
	 * @model
	 * @generated NOT
	 */ 
	@Override
	public synchronized void connect(final IProgressMonitor pm)  throws CoreException {
		CARMATransport transportService = null;
		boolean completed = false;
		pm.beginTask(Messages.getString("task.carma.connect"), 250);	 //$NON-NLS-1$
		try {
			if (isConnected()) {
				completed = true;
				return;
			}
			Locale currentLocale = getLocale(); 
			String codepage = getCodepage(currentLocale);
			transportService = getCARMATransportService();

			if (transportService instanceof CARMATransportConnection) {
				// Name the connection after this instance
				transportService.setConnectionName(getIdentifier());
			}
			transportService.setTraceLevel(getTraceLevel());
			transportService.connect(new SubProgressMonitor(pm, 100), currentLocale, codepage);  //passing locale to transport
			Policy.checkCanceled(pm);	
			if (!transportService.isConnected()) {
				Policy.error(1400,  
						Messages.getString("error.carma.transport.connected"), null); //$NON-NLS-1$
			}

			loadRepositoryManagers(new SubProgressMonitor(pm, 100));
			completed = true;
		} catch (CoreException ce) {
			// Also a failure after the transport connected (loading the managers) fails the connect:
			// the partial connection is cleaned up below
			// This does not consider severity levels
			throw ce;
		} catch (NotConnectedException nce) {
			Policy.error(1450, 
					Messages.getString("error.carma.managers.load"), nce); //$NON-NLS-1$
		}
		finally {
			if (!completed) {
				// Clean up the partial connection
				disconnect(new SubProgressMonitor(pm, 50));
			}
			pm.done();
		}
	}
	
	/**
	 * Determine codepage.  If not already set, will find from the local Locale
	 * @param forLocale
	 * @return the remote codepage, or the first codepage for the locale, or "037"
	 * @generated NOT
	 */
	protected String getCodepage(Locale forLocale) {
		String codepage = getRemoteCodepage();
		if (codepage == null) {
			// We have a locale, we can deduce the codepage to use 
			String validCodepages[] = CodePageHelper.getCodepagesForLocale(forLocale);
			if (validCodepages != null && validCodepages.length > 0) {
				codepage = validCodepages[0];				
			} else {
				// Fall back to codepage 037
				codepage = "037"; //$NON-NLS-1$
			}
		}
		return codepage;
	}
	
	
	/**
	 * <!-- begin-user-doc --> 
	 * When unspecified, this value will default to match the default locale of the
	 * java virtual machine
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Locale</em>' attribute.
	 * @see #setLocale(String)
	 * @generated NOT
	 * @see com.ibm.carma.model.util.CodePageHelper#convertStringToLocale
	 */
	@Override
	public Locale getLocale() {
		return locale;
	}

	/**
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @param value
	 * @generated NOT
	 * @throws IllegalArgumentException
	 */
	@Override
	public void setLocale(String value) 
			throws IllegalArgumentException {
		setLocale(CodePageHelper.convertStringToLocale(value));
	}

	/**
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @param newLocale
	 * @generated NOT
	 */
	@Override
	public void setLocale(Locale newLocale) {
		Locale oldLocale = locale;
		locale = newLocale;
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 7, oldLocale, locale));
	}

	/**
	 * <!-- begin-user-doc --> Implementation Note:
	 * <li>Ensure that the codepage is numeric and not "EBCDIC" or "English" or "the use codepage
	 * 01234" or somesuch
	 * <!-- end-user-doc -->
	 * @param newRemoteCodepage
	 * @throws IllegalArgumentException
	 *             if this is not numeric
	 * @generated NOT
	 */
	@Override
	public void setRemoteCodepage(String newRemoteCodepage) {
		try {
			Integer.valueOf(newRemoteCodepage); // Ensure all numeric
			super.setRemoteCodepage(newRemoteCodepage);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Codepage must be composed only of digits");
		}
	}

	/**
	 * 
	 * <!-- begin-user-doc --> 
	 * Immediately disconnect the CARMAConnection, disconnecting each repository manager first.
	 * Does nothing if not connected.
	 * <p>
	 * Context: member
	 * <!-- end-user-doc -->
	 * 
	 * @param pm
	 *            {@link org.eclipse.core.runtime.IProgressMonitor IProgressMonitor} on which to
	 *            report about the operation in progress
	 * @model
	 * @generated NOT
	 */
	@Override
	public void disconnect(IProgressMonitor pm) throws CoreException {
		pm.beginTask(Messages.getString("task.carma.disconnect"), getRepositoryManagersInternal().size() + 1);	 //$NON-NLS-1$
		try { 	
			if (isConnected()) {
				// Cleanup our repository managers
				for (Iterator it = getRepositoryManagersInternal().iterator(); it.hasNext();) {
					try {
						RepositoryManager rm = (RepositoryManager) it.next();
						rm.disconnect(new SubProgressMonitor(pm, 1));
					} catch (CoreException ce) {
						if (ce.getStatus().matches(IStatus.CANCEL)) {
							// Bail out
							throw new CoreException(ce.getStatus());
						}
						// Other failures are ignored
					}
				}

				getCARMATransportService().disconnect(new SubProgressMonitor(pm, 1));
			}
		}
		finally { 	
			pm.done();
		}
	}

	/**
	 * <!-- begin-user-doc --> 
	 * Refreshes the information about this CARMA and, in particular, its repository managers.
	 * <p>
	 * On return, all repository managers on this instance will be reloaded.
	 * <!-- end-user-doc -->
	 * 
	 * @param pm
	 *            Progress indicator object
	 *            <!-- begin-model-doc -->
	 *            <!-- end-model-doc -->
	 * @model
	 * @generated NOT
	 */
	@Override
	public void refresh(IProgressMonitor pm) throws CoreException, NotConnectedException {
		loadRepositoryManagers(pm);
	}

	/**
	 * Loads all associated repository managers, merging them into the existing list.
	 * 
	 * @param pm
	 * @throws CoreException
	 * @generated NOT
	 */
	private void loadRepositoryManagers(IProgressMonitor pm) throws CoreException,NotConnectedException {
		List returnedManagers = getCARMATransportService().findRepositoryManagers(pm);
		MergeUtil.merge(getRepositoryManagersInternal(), returnedManagers);
	}

	/**
	 * <!-- begin-user-doc --> 
	 * Returns the transport service, loading it on first use.
	 * <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public TransportService getTransportService() throws CARMAException {
		loadTransport();
		return ts;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Find the appropriate transport instance and return it.
	 * If null, try to create one.
	 * <!-- end-user-doc -->
	 * @throws CoreException
	 * @generated NOT
	 */
	private CARMATransport getCARMATransportService() throws CoreException
	{
		try {
			if (ct == null) {
				ct = getTransportService().getCARMATransport(this); 
				ct.addCARMATransportConnectionListener(this); 
			}
		} catch (CARMAException ce) {
			Policy.error(1403, Messages.getString("error.carma.transport.load"), ce);//$NON-NLS-1$
		}
		return  ct;
	}

	/**
	 * <p>
	 * Reads the trace level from the {@link #getConnectionProperties} "traceLevel" property.
	 * Defaults to 0 if absent or not numeric.
	 * @return the trace level
	 * @generated NOT
	 */ 
	public int getTraceLevel() {
		// The property may be stored either as an Integer or as a String
		Object traceLevelObject = getConnectionProperties().get("traceLevel"); //$NON-NLS-1$
		int traceLevel = 0;
		if (traceLevelObject != null) {
			if (traceLevelObject instanceof Integer) {
				traceLevel = ((Integer) traceLevelObject).intValue(); 
			} else {
				try {
					traceLevel = Integer.parseInt(traceLevelObject.toString());
				} catch (NumberFormatException e) {
					 // Swallow number issue
				}
			}
		}
		return traceLevel;
	}
	
	/**
	 * @generated NOT
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID) {
			case 8:
				return ((InternalEList)getRepositoryManagersInternal()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID) {
			case 8:
				return ((InternalEList)getRepositoryManagersInternal()).basicRemove(otherEnd, msgs);
			case 9:
				return ((InternalEList)getConnectionProperties()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID) {
			case 4:
				return getIdentifier();
			case 5:
				return isConnected() ? Boolean.TRUE : Boolean.FALSE;
			case 6:
				return getBackendId();
			case 9:
				if (coreType)
					return getConnectionProperties();
				else
					return getConnectionProperties().map();
			case 7:
				return getLocale();
			case 8:
				return getRepositoryManagersInternal();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID) {
			case 4:
				setIdentifier((String)newValue);
				return;
			case 6:
				setBackendId((String)newValue);
				return;
			case 9:
				((EStructuralFeature.Setting)getConnectionProperties()).set(newValue);
				return;
			case 7:
				setLocale((Locale)newValue);
				return;
			case 8:
				getRepositoryManagersInternal().clear();
				getRepositoryManagersInternal().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public void eUnset(int featureID)
	{
		switch (featureID) {
			case 4:
				setIdentifier(IDENTIFIER_EDEFAULT);
				return;
			case 6:
				setBackendId(BACKEND_ID_EDEFAULT);
				return;
			case 9:
				getConnectionProperties().clear();
				return;
			case 7:
				setLocale(LOCALE_EDEFAULT);
				return;
			case 8:
				unsetRepositoryManagers();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID) {
			case 4:
				return IDENTIFIER_EDEFAULT == null ? identifier != null : !IDENTIFIER_EDEFAULT.equals(identifier);
			case 5:
				return isConnected() != CONNECTED_EDEFAULT;
			case 6:
				return BACKEND_ID_EDEFAULT == null ? backendId != null : !BACKEND_ID_EDEFAULT.equals(backendId);
			case 9:
				return connectionProperties != null && !connectionProperties.isEmpty();
			case 7:
				return LOCALE_EDEFAULT == null ? locale != null : !LOCALE_EDEFAULT.equals(locale);
			case 8:
				return isSetRepositoryManagers();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public String toString()
	{
		// If proxied, just use that
		if (eIsProxy()) {
			return super.toString();			
		}
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (identifier: ");
		result.append(identifier);
		result.append(", backendId: ");
		result.append(backendId);
		result.append(", locale: ");
		result.append(locale);
		result.append(')');
		return result.toString();
	}

	/**
	 * @generated NOT {@inheritDoc}
	 */
	@Override
	public Object getAdapter(Class adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
