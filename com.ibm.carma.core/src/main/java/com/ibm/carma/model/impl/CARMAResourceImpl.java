package com.ibm.carma.model.impl;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.internal.Messages;
import com.ibm.carma.internal.Policy;
import com.ibm.carma.internal.model.util.MergeUtil;
import com.ibm.carma.internal.util.CommandNameHelper;
import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.transport.internal.RepositoryTransport;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * 
 * The implementation of the <code>CARMAResource</code> interface.
 * 
 */
public abstract class CARMAResourceImpl extends CustomActionAccepterImpl implements CARMAResource
{

	public static final String copyright = "5724-T07 Copyright Sample Vendor 2005, 2010. "; //$NON-NLS-1$

	////////////////////////////////////////////
	// BEGIN: Standard feature setting members
	////////////////////////////////////////////

	/**
	 * The default value of the '{@link #getMemberId() <em>Member Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getMemberId()
	 */
	protected static final String MEMBER_ID_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getMemberId() <em>Member Id</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getMemberId()
	 */
	protected String memberId = MEMBER_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getName()
	 */
	protected String name = NAME_EDEFAULT;
	/**
	 * The default value of the '{@link #getFileName() <em>File Name</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getFileName()
	 */
	protected static final String FILE_NAME_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getLastRefreshTime() <em>Last Refresh Time</em>}' attribute.
	 * 
	 * @see #getLastRefreshTime()
	 */
	protected static final Date LAST_REFRESH_TIME_EDEFAULT = null;
	/**
	 * The cached value of the '{@link #getLastRefreshTime() <em>Last Refresh Time</em>}' attribute.
	 * 
	 * @see #getLastRefreshTime()
	 */
	protected Date lastRefreshTime = LAST_REFRESH_TIME_EDEFAULT;
	/**
	 * The default value of the '{@link #getLocalExtension() <em>Local
	 * Extension</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getLocalExtension()
	 */
	protected static final String LOCAL_EXTENSION_EDEFAULT = "<No Extension>"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getLocalExtension() <em>Local
	 * Extension</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getLocalExtension()
	 */
	protected String localExtension = LOCAL_EXTENSION_EDEFAULT;
	/**
	 * <p>
	 * A flag indicating whether the value of '{@link #getLocalExtension()
	 * <em>Local Extension</em>}' attribute has been set.
	 * <p>
	 */

	protected boolean localExtensionESet = false;
	/**
	 * The default value of the '{@link #getRamExtension() <em>Ram
	 * Extension</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getRamExtension()
	 */
	protected static final String RAM_EXTENSION_EDEFAULT = null;

	/**
	 * The default value of the '{@link #isBinary() <em>Binary</em>}' attribute.
	 * 
	 * @see #isBinary()
	 */
	protected static final boolean BINARY_EDEFAULT = false;
	/**
	 * The cached value of the '{@link #isBinary() <em>Binary</em>}' attribute.
	 * 
	 * @see #isBinary()
	 */
	protected boolean binary = BINARY_EDEFAULT;

	/**
	 * A flag indicating whether the value of '{@link #isBinary() <em>Binary</em>}' attribute has been set.
	 * 
	 * @see #isBinary()
	 */
	protected boolean binaryESet = false;
	/**
	 * <p>
	 * A flag indicating whether the value of '{@link #getRamExtension()
	 * <em>Ram Extension</em>}' attribute has been set.
	 * <p>
	 */
	protected boolean ramExtensionESet = false;
	/**
	 * The cached value of the '{@link #getMemberInfoMap() <em>Member Info Map</em>}'
	 * map. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @see #getMemberInfoMap()
	 */
	protected EMap memberInfoMap = null;

	/**
	 * A wrapper for the 'unmodifiable' version of the Member Info Map
	 * 
	 * Cache it to avoid creating a new EMF ECollections$UnmodifiableEMap() each
	 * time the map is requested.
	 */
	protected EMap memberInfoMapWrapper = null;

	////////////////////////////////////////////
	// END: Standard feature setting members
	////////////////////////////////////////////

	protected CARMAResourceImpl()
	{
		super();
		this.eAdapters().add(new CARMAMetadataListener(this));
	}

	/**
	 * A listener for changes to the {@link #getMemberInfoMap()} of a
	 * CARMAResource.
	 * 
	 * Changes to the {@link #getMemberInfoMap()} will cause the listener to
	 * call the custom set methods on the CARMAResource to update those fields
	 * as necessary.
	 */
	class CARMAMetadataListener extends EContentAdapter
	{
		private CARMAResource resource;
		final int memberInfoFeatureId = ModelPackage.Literals.CARMA_RESOURCE__MEMBER_INFO_MAP.getFeatureID();
		final int keyValueFeatureID = ModelPackage.Literals.KEY_VALUE_PAIR__VALUE.getFeatureID();

		public CARMAMetadataListener(CARMAResource resource)
		{
			super();
			this.resource = resource;
		}

		protected String getPairKey(KeyValuePairImpl newPair, KeyValuePairImpl oldPair)
		{
			if (newPair != null)
			{
				return newPair.getTypedKey();
			}
			else if (oldPair != null)
			{
				return oldPair.getTypedKey();
			}
			else
			{
				return null;
			}
		}

		protected Object getPairValue(KeyValuePairImpl pair)
		{
			return (pair == null) ? null : pair.getValue();
		}

		public void notifyChanged(Notification notification)
		{
			// Tests whether the notification is for the memberInfoMap.
			EObject notifier = (EObject) notification.getNotifier();

			if (notifier == resource)
			{
				if (notification.getFeatureID(CARMAResource.class) == memberInfoFeatureId)
				{
					switch (notification.getEventType())
					{
						case Notification.ADD:
						case Notification.REMOVE:
						{
							KeyValuePairImpl newPair = (KeyValuePairImpl) notification.getNewValue();
							KeyValuePairImpl oldPair = (KeyValuePairImpl) notification.getOldValue();
							updateMetadata(newPair, oldPair, notification.getEventType() == Notification.ADD);
							break;
						}
						case Notification.ADD_MANY:
						{
							Collection newItems = (Collection) notification.getNewValue();
							for (Object item : newItems)
							{
								updateMetadata((KeyValuePairImpl) item, null, true);
							}
							break;
						}
						case Notification.REMOVE_MANY:
						{
							Collection oldItems = (Collection) notification.getOldValue();
							for (Object item : oldItems)
							{
								updateMetadata(null, (KeyValuePairImpl) item, false);
							}
							break;
						}
					}
				}
			}
			else if (notifier instanceof KeyValuePairImpl && notifier.eContainer() == resource)
			{
				if (notification.getFeatureID(KeyValuePairImpl.class) == keyValueFeatureID)
				{
					String key = ((KeyValuePairImpl) notification.getNotifier()).getTypedKey();

					switch (notification.getEventType())
					{
						case Notification.SET:
							setCARMAMetadata(key, notification.getNewValue(), notification.getOldValue());
							break;
						case Notification.UNSET:
							unsetCARMAMetadata(key, notification.getNewValue(), notification.getOldValue());
							break;
					}
				}
			}

			super.notifyChanged(notification);
		}

		/**
		 * Updates the memberInfo metadata on the CARMAResource.
		 * 
		 * @param newPair
		 *            the new KeyValuePair
		 * @param oldPair
		 *            the old KeyValuePair
		 * @param isSet
		 *            true if the value is being set, false if it is being reset
		 */
		private void updateMetadata(KeyValuePairImpl newPair, KeyValuePairImpl oldPair, boolean isSet)
		{
			if (isSet)
			{
				setCARMAMetadata(getPairKey(newPair, oldPair), getPairValue(newPair), getPairValue(oldPair));
			}
			else
			{
				unsetCARMAMetadata(getPairKey(newPair, oldPair), getPairValue(newPair), getPairValue(oldPair));
			}
		}

	}

	@Override
	protected EClass eStaticClass()
	{
		return ModelPackage.Literals.CARMA_RESOURCE;
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 */
	public String getMemberId()
	{
		return memberId;
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 */
	public void setMemberId(String newMemberId)
	{
		String oldMemberId = memberId;
		memberId = newMemberId;
		if (eNotificationRequired())
		{
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldMemberId, memberId));
		}
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 */
	public void setName(String newName)
	{
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
		{
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldName, name));
		}
	}

	/**
	 * Returns the resource name.
	 * 
	 * @generated NOT
	 */
	public String getFileName()
	{
		return getName();
	}

	public Date getLastRefreshTime()
	{
		if (lastRefreshTime == null)
		{
			return null;
		}
		else
		{
			return (Date) lastRefreshTime.clone();
		}
	}

	public void setLastRefreshTime(Date newLastRefreshTime)
	{
		Date oldLastRefreshTime = lastRefreshTime;

		if (newLastRefreshTime == null)
		{
			lastRefreshTime = null;
		}
		else
		{
			lastRefreshTime = (Date) newLastRefreshTime.clone();
		}

		if (eNotificationRequired())
		{
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldLastRefreshTime, lastRefreshTime));
		}
	}

	protected abstract String getLocalExtensionFromParent();

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 */
	public String getLocalExtension()
	{
		if (!isSetLocalExtension())
		{
			if (isSetRamExtension())
			{
				return getRamExtension();
			}
			else
			{
				return getLocalExtensionFromParent();
			}
		}
		else
		{
			return localExtension;
		}
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 */
	public void setLocalExtension(String newLocalExtension)
	{
		String oldLocalExtension = localExtension;
		localExtension = newLocalExtension;
		boolean oldLocalExtensionESet = localExtensionESet;
		localExtensionESet = true;

		if (eNotificationRequired())
		{
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldLocalExtension, localExtension,
					!oldLocalExtensionESet));
		}
	}

	/**
	 * {@inheritDoc} <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public void unsetLocalExtension()
	{
		String oldLocalExtension = localExtension;
		boolean oldLocalExtensionESet = localExtensionESet;
		localExtensionESet = false;
		localExtension = getLocalExtension();

		if (eNotificationRequired())
		{
			eNotify(new ENotificationImpl(this, Notification.UNSET, 4, oldLocalExtension,
					LOCAL_EXTENSION_EDEFAULT, oldLocalExtensionESet));
		}
	}

	/**
	 * {@inheritDoc} <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public boolean isSetLocalExtension()
	{
		return localExtensionESet;
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public String getRamExtension()
	{
		String ext = null;
		if (isSetRamExtension())
		{
			ext = (String) getMemberInfoMapInternal().get("carma.file-extension"); //$NON-NLS-1$
		}
		return (ext == null ? "<No Extension>" : ext); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @generated NOT
	 */
	public boolean isSetRamExtension()
	{
		return ramExtensionESet;
	}

	/**
	 * {@inheritDoc}<!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public boolean isBinary()
	{
		if (!isSetBinary())
		{
			return isParentBinary();
		}
		else
		{
			return binary;
		}
	}

	protected abstract boolean isParentBinary();

	/**
	 * {@inheritDoc}<!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public void setBinary(boolean newBinary)
	{
		boolean oldBinary = binary;
		binary = newBinary;
		boolean oldBinaryESet = binaryESet;
		binaryESet = true;

		if (eNotificationRequired())
		{
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldBinary, binary, !oldBinaryESet));
		}
	}

	/**
	 * {@inheritDoc} <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public void unsetBinary()
	{
		boolean oldBinary = binary;
		boolean oldBinaryESet = binaryESet;
		binary = BINARY_EDEFAULT;
		binaryESet = false;

		if (eNotificationRequired())
		{
			eNotify(new ENotificationImpl(this, Notification.UNSET, 6, oldBinary, BINARY_EDEFAULT, oldBinaryESet));
		}
	}

	/**
	 * {@inheritDoc} <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public boolean isSetBinary()
	{
		return binaryESet;
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 */
	public RepositoryInstance getRepository() throws IllegalStateException
	{
		RepositoryInstance repository = basicGetRepository();

		return (repository != null && repository.eIsProxy() ? (RepositoryInstance) eResolveProxy((InternalEObject) repository) : repository);
	}

	/**
	 * Note that this method is being duplicated in the generated code,
	 * but is implemented to throw an <code>IllegalStateException</code>
	 * when a state violation occurs.
	 * 
	 * @throws IllegalStateException
	 *             which indicates that the CARMA tree structure is not
	 *             properly set up.
	 * @generated NOT
	 */
	public abstract RepositoryInstance basicGetRepository() throws IllegalStateException;

	public CARMA getCARMA() throws IllegalStateException
	{
		CARMA carma = getRepositoryManager().getCARMA();
		if (carma == null)
		{
			throw new IllegalStateException(Messages.getString("error.resource.association.carma")); //$NON-NLS-1$
		}
		else
		{
			return carma;
		}
	}

	public RepositoryManager getRepositoryManager() throws IllegalStateException
	{
		RepositoryManager rm = getRepository().getRepositoryManager();

		if (rm == null)
		{
			throw new IllegalStateException(Messages.getString("error.resource.association.ram")); //$NON-NLS-1$
		}
		else
		{
			return rm;
		}
	}

	public EMap getMemberInfoMap() throws NotSynchronizedException
	{
		if (!isSetMemberInfoMap())
		{
			throw new NotSynchronizedException(Messages.getString("error.resource.info.notsynchronized"), getMemberId(), getName()); //$NON-NLS-1$
		}

		if (memberInfoMapWrapper == null)
		{
			memberInfoMapWrapper = ECollections.unmodifiableEMap(getMemberInfoMapInternal());
		}

		return memberInfoMapWrapper;
	}

	/**
	 * Checks if the specified key represents CARMA metadata
	 * 
	 * @param key
	 *            the key to check
	 * @return true if the specified key represents CARMA metadata, false
	 *         otherwise
	 */
	protected boolean isCARMAMetadata(String key)
	{
		return key == null ? false : key.toUpperCase().startsWith("CARMA."); //$NON-NLS-1$
	}

	protected void setCARMAMetadata(String key, Object newValue, Object oldValue)
	{
		if (!isCARMAMetadata(key))
		{
			return;
		}

		if ("carma.file-extension".equals(key)) //$NON-NLS-1$
		{
			String oldLocalExtension = getLocalExtension();
			boolean oldRamExtensionESet = ramExtensionESet;
			ramExtensionESet = true;

			if (eNotificationRequired())
			{
				eNotify(new ENotificationImpl(this, Notification.SET, 5, oldValue, newValue, oldRamExtensionESet));

				// If not already set, fire setting of local extension because
				// its value is different when carma.file-extension is set
				if (!oldRamExtensionESet && !isSetLocalExtension())
				{
					eNotify(new ENotificationImpl(this, Notification.SET, 4, oldLocalExtension, newValue,
							!localExtensionESet));
				}
			}
		}
	}

	protected void unsetCARMAMetadata(String key, Object newValue, Object oldValue)
	{
		if (!isCARMAMetadata(key))
		{
			return;
		}

		if ("carma.file-extension".equals(key)) //$NON-NLS-1$
		{
			String oldLocalExtension = getLocalExtension();
			boolean oldRamExtensionESet = ramExtensionESet;
			ramExtensionESet = false;

			if (eNotificationRequired())
			{
				eNotify(new ENotificationImpl(this, Notification.UNSET, 5, oldValue, newValue, oldRamExtensionESet));

				// If already set, fire setting of local extension because its
				// value is different when carma.file-extension is unset
				if (oldRamExtensionESet && !isSetLocalExtension())
				{
					eNotify(new ENotificationImpl(this, Notification.SET, 4, oldLocalExtension, getLocalExtension(),
							!localExtensionESet));
				}
			}
		}
	}

	public boolean checkRepositoryConnected() throws NotConnectedException
	{
		return ((RepositoryManagerImpl) getRepositoryManager()).checkRepositoryConnected();
	}

	/**
	 * This lazy load method documents getting the Member Info Map as a readable
	 * component.
	 * 
	 * @generated NOT
	 */
	protected EMap getMemberInfoMapInternal()
	{
		if (memberInfoMap == null)
		{
			memberInfoMap = new EcoreEMap.Unsettable(ModelPackage.Literals.KEY_VALUE_PAIR, KeyValuePairImpl.class, this, 8);
		}
		return memberInfoMap;
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc}<!-- end-user-doc-->
	 * 
	 * @generated
	 */
	public void unsetMemberInfoMap()
	{
		if (memberInfoMap != null)
			((InternalEList.Unsettable) memberInfoMap).unset();
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 */
	public boolean isSetMemberInfoMap()
	{
		if (memberInfoMap != null && ((InternalEList.Unsettable) memberInfoMap).isSet())
			return true;
		return false;

	}

	////////////////////////////////////////////
	// END: Standard feature setting methods
	////////////////////////////////////////////

	/**
	 * {@inheritDoc}
	 * <p>
	 * Calls {@link #delete(IProgressMonitor, boolean, Object[])} with
	 * <code>sendNotification == false</code>.
	 */
	public CARMAReturn delete(IProgressMonitor pm, Object[] parameters) throws CoreException, UnsupportedCARMAOperationException, NotConnectedException
	{
		return delete(pm, false, parameters);
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public abstract CARMAReturn delete(IProgressMonitor pm, boolean sendNotification, Object[] parameters) throws CoreException, UnsupportedCARMAOperationException, NotConnectedException;

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public String getMemberInfo(IProgressMonitor pm, String key, Object[] parameters) throws CoreException, UnsupportedCARMAOperationException, NotConnectedException
	{
		pm.beginTask(CommandNameHelper.getCommandName("006"), 100); //$NON-NLS-1$

		try
		{
			checkRepositoryConnected();
			pm.worked(5);

			String newValue = getTransportService().getMemberInfo(new SubProgressMonitor(pm, 75), this, key, processCustomActionArray(new SubProgressMonitor(pm, 10), "006", parameters)); //$NON-NLS-1$
			getMemberInfoMapInternal().put(key, newValue);
			return newValue;
		}
		catch (UnsupportedCARMAOperationException ucoe)
		{
			markActionUnsupported("006"); //$NON-NLS-1$
			throw ucoe;
		}
		finally
		{
			pm.done();
		}
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public void setMemberInfo(IProgressMonitor pm, String key, String value, Object[] parameters) throws CoreException, UnsupportedCARMAOperationException, NotConnectedException
	{
		pm.beginTask(CommandNameHelper.getCommandName("007"), 100); //$NON-NLS-1$

		try
		{
			checkRepositoryConnected();
			pm.worked(5);

			getTransportService().setMemberInfo(new SubProgressMonitor(pm, 75), this, key, value, processCustomActionArray(new SubProgressMonitor(pm, 10), "007", parameters)); //$NON-NLS-1$
			getMemberInfoMapInternal().put(key, value);
		}
		catch (UnsupportedCARMAOperationException ucoe)
		{
			markActionUnsupported("007"); //$NON-NLS-1$
			throw ucoe;
		}
		finally
		{
			pm.done();
		}
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public void refreshMemberInfo(IProgressMonitor pm, boolean sendNotification, Object[] parameters) throws CoreException, UnsupportedCARMAOperationException, NotConnectedException
	{
		pm.beginTask(CommandNameHelper.getCommandName("005"), 100); //$NON-NLS-1$
		boolean notificationSetting = eDeliver();

		try
		{
			checkRepositoryConnected();
			pm.worked(5);
			eSetDeliver(sendNotification);

			Map memberInfo = getTransportService().refreshMemberInfo(new SubProgressMonitor(pm, 75), this, processCustomActionArray(new SubProgressMonitor(pm, 10), "005", parameters)); //$NON-NLS-1$
			MergeUtil.merge(getMemberInfoMapInternal(), memberInfo);
			if (!sendNotification)
			{
				syncMetadataListener();
			}
		}
		catch (UnsupportedCARMAOperationException ucoe)
		{
			markActionUnsupported("005"); //$NON-NLS-1$
			throw ucoe;
		}
		finally
		{
			eSetDeliver(notificationSetting);
			pm.done();
		}
	}

	/**
	 * Brings the metadata listener state up to date after the member info map
	 * was changed while notification delivery was turned off.
	 */
	private void syncMetadataListener()
	{
		ramExtensionESet = getMemberInfoMapInternal().containsKey("carma.file-extension"); //$NON-NLS-1$
		for (Object adapter : eAdapters())
		{
			if (adapter instanceof CARMAMetadataListener)
			{
				for (Object pair : getMemberInfoMapInternal())
				{
					EList pairAdapters = ((EObject) pair).eAdapters();
					if (!pairAdapters.contains(adapter))
					{
						pairAdapters.add(adapter);
					}
				}
			}
		}
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public void refreshRAMFileExtension(IProgressMonitor pm, Object[] parameters) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException
	{
		getMemberInfo(pm, "carma.file-extension", parameters); //$NON-NLS-1$
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case 8:
				return ((InternalEList) getMemberInfoMapInternal()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case 0:
				return getMemberId();
			case 1:
				return getName();
			case 2:
				return getFileName();
			case 3:
				return getLastRefreshTime();
			case 4:
				return getLocalExtension();
			case 5:
				return getRamExtension();
			case 6:
				return isBinary() ? Boolean.TRUE : Boolean.FALSE;
			case 7:
				if (resolve)
					return getRepository();
				return basicGetRepository();
			case 8:
				if (coreType)
					return getMemberInfoMapInternal();
				else
					return getMemberInfoMapInternal().map();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 */
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case 0:
				setMemberId((String) newValue);
				return;
			case 1:
				setName((String) newValue);
				return;
			case 3:
				setLastRefreshTime((Date) newValue);
				return;
			case 4:
				setLocalExtension((String) newValue);
				return;
			case 6:
				setBinary((Boolean) newValue);
				return;
			case 8:
				((EStructuralFeature.Setting) getMemberInfoMapInternal()).set(newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 */
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case 0:
				setMemberId(MEMBER_ID_EDEFAULT);
				return;
			case 1:
				setName(NAME_EDEFAULT);
				return;
			case 3:
				setLastRefreshTime(LAST_REFRESH_TIME_EDEFAULT);
				return;
			case 4:
				unsetLocalExtension();
				return;
			case 6:
				unsetBinary();
				return;
			case 8:
				unsetMemberInfoMap();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 */
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case 0:
				return MEMBER_ID_EDEFAULT == null ? memberId != null : !MEMBER_ID_EDEFAULT.equals(memberId);
			case 1:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 2:
				return FILE_NAME_EDEFAULT == null ? getFileName() != null : !FILE_NAME_EDEFAULT.equals(getFileName());
			case 3:
				return LAST_REFRESH_TIME_EDEFAULT == null ? lastRefreshTime != null : !LAST_REFRESH_TIME_EDEFAULT.equals(lastRefreshTime);
			case 4:
				return isSetLocalExtension();
			case 5:
				return isSetRamExtension();
			case 6:
				return isSetBinary();
			case 7:
				return basicGetRepository() != null;
			case 8:
				return isSetMemberInfoMap();
		}
		return super.eIsSet(featureID);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected EList getActions() throws NotSynchronizedException
	{
		return getRepositoryManager().getActions();
	}

	@Override
	protected void addAction(Action action)
	{
		((RepositoryManagerImpl) getRepositoryManager()).addAction(action);
	}

	/**
	 * Converts model action ids to CARMA/CM Admin action ids.
	 * 
	 * @param modelActionId
	 *            A model action id to convert
	 * @return A CARMA/CM Admin action ID that corresponds to the specified
	 *         model action ID
	 * @throws UnsupportedOperationException
	 *             if the model action ID does not match a known model action ID
	 */
	protected String findCARMAActionId(String modelActionId)
	{

		if ("carma.resource.delete".equals(modelActionId)) { //$NON-NLS-1$
			return "019"; //$NON-NLS-1$

		}
		else if ("carma.resource.info.get".equals(modelActionId)) { //$NON-NLS-1$
			return "006"; //$NON-NLS-1$

		}
		else if ("carma.resource.info.set".equals(modelActionId)) { //$NON-NLS-1$
			return "007"; //$NON-NLS-1$

		}
		else if ("carma.resource.info.all".equals(modelActionId)) { //$NON-NLS-1$
			return "005"; //$NON-NLS-1$

		}
		else if ("carma.resource.perform".equals(modelActionId)) { //$NON-NLS-1$

			return "016"; //$NON-NLS-1$

		}
		else {

			throw new UnsupportedOperationException();
		}
	}

	/**
	 * <!-- begin-user-doc --> {@inheritDoc} <!-- end-user-doc -->
	 * 
	 * @generated NOT
	 */
	public RepositoryTransport getTransportService() throws CoreException, NotConnectedException
	{
		RepositoryTransport transport = ((RepositoryInstanceImpl) getRepository()).getRepositoryInstanceTransport();
		if (transport == null)
			Policy.error(1300, Messages.getString("error.transport.load"), null); //$NON-NLS-1$
		return transport;
	}

	////////////////////////////////////////////
	// BEGIN: EObject Overrides
	////////////////////////////////////////////

	public String toString()
	{
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (memberId: "); //$NON-NLS-1$
		result.append(memberId);
		result.append(", name: "); //$NON-NLS-1$
		result.append(name);
		result.append(", lastRefreshTime: "); //$NON-NLS-1$
		result.append(lastRefreshTime);
		result.append(", localExtension: "); //$NON-NLS-1$
		if (localExtensionESet)
			result.append(localExtension);
		else
			result.append("<unset>"); //$NON-NLS-1$
		result.append(", binary: "); //$NON-NLS-1$
		if (binaryESet)
			result.append(binary);
		else
			result.append("<unset>"); //$NON-NLS-1$
		result.append(')');
		return result.toString();
	}

	////////////////////////////////////////////
	// END: EObject Overrides
	////////////////////////////////////////////

}
