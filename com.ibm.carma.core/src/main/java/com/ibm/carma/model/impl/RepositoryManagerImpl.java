/*
 * Implements the model object for a repository manager that sits inside a CARMA container and
 * talks to a remote manager through a RepositoryManagerTransport it obtains lazily. connect drives
 * the main flow: it connects the transport and refreshes actions and fields when they are missing
 * or the configuration is not valid. It then calls loadContents once per filter to merge
 * repository instances into the contained list, and disconnects if that sequence does not
 * complete. Instances, actions and fields are unsettable containment lists whose public getters
 * throw NotSynchronizedException until they have been set, and then return cached read-only
 * wrappers. The connected state is never stored; it is derived from the container and the
 * transport, and transport events become change notifications.
 */
package com.ibm.carma.model.impl;

import com.ibm.carma.CARMAException;
import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.internal.Messages;
import com.ibm.carma.internal.Policy;
import com.ibm.carma.internal.model.util.MergeUtil;
import com.ibm.carma.internal.model.util.ReferenceCountingEList;
import com.ibm.carma.internal.util.CommandNameHelper;
import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.Field;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.ConnectionEvent;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.transport.RAMNotConnectedException;
import com.ibm.carma.transport.internal.ContentsReturn;
import com.ibm.carma.transport.internal.CustomActionFrameworkDescriptor;
import com.ibm.carma.transport.internal.RepositoryManagerTransport;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.DelegatingEcoreEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Repository Manager</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.carma.model.impl.RepositoryManagerImpl#getManagerId <em>Manager Id</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.RepositoryManagerImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.RepositoryManagerImpl#getVersion <em>Version</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.RepositoryManagerImpl#getLevel <em>Level</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.RepositoryManagerImpl#getDescription <em>Description</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.RepositoryManagerImpl#getLastRefreshTime <em>Last Refresh Time</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.RepositoryManagerImpl#getLastConfigurationRefreshTime <em>Last Configuration Refresh Time</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.RepositoryManagerImpl#isConfigurationValid <em>Configuration Valid</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.RepositoryManagerImpl#getCARMA <em>CARMA</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.RepositoryManagerImpl#getRepositoryInstances <em>Repository Instances</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.RepositoryManagerImpl#getActions <em>Actions</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.RepositoryManagerImpl#getFields <em>Fields</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.RepositoryManagerImpl#getUniqueId <em>Unique Id</em>}</li>
 * </ul>
 * </p>
 */
public class RepositoryManagerImpl extends FilterableImpl implements RepositoryManager {
    public static final String copyright = "5724-T07 Copyright Sample Vendor 2005, 2010. "; //$NON-NLS-1$

    /**
     * The default value of the '{@link #getManagerId() <em>Manager Id</em>}' attribute.
     * @see #getManagerId()
     */
    protected static final String MANAGER_ID_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getManagerId() <em>Manager Id</em>}' attribute.
     * @see #getManagerId()
     */
    protected String managerId = MANAGER_ID_EDEFAULT;

    /**
     * The default value of the '{@link #getName() <em>Name</em>}' attribute.
     * @see #getName()
     */
    protected static final String NAME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
     * @see #getName()
     */
    protected String name = NAME_EDEFAULT;

    /**
     * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
     * @see #getVersion()
     */
    protected static final String VERSION_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
     * @see #getVersion()
     */
    protected String version = VERSION_EDEFAULT;

    /**
     * The default value of the '{@link #getLevel() <em>Level</em>}' attribute.
     * @see #getLevel()
     */
    protected static final String LEVEL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getLevel() <em>Level</em>}' attribute.
     * @see #getLevel()
     */
    protected String level = LEVEL_EDEFAULT;

    /**
     * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * @see #getDescription()
     */
    protected static final String DESCRIPTION_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * @see #getDescription()
     */
    protected String description = DESCRIPTION_EDEFAULT;

    /**
     * The default value of the '{@link #getLastRefreshTime() <em>Last Refresh Time</em>}' attribute.
     * @see #getLastRefreshTime()
     */
    protected static final Date LAST_REFRESH_TIME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getLastRefreshTime() <em>Last Refresh Time</em>}' attribute.
     * @see #getLastRefreshTime()
     */
    protected Date lastRefreshTime = LAST_REFRESH_TIME_EDEFAULT;

    /**
     * The default value of the '{@link #isConnected() <em>Connected</em>}' attribute.
     * @see #isConnected()
     */
    protected static final boolean CONNECTED_EDEFAULT = false;

    /**
     * The default value of the '{@link #getLastConfigurationRefreshTime() <em>Last Configuration Refresh Time</em>}' attribute.
     * @see #getLastConfigurationRefreshTime()
     */
    protected static final Date LAST_CONFIGURATION_REFRESH_TIME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getLastConfigurationRefreshTime() <em>Last Configuration Refresh Time</em>}' attribute.
     * @see #getLastConfigurationRefreshTime()
     */
    protected Date lastConfigurationRefreshTime = LAST_CONFIGURATION_REFRESH_TIME_EDEFAULT;

    /**
     * The default value of the '{@link #isConfigurationValid() <em>Configuration Valid</em>}' attribute.
     * @see #isConfigurationValid()
     */
    protected static final boolean CONFIGURATION_VALID_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isConfigurationValid() <em>Configuration Valid</em>}' attribute.
     * @see #isConfigurationValid()
     */
    protected boolean configurationValid = CONFIGURATION_VALID_EDEFAULT;

    /**
     * The cached value of the '{@link #getRepositoryInstances() <em>Repository Instances</em>}' containment reference list.
     * @see #getRepositoryInstances()
     */
    protected ReferenceCountingEList repositoryInstances = null;
    
    /**
     * Temporary list of repository instances, returned by {@link #getTempContents()}.
     */
    protected ReferenceCountingEList tempRepositoryInstances = null;

    /**
     * The cached value of the '{@link #getActions() <em>Actions</em>}' containment reference list.
     * @see #getActions()
     */
    protected EList actions = null;

    /**
     * The cached value of the '{@link #getFields() <em>Fields</em>}' containment reference list.
     * @see #getFields()
     */
    protected EList fields = null;

    /**
     * The default value of the '{@link #getUniqueId() <em>Unique Id</em>}' attribute.
     * @see #getUniqueId()
     */
    protected static final String UNIQUE_ID_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getUniqueId() <em>Unique Id</em>}' attribute.
     * @see #getUniqueId()
     */
    protected String uniqueId = UNIQUE_ID_EDEFAULT;
    
    /**
     * Transport service supporting this object
     */
    protected RepositoryManagerTransport rt;
    
    /**
     * Wrapper containing contents of repository manager.
     */
    protected DelegatingEcoreEList.UnmodifiableEList instancesWrapper;
    
    /**
     * Wrapper for all the action in this RepositoryManager.
     */
    protected DelegatingEcoreEList.UnmodifiableEList actionsWrapper;
    
    /**
     * Wrapper for field set.
     */
    protected DelegatingEcoreEList.UnmodifiableEList fieldsWrapper;

    protected RepositoryManagerImpl() {
        super();
    }

    /**
     * Returns the model class literal that reflective access uses to find this object's features.
     */
    protected EClass eStaticClass() {
        return ModelPackage.Literals.REPOSITORY_MANAGER;
    }

    public String getManagerId() {
        return managerId;
    }

    /**
     * Setters that notify pass the numeric feature id that eGet and eSet also use (2 here for the
     * manager id), so listeners and reflective callers agree on the feature.
     */
    public void setManagerId(String newManagerId) {
        String oldManagerId = managerId;
        managerId = newManagerId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldManagerId, managerId));
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Unlike the other attribute setters, this one fires no change notification, so listeners are
     * not told about unique id changes.
     */
    public void setUniqueId(String newUniqueId) {
        uniqueId = newUniqueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        String oldName = name;
        name = newName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldName, name));
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String newVersion) {
        String oldVersion = version;
        version = newVersion;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldVersion, version));
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String newLevel) {
        String oldLevel = level;
        level = newLevel;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldLevel, level));
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String newDescription) {
        String oldDescription = description;
        description = newDescription;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldDescription, description));
    }

    /**
     * Returns a copy of the stored Date so that a caller who mutates the result cannot change this
     * object's state without a notification.
     */
    public Date getLastRefreshTime() {
        return (lastRefreshTime == null ? null : (Date) lastRefreshTime.clone());
    }

    /**
     * Stores a copy of the argument for the same reason; null clears the value. The notification
     * carries the previous stored instance and the new copy.
     */
    public void setLastRefreshTime(Date newLastRefreshTime) {
        Date oldLastRefreshTime = lastRefreshTime;
        if (newLastRefreshTime == null)
            lastRefreshTime = null;
        else
            lastRefreshTime = (Date) newLastRefreshTime.clone();
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldLastRefreshTime, lastRefreshTime));
    }

    /**
     * Callers must wait until the instances list has been set, for example by loadContents, or
     * this throws. The wrapper is built once and reads through to the live internal list, so later
     * merges show up in it without rebuilding, while callers cannot modify the list.
     */
    public EList getRepositoryInstances() throws NotSynchronizedException {
        if (!isSetRepositoryInstances()) {
            throw new NotSynchronizedException(Messages.getString("error.repository.manager.instances.notsynchronized"), getManagerId(), getName()); //$NON-NLS-1$
        }
        // Wrap contents in an unmodifiable list
        if (instancesWrapper == null) {
            // Creating the internal list here is safe because the isSet check above already showed
            // that it exists.
            EcoreEList instances = getRepositoryInstancesInternal();
            instancesWrapper = new DelegatingEcoreEList.UnmodifiableEList(this, instances.getEStructuralFeature(), instances);
        }
        return instancesWrapper;
    }

    /**
     * Lazily creates the contained instances list with feature id 13 and inverse feature id 12.
     * Internal callers use it directly, bypassing the sync check and the read-only wrapper.
     */
    protected ReferenceCountingEList getRepositoryInstancesInternal() {
        if (repositoryInstances == null) {
            repositoryInstances = new ReferenceCountingEList(RepositoryInstance.class, this, 13, 12);
        }
        return repositoryInstances;
    }

	/**
	 * Builds a second list, separate from repositoryInstances, with the same class and feature
	 * ids. eGet, eSet and eIsSet never touch it; it lives only until this object is discarded.
	 */
	public ReferenceCountingEList getTempContents() {
		if (tempRepositoryInstances == null) {
			tempRepositoryInstances = new ReferenceCountingEList(RepositoryInstance.class, this,
					13,
					12);
		}
		return tempRepositoryInstances;
	}

    /**
     * Does nothing while the list has never been created. Once unset, getRepositoryInstances
     * throws NotSynchronizedException again.
     */
    public void unsetRepositoryInstances() {
    	if ( repositoryInstances != null ) {
    		((InternalEList.Unsettable)repositoryInstances).unset();
    	}
    }

    /**
     * A list that has never been created counts as not set, as does one that was explicitly unset.
     */
    public boolean isSetRepositoryInstances() {
    	if ( repositoryInstances != null && ((InternalEList.Unsettable)repositoryInstances).isSet() ) {
    		return true;
    	}
    	return false;
    }

    /**
     * Same contract as getRepositoryInstances: this throws until the actions list has been set,
     * for example by refreshConfiguration, and then returns a cached read-only view of the live
     * list.
     */
    public EList getActions() throws NotSynchronizedException {
    	if(!isSetActions()) {
    		throw new NotSynchronizedException(Messages.getString("error.repository.manager.action.notsynchronized"), getManagerId(), getName()); //$NON-NLS-1$
    	}
        if (actionsWrapper == null) {
        	// The cast is needed because getActionsInternal is declared to return EList, but the
        	// wrapper needs the list's structural feature.
        	EcoreEList actionList = (EcoreEList)getActionsInternal();
            actionsWrapper = new DelegatingEcoreEList.UnmodifiableEList(this, actionList.getEStructuralFeature(), actionList);
        }
        return actionsWrapper;
    }

    /**
     * Lazily creates the unsettable containment list of actions under feature id 14.
     */
    protected EList getActionsInternal() {
        if (actions == null) {
            actions = new EObjectContainmentEList.Unsettable(Action.class, this, 14);
        }
        return actions;
    }

    /**
     * Adds an Action to this RepositoryManager's action list.
     * 
	 * @param action The Action to add.
	 */
	protected void addAction(Action action) {
		// Goes through the internal list, which both marks the list as set and makes this object
		// the action's container.
		getActionsInternal().add(action);
	}

	/**
	 * Resolves core action IDs for this RepositoryManager.
	 */
	protected String findCARMAActionId(String modelActionId) {
		// Only these three model ids are mapped; the command codes they return are the same ones
		// doConnect, disconnect and loadContents pass elsewhere in this class.
		if( "carma.ram.connect".equals(modelActionId) ) {
			return "000";
		} else if( "carma.ram.disconnect".equals(modelActionId) ) {
			return "001";
		} else if( "carma.ram.instances".equals(modelActionId) ) {
			return "014";
		}
		
		// Any other id, including null, ends up here with an unchecked exception rather than a
		// null result.
		throw new UnsupportedOperationException();
	}

    /**
     * Unlike unsetRepositoryInstances, this creates the list first if needed, so it never skips
     * the unset step.
     */
    public void unsetActions() {
        ((InternalEList.Unsettable)getActionsInternal()).unset();
    }

    public boolean isSetActions() {
    	if ( actions != null && ((InternalEList.Unsettable)actions).isSet() ) {
    		return true;
    	}
    	return false;
    }

    /**
     * Throws until refreshConfiguration or another caller has set the fields list, then returns a
     * cached read-only view of it.
     */
    public EList getFields() throws NotSynchronizedException {
    	if(!isSetFields()) {
    		throw new NotSynchronizedException(Messages.getString("error.repository.manager.fields.notsynchronized"), getManagerId(), getName()); //$NON-NLS-1$
    	}
        if (fieldsWrapper == null) {
        	EcoreEList fieldList = (EcoreEList)getFieldsInternal();
            fieldsWrapper = new DelegatingEcoreEList.UnmodifiableEList(this, fieldList.getEStructuralFeature(), fieldList);
        }
        return fieldsWrapper;
    }

    /**
     * Lazily creates the unsettable containment list of fields under feature id 15.
     */
    protected EList getFieldsInternal() {
        if (fields == null) {
            fields = new EObjectContainmentEList.Unsettable(Field.class, this, 15);
        }
        return fields;
    }

    /**
     * Creates the list first if needed, then marks it unset so getFields throws again.
     */
    public void unsetFields() {
        ((InternalEList.Unsettable)getFieldsInternal()).unset();
    }

    public boolean isSetFields() {
    	if ( fields != null && ((InternalEList.Unsettable)fields).isSet() ) {
    		return true;
    	}
    	return false;
    }

    /**
     * Listener callback, registered in getTransportService. A state of 1 counts as connected and
     * any other value as disconnected. The notification uses feature 8, which eGet maps to
     * isConnected, and gives the negation as the old value because no previous state is stored.
     */
    public void connectionStateChanged(ConnectionEvent event) {
        boolean connected = (event.getState() == 1);
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, !connected, connected));
    }

    /**
     * Called by the other end of a bidirectional reference. Feature 12 is the CARMA container: the
     * object leaves any current container before joining the new one. Feature 13 adds the instance
     * without calling back into it.
     */
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 12:
                // Leaves the old container first so this object is never listed under two
                // containers at once.
                if (eInternalContainer() != null)
                    msgs = eBasicRemoveFromContainer(msgs);
                return basicSetCARMA((CARMA)otherEnd, msgs);
            case 13:
                return ((InternalEList)getRepositoryInstancesInternal()).basicAdd(otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    /**
     * Reverses eInverseAdd for every contained list and for the container. Feature 9 removes from
     * a freshly created custom-actions list, because getCustomActionsInternal builds a new list on
     * each call.
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 9:
                return ((InternalEList)getCustomActionsInternal()).basicRemove(otherEnd, msgs);
            case 12:
                return basicSetCARMA(null, msgs);
            case 13:
                return ((InternalEList)getRepositoryInstancesInternal()).basicRemove(otherEnd, msgs);
            case 14:
                return ((InternalEList)getActionsInternal()).basicRemove(otherEnd, msgs);
            case 15:
                return ((InternalEList)getFieldsInternal()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * When the container is a CARMA (feature 12), it asks the container to drop this object from
     * its own feature 8, the same feature setCARMA uses when adding.
     */
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
        switch (eContainerFeatureID) {
            case 12:
                return eInternalContainer().eInverseRemove(this, 8, CARMA.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    /**
     * Reflective getter keyed by feature id. The list features return the internal lists, not the
     * wrappers, so reflective access never throws NotSynchronizedException. Feature 9 returns a
     * new empty list on every call.
     */
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 2:
                return getManagerId();
            case 3:
                return getName();
            case 4:
                return getVersion();
            case 5:
                return getLevel();
            case 6:
                return getDescription();
            case 7:
                return getLastRefreshTime();
            case 8:
                // The connected state is computed by isConnected rather than read from a field,
                // then boxed.
                return isConnected() ? Boolean.TRUE : Boolean.FALSE;
            case 9:
                return getCustomActionsInternal();
            case 10:
                return getLastConfigurationRefreshTime();
            case 11:
                return isConfigurationValid() ? Boolean.TRUE : Boolean.FALSE;
            case 12:
                return getCARMA();
            case 13:
                return getRepositoryInstancesInternal();
            case 14:
                return getActionsInternal();
            case 15:
                return getFieldsInternal();
            case 16:
                return getUniqueId();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Reflective setter. Connected (8) and custom actions (9) have no case here and go to the
     * superclass.
     */
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 2:
                setManagerId((String)newValue);
                return;
            case 3:
                setName((String)newValue);
                return;
            case 4:
                setVersion((String)newValue);
                return;
            case 5:
                setLevel((String)newValue);
                return;
            case 6:
                setDescription((String)newValue);
                return;
            case 7:
                setLastRefreshTime((Date)newValue);
                return;
            case 10:
                setLastConfigurationRefreshTime((Date)newValue);
                return;
            case 11:
                setConfigurationValid(((Boolean)newValue).booleanValue());
                return;
            case 12:
                setCARMA((CARMA)newValue);
                return;
            case 13:
                // Replaces the whole list: clearing first drops entries missing from newValue, and
                // addAll makes this object the container of each new entry.
                getRepositoryInstancesInternal().clear();
                getRepositoryInstancesInternal().addAll((Collection)newValue);
                return;
            case 14:
                getActionsInternal().clear();
                getActionsInternal().addAll((Collection)newValue);
                return;
            case 15:
                getFieldsInternal().clear();
                getFieldsInternal().addAll((Collection)newValue);
                return;
            case 16:
                setUniqueId((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Attributes go back to their defaults, but the three list features are unset rather than
     * cleared, so their public getters start throwing NotSynchronizedException again.
     */
    public void eUnset(int featureID) {
        switch (featureID) {
            case 2:
                setManagerId(MANAGER_ID_EDEFAULT);
                return;
            case 3:
                setName(NAME_EDEFAULT);
                return;
            case 4:
                setVersion(VERSION_EDEFAULT);
                return;
            case 5:
                setLevel(LEVEL_EDEFAULT);
                return;
            case 6:
                setDescription(DESCRIPTION_EDEFAULT);
                return;
            case 7:
                setLastRefreshTime(LAST_REFRESH_TIME_EDEFAULT);
                return;
            case 10:
                setLastConfigurationRefreshTime(LAST_CONFIGURATION_REFRESH_TIME_EDEFAULT);
                return;
            case 11:
                setConfigurationValid(CONFIGURATION_VALID_EDEFAULT);
                return;
            case 12:
                setCARMA((CARMA)null);
                return;
            case 13:
                unsetRepositoryInstances();
                return;
            case 14:
                unsetActions();
                return;
            case 15:
                unsetFields();
                return;
            case 16:
                setUniqueId(UNIQUE_ID_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * Every attribute default is null or false, so each check reduces to "differs from null" or
     * "differs from false".
     */
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 2:
                return MANAGER_ID_EDEFAULT == null ? managerId != null : !MANAGER_ID_EDEFAULT.equals(managerId);
            case 3:
                return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
            case 4:
                return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
            case 5:
                return LEVEL_EDEFAULT == null ? level != null : !LEVEL_EDEFAULT.equals(level);
            case 6:
                return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
            case 7:
                return LAST_REFRESH_TIME_EDEFAULT == null ? lastRefreshTime != null : !LAST_REFRESH_TIME_EDEFAULT.equals(lastRefreshTime);
            case 8:
                return isConnected() != CONNECTED_EDEFAULT;
            case 9:
                // getCustomActionsInternal always returns a new, empty list, so this case always
                // yields false.
                return !getCustomActionsInternal().isEmpty();
            case 10:
                return LAST_CONFIGURATION_REFRESH_TIME_EDEFAULT == null ? lastConfigurationRefreshTime != null : !LAST_CONFIGURATION_REFRESH_TIME_EDEFAULT.equals(lastConfigurationRefreshTime);
            case 11:
                return configurationValid != CONFIGURATION_VALID_EDEFAULT;
            case 12:
                return getCARMA() != null;
            case 13:
                return isSetRepositoryInstances();
            case 14:
                return isSetActions();
            case 15:
                return isSetFields();
            case 16:
                return UNIQUE_ID_EDEFAULT == null ? uniqueId != null : !UNIQUE_ID_EDEFAULT.equals(uniqueId);
        }
        return super.eIsSet(featureID);
    }

    /**
     * Returns true when connected. Otherwise it throws RAMNotConnectedException, with the
     * manager's name in the message, instead of returning false.
     */
    public boolean checkRepositoryConnected() throws NotConnectedException {
        if (!isConnected())
            throw new RAMNotConnectedException(Messages.getString("error.repository.manager.refresh.notconnected", getName())); //$NON-NLS-1$
        return true;
    }
    

	/**
	 * This operation connects to the remote RepositoryManager. A connection to
	 * CARMA must exist.
	 */
    public synchronized void connect(IProgressMonitor pm, Object[] parameters) throws CoreException, NotConnectedException {
        // Tells the finally block whether every step succeeded. Any exception that escapes, or a
        // caught RAMNotConnectedException, leaves it false and triggers a disconnect.
        boolean completed = false;

        // The total is 100 for the transport, 100 for configuration, 100 per filter and 50 for a
        // possible disconnect. For example, two filters give 250 + 200 = 450 units.
        pm.beginTask(Messages.getString("task.repository.manager.connect"), 250 + (100 * getFilters().size())); //$NON-NLS-1$

        try {
            // Connect the CARMATransport
            if (!isConnected()) {
                // The transport connects only when not already connected; either way 100 units are
                // used so the progress total stays right.
                doConnect(new SubProgressMonitor(pm, 100));
            } else {
                // Already connected
                pm.worked(100);
            }

            // Configuration is skipped only when the actions list is set and the configuration is
            // marked valid. Otherwise it is refreshed with notifications off (false).
            if (isSetActions() && isConfigurationValid()) {
                pm.worked(100);
            } else {
                refreshConfiguration(new SubProgressMonitor(pm, 100), false);
            }

            try {
                List<String> filters = getFilters();
                
                // Load the contents once for each filter
                if(filters.size() != 0) {
	                // Each filter gets its own load, which merges its results into the shared
	                // instances list. An empty filter list loads nothing and leaves the instances
	                // list untouched.
	                for( String filter : filters) {
	                	// getKeys is false, so no attribute keys are sent, and the load uses an
	                	// empty key array.
	                	loadContents(new SubProgressMonitor(pm, 100), filter, false, new String[0], parameters);
	                }
                }
            }
            // Don't fail connect just because contents fails
            catch (UnsupportedCARMAOperationException ucoe) {
                // A manager that cannot list instances still counts as connected; loadContents has
                // already marked the action unsupported before rethrowing.
                Policy.logWarning(1202, Messages.getString("error.repository.manager.instances.load.unsupported"), ucoe); //$NON-NLS-1$
            }

            completed = true;
        }
		catch (RAMNotConnectedException cnc) {
			// A lost connection is reported through Policy.error. completed stays false, so the
			// finally block still disconnects.
			Policy.error(1402, Messages.getString("error.repository.manager.instances.load.notconnected"), cnc); //$NON-NLS-1$
        } finally {
            if (!completed) {
                // Gets the 50 units reserved in beginTask. It also runs when another exception is
                // propagating, so a partial connect is undone.
                disconnect(new SubProgressMonitor(pm, 50));
            }
            pm.done();
        }

    }

    /**
     * Checks whether the connect action is disabled, connects the transport, then confirms the
     * transport reports a connection. The weights 5 and 95 add up to the 100 units declared.
     */
    private void doConnect(IProgressMonitor pm) throws CoreException, NotConnectedException {
        // Calls the transport to connect to the RepositoryManager

        pm.beginTask(Messages.getString("task.repository.manager.connect", getName()), 100); //$NON-NLS-1$

        try {
            // Check whether connecting is allowed
            try {
                // Looks up the action by the code findCARMAActionId gives for "carma.ram.connect".
                Action connectAction = findActionFor("000");
                if (connectAction != null && connectAction.isDisabled()) {
                    Policy.error(1201, Messages.getString("error.repository.manager.connect.disabled"), null); //$NON-NLS-1$
                }
            }
            // Proceed when actions not synced
            catch (NotSynchronizedException nse) {
            }
            // The actions may not be loaded yet on a first connect; in that case the disabled
            // check is skipped and connecting goes on.
            pm.worked(5);

            // Connect the transport
            getTransportService().connect(new SubProgressMonitor(pm, 95));

            // Stops before the post-connect check if the user cancelled during the transport
            // connect.
            Policy.checkCanceled(pm);

            // Verify that the transport itself reports a connection
            if (!getTransportService().isConnected()) {
				// Covers the case where connect returned without an exception but the transport
				// still does not report a connection.
				Policy.error(1401, Messages.getString("error.repository.manager.transport.connected"), null); //$NON-NLS-1$
            }

        } finally {
            pm.done();
        }
    }

    /**
     * Loads the contents of this RepositoryManager with RepositoryInstances.
     * Returned RepositoryInstances will be merged with any existing
     * RepositoryInstances.
     *
     * @param pm the progress monitor to use to display progress of the load operation.
     * @param filter the filter the RepositoryInstances are loaded for.
     * @param getKeys set to <code>false</code> to send no keys to the transport.
     * @param keys RepositoryInstance attribute names to be returned.
     * @param parameters custom action parameters.
     * @return the processed return values of the load
     */
    public CARMAReturn loadContents(IProgressMonitor pm, String filter, boolean getKeys, String[] keys, Object[] parameters) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
        // Uses the same command code findCARMAActionId gives for "carma.ram.instances", which is
        // also what getRefreshActionIdentifier returns.
        pm.beginTask(CommandNameHelper.getCommandName("014"), 100);
        try {

            // Initialize the filtered count
            if( !getFilterableContents().isCountInitialized() ) {
                // The filtered count is set up from the filter map once, on the first load for
                // this manager.
                getFilterableContents().init(this.getFilterContent());
            }
            
            if (!getKeys) {
                // With getKeys false, the transport gets an empty key array whatever the caller
                // passed.
                keys = new String[0];
            }

            // Call the transport to find RepositoryInstances that match the specified filter.
            ContentsReturn<RepositoryInstance> returnedInstances = getTransportService().findRepositoryInstances(new SubProgressMonitor(pm, 90), filter, keys, processCustomActionArray(new SubProgressMonitor(pm, 10), "014", parameters));
            
            // Merge in the results for this filter.
            EMap filterMap = this.getFilterContent();
            // The map lock keeps concurrent loads for different filters from interleaving the
            // merge with the map update, since both read and write the same shared instances list.
            synchronized( filterMap ) {
                // The merge gets the previous results stored for this filter (null on the first
                // load) and the new results, so MergeUtil can work out which instances this filter
                // added or dropped.
                MergeUtil.merge(this.getRepositoryInstancesInternal(), (List<RepositoryInstance>)filterMap.get(filter), returnedInstances.getContents(), keys);
                
                // Records this load's results as the filter's baseline for the next merge; it must
                // come after the merge, which still needs the old baseline.
                filterMap.put(filter, returnedInstances.getContents());
                
                return processReturnValues(new SubProgressMonitor(pm, 10), "014", returnedInstances.getReturnValues());
                
            }

        } catch (UnsupportedCARMAOperationException ucoe) {
            // The instances command is marked unsupported before the exception is rethrown, so the
            // caller, connect for example, can log it and carry on.
            markActionUnsupported("014");
            throw ucoe;
        } finally {
            pm.done();
        }
        
    }

    /**
     * Delegates the search to the inherited helper with the given member id and depth.
     */
    public CARMAResource findResource(String memberId, int depth) throws NotSynchronizedException, CoreException {
    	return helper.findResource(memberId, depth);
    }
    
    
	/**
	 * This operation disconnects from the remote RepositoryManager.
     */
	public void disconnect(IProgressMonitor pm) throws CoreException {
		// Uses the same command code findCARMAActionId gives for "carma.ram.disconnect".
		pm.beginTask(CommandNameHelper.getCommandName("001"), 100);

		try {
			// Disconnect the CARMATransport
			if (isConnected()) {
				// Calls the transport only while connected, so a manager that is already
				// disconnected just completes the progress task.
				getTransportService().disconnect(new SubProgressMonitor(pm, 100));
			}
        } catch (NotConnectedException e) {
        // Ignore the exception if already disconnected
        } finally {
            pm.done();
        }
    }

    /**
     * Fetches the custom action framework description, merges its actions and fields into the
     * contained lists, stamps the refresh time and marks the configuration valid. The
     * sendNotification flag controls whether listeners see the individual merge changes.
     */
    public void refreshConfiguration(IProgressMonitor pm, boolean sendNotification) throws CoreException, NotConnectedException {

        // Saves the current delivery flag so the finally block can restore it whether the refresh
        // succeeds or fails.
        boolean notificationSetting = eDeliver();

        pm.beginTask(Messages.getString("task.carma.CAF.load"), 1000); //$NON-NLS-1$
        
        try {
            eSetDeliver(sendNotification);
            CustomActionFrameworkDescriptor cafDescription = getTransportService().findCustomActionFrameworkDescription(new SubProgressMonitor(pm, 700));
            
            // Merge custom actions 
            MergeUtil.mergeWithChildren(getActionsInternal(), cafDescription.getCustomActions());
            // Merge fields
            MergeUtil.merge(getFieldsInternal(), cafDescription.getFields());

            setLastConfigurationRefreshTime(new Date());
            pm.worked(200);
        
            // Set last, so the configuration is marked valid only after both merges and the
            // timestamp have finished without an exception.
            setConfigurationValid(true);

        } catch (CoreException ce) {

            // Cancellation is rethrown unchanged. Every other CoreException is reported through
            // Policy.error, and configurationValid is left as it was.
            if (ce.getStatus().matches(IStatus.CANCEL)) {
                throw ce;
            }

			Policy.error(1304, Messages.getString("error.carma.CAF.ram", getName()), ce); //$NON-NLS-1$

        } finally {
            eSetDeliver(notificationSetting);
            pm.done();
        }

    }

    public void setConfigurationValid(boolean newConfigurationValid) {
        boolean oldConfigurationValid = configurationValid;
        configurationValid = newConfigurationValid;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 11, oldConfigurationValid, configurationValid));
    }

    /**
     * The repository instances are the filterable contents.
     */
    public ReferenceCountingEList getFilterableContents() {
        // FilterableImpl works on the repository instances list; loadContents uses it to set up
        // the filtered count.
        return this.getRepositoryInstancesInternal();
    }
    
    public boolean isSetFilterableContents() {
        return this.isSetRepositoryInstances();
    }

    public String getRefreshActionIdentifier() {
        // Names the refresh action; findCARMAActionId maps this id to the instances command used
        // by loadContents.
        return "carma.ram.instances";
    }

	public String getIdentifier() {
		return this.getManagerId();
	}

    /**
     * Connected means both the CARMA container and this manager's transport report a connection.
     * Any exception counts as disconnected: for example, a manager with no CARMA container gets
     * null from getCARMA, and the NullPointerException that follows is caught here.
     */
    public boolean isConnected() {
        try
        {
            if ( !getCARMA().isConnected() ||
                 !getTransportService().isConnected())
            {
                return false;
            }            
        }
        catch(Exception e)
        {
            return false;
        }
        
        return true;
    }

    /**
     * Builds a new read-only snapshot of the actions whose isCustom flag is set. It throws
     * NotSynchronizedException through getActions when actions are not loaded, and later changes
     * to the action list do not reach a snapshot already returned.
     */
    public EList getCustomActions() throws NotSynchronizedException {
        // Render only the custom actions.
    	
    	// Build EList from the custom actions found in our Action list
    	Iterator actionIterator = getActions().iterator();
    	EList customActionsList = new BasicEList();
    	
    	while(actionIterator.hasNext())
        {
        	Action action = (Action) actionIterator.next();        	
        	if(action.isCustom())
            {
        		// Add this action
        		customActionsList.add(action);
            }
        }
    	
    	// Make the EList read only
    	EList customActionsWrapper = ECollections.unmodifiableEList(customActionsList);
    	
    	return customActionsWrapper;
    }

    public Date getLastConfigurationRefreshTime() {
        return (lastConfigurationRefreshTime == null ? null : (Date)lastConfigurationRefreshTime.clone());
    }

    public void setLastConfigurationRefreshTime(Date newLastConfigurationRefreshTime) {
        Date oldLastConfigurationRefreshTime = lastConfigurationRefreshTime;
        if (newLastConfigurationRefreshTime == null)
            lastConfigurationRefreshTime = null;
        else
            lastConfigurationRefreshTime = (Date) newLastConfigurationRefreshTime.clone();
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 10, oldLastConfigurationRefreshTime, lastConfigurationRefreshTime));
    }

    public boolean isConfigurationValid() {
        return configurationValid;
    }

    /**
     * Returns a new, empty list on every call and keeps no reference to it, so nothing added to it
     * is kept.
     */
    protected EList getCustomActionsInternal() {
        return new EObjectContainmentEList.Unsettable(Action.class, this, 9);
    }

    /**
     * Returns the container only when this object is held through feature 12; if it is contained
     * any other way, the result is null.
     */
    public CARMA getCARMA() {
        if (eContainerFeatureID != 12)
            return null;
        return (CARMA)eContainer();
    }

    public NotificationChain basicSetCARMA(CARMA newCARMA, NotificationChain msgs) {
        // Only updates the container pointer and queues notifications; the CARMA side is updated
        // by the caller.
        msgs = eBasicSetContainer((InternalEObject)newCARMA, 12, msgs);
        return msgs;
    }

    public void setCARMA(CARMA newCARMA) {
        // Does the full re-parenting only when the container changes, or when it is non-null but
        // held through another feature. Otherwise it just fires a SET notification with identical
        // old and new values.
        if (newCARMA != eInternalContainer() || (eContainerFeatureID != 12 && newCARMA != null)) {
            // Stops a cycle where this manager would become its own ancestor.
            if (EcoreUtil.isAncestor(this, newCARMA))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            if (newCARMA != null)
                msgs = ((InternalEObject)newCARMA).eInverseAdd(this, 8, CARMA.class, msgs);
            msgs = basicSetCARMA(newCARMA, msgs);
            if (msgs != null)
                msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 12, newCARMA, newCARMA));
    }

    public String toString() {
        // Proxies print only the superclass form, because their attributes have not been loaded.
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (managerId: "); //$NON-NLS-1$
        result.append(managerId);
        result.append(", name: "); //$NON-NLS-1$
        result.append(name);
        result.append(", version: "); //$NON-NLS-1$
        result.append(version);
        result.append(", level: "); //$NON-NLS-1$
        result.append(level);
        result.append(", description: "); //$NON-NLS-1$
        result.append(description);
        result.append(", lastRefreshTime: "); //$NON-NLS-1$
        result.append(lastRefreshTime);
        result.append(", lastConfigurationRefreshTime: "); //$NON-NLS-1$
        result.append(lastConfigurationRefreshTime);
        result.append(", configurationValid: "); //$NON-NLS-1$
        result.append(configurationValid);
        result.append(", uniqueId: "); //$NON-NLS-1$
        result.append(uniqueId);
        result.append(')');
        return result.toString();
    }

	/**
	 * Gets the transport from the CARMA container on first use, so the container must be a
	 * CARMAImpl before this runs. It registers this object as a connection listener so transport
	 * state changes reach connectionStateChanged.
	 */
	protected RepositoryManagerTransport getTransportService() throws CoreException, NotConnectedException {
		try {
			if (rt == null) {
				rt = ((CARMAImpl)getCARMA()).getTransportService().getRepositoryManagerTransport(this);
				// Registration happens only once, when rt is first assigned, so the listener is
				// never added twice.
				rt.addCARMATransportConnectionListener(this);
			}
		} catch (CARMAException ce){
			// Failure to obtain the transport is reported with the CARMAException's own error code
			// and message.
			Policy.error(ce.getErrorCode(), Messages.getString("error.repository.manager.transport.load", ce.getMessage()), ce); //$NON-NLS-1$
		}
		return rt;
	}

} //RepositoryManagerImpl
