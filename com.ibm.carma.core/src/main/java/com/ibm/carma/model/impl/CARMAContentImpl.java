package com.ibm.carma.model.impl;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.internal.Messages;
import com.ibm.carma.internal.util.CommandNameHelper;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotConnectedException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public abstract class CARMAContentImpl extends CARMAResourceImpl implements CARMAContent
{
	public static final String copyright = "5724-T07 Copyright IBM Corporation 2005, 2010. "; //$NON-NLS-1$

	protected CARMAContentImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return ModelPackage.Literals.CARMA_CONTENT;
	}

	/**
	 * Get the value of the this object's parent: a {@link ResourceContainer}.
	 * @generated
	 */
	public ResourceContainer getContainer()
	{
		if (eContainerFeatureID != 9)
		{
			return null;
		}
		return (ResourceContainer) eContainer();
	}

	/**
	 * Set the value of the this object's parent: a {@link ResourceContainer}.
	 * @generated
	 */
	public NotificationChain basicSetContainer(ResourceContainer newContainer, NotificationChain msgs)
	{
		msgs = eBasicSetContainer((InternalEObject) newContainer, 9, msgs);
		return msgs;
	}

	/**
	 * Add the this object to its parent: a {@link ResourceContainer}.
	 * @generated
	 */
	public void setContainer(ResourceContainer newContainer)
	{
		if (newContainer != eInternalContainer()
				|| (eContainerFeatureID != 9 && newContainer != null))
		{
			if (EcoreUtil.isAncestor(this, newContainer))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newContainer != null)
				msgs = ((InternalEObject) newContainer).eInverseAdd(this, 11,
						ResourceContainer.class, msgs);
			msgs = basicSetContainer(newContainer, msgs);
			if (msgs != null)
				msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, newContainer,
					newContainer));
	}

	/**
	 * Add the this object to its parent: a {@link ResourceContainer}.
	 * @generated
	 */
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case 9:
				if (eInternalContainer() != null)
					msgs = eBasicRemoveFromContainer(msgs);
				return basicSetContainer((ResourceContainer) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * Remove the this object from its parent: a {@link ResourceContainer}.
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case 9:
				return basicSetContainer(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Remove the this object from its parent: a {@link ResourceContainer}.
	 * @generated
	 */
	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs)
	{
		switch (eContainerFeatureID)
		{
			case 9:
				return eInternalContainer().eInverseRemove(this, 11,
						ResourceContainer.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case 9:
				return getContainer();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case 9:
				setContainer((ResourceContainer) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case 9:
				setContainer(null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case 9:
				return getContainer() != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Walks up the containment chain to the owning {@link RepositoryInstance}.
	 * @generated NOT
	 */
	@Override
	public RepositoryInstance basicGetRepository()
	{		
		ResourceContainer container;
		for (container = getContainer(); container != null
				&& !(container instanceof RepositoryInstance); container = ((CARMAContent) container).getContainer())
			;
		if (container == null)
		{
			throw new IllegalStateException(
					Messages.getString("error.content.association.ri")); //$NON-NLS-1$
		}
		return (RepositoryInstance) container;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Peform Lock Action on <code>this</code> object.
	 * @param monitor
	 *                <code>IProgressMonitor</code> to report progress to.
	 * @param actionParameters
	 *                <code>Object[]</code> with all parameters necessary to perform the action.
	 * @return <code>CARMAReturn</code> with result of operation.
	 * @throws CoreException
	 *                 of there was a failure at the SCEngine level.
	 * @throws NotConnectedException
	 *                 if the repository instance is not connected.
	 * @throws UnsupportedCARMAOperationException
	 *                 if the server does not implement the operation.
	 *          <!-- end-user-doc -->
	 * @generated
	 */
	public CARMAReturn lock(IProgressMonitor monitor, Object[] actionParameters) throws CoreException,
			NotConnectedException, UnsupportedCARMAOperationException
	{
		monitor.beginTask(CommandNameHelper.getCommandName("010"), 100); //$NON-NLS-1$
		try
		{
			checkRepositoryConnected();
			monitor.worked(5);

			Map<String, ?> returnValues = getTransportService().lock(new SubProgressMonitor(monitor, 75), this,
					processCustomActionArray(new SubProgressMonitor(monitor, 10), "010", actionParameters)); //$NON-NLS-1$
			return processReturnValues(new SubProgressMonitor(monitor, 10), "010", returnValues); //$NON-NLS-1$
		}
		catch (UnsupportedCARMAOperationException ucoe)
		{
			markActionUnsupported("010"); //$NON-NLS-1$
			throw ucoe;
		}
		finally
		{
			monitor.done();
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Peform Unlock Action on <code>this</code> object.
	 * @param monitor
	 *                <code>IProgressMonitor</code> to report progress to.
	 * @param actionParameters
	 *                <code>Object[]</code> with all parameters necessary to perform the action.
	 * @return <code>CARMAReturn</code> with result of operation.
	 * @throws CoreException
	 *                 of there was a failure at the SCEngine level.
	 * @throws NotConnectedException
	 *                 if the repository instance is not connected.
	 * @throws UnsupportedCARMAOperationException
	 *                 if the server does not implement the operation.
	 *          <!-- end-user-doc -->
	 * @generated
	 */
	public CARMAReturn unlock(IProgressMonitor monitor, Object[] actionParameters) throws CoreException,
			NotConnectedException, UnsupportedCARMAOperationException
	{
		monitor.beginTask(CommandNameHelper.getCommandName("011"), 100); //$NON-NLS-1$
		try
		{
			checkRepositoryConnected();
			monitor.worked(5);

			Map<String, ?> returnValues = getTransportService().unlock(new SubProgressMonitor(monitor, 75), this,
					processCustomActionArray(new SubProgressMonitor(monitor, 10), "011", actionParameters)); //$NON-NLS-1$
			
			return processReturnValues(new SubProgressMonitor(monitor, 10), "011", returnValues); //$NON-NLS-1$
		}
		catch (UnsupportedCARMAOperationException ucoe)
		{
			markActionUnsupported("011"); //$NON-NLS-1$
			throw ucoe;
		}
		finally
		{
			monitor.done();
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Peform Checkin Action on <code>this</code> object.
	 * @param monitor
	 *                <code>IProgressMonitor</code> to report progress to.
	 * @param actionParameters
	 *                <code>Object[]</code> with all parameters necessary to perform the action.
	 * @return <code>CARMAReturn</code> with result of operation.
	 * @throws CoreException
	 *                 of there was a failure at the SCEngine level.
	 * @throws NotConnectedException
	 *                 if the repository instance is not connected.
	 * @throws UnsupportedCARMAOperationException
	 *                 if the server does not implement the operation.
	 *          <!-- end-user-doc -->
	 * @generated
	 */
	public CARMAReturn checkin(IProgressMonitor monitor, Object[] actionParameters) throws CoreException,
			NotConnectedException, UnsupportedCARMAOperationException
	{
		monitor.beginTask(CommandNameHelper.getCommandName("012"), 100); //$NON-NLS-1$
		try
		{
			checkRepositoryConnected();
			monitor.worked(5);

			Map<String, ?> returnValues = getTransportService().checkin(new SubProgressMonitor(monitor, 75), this,
					processCustomActionArray(new SubProgressMonitor(monitor, 10), "012", actionParameters)); //$NON-NLS-1$
			
			return processReturnValues(new SubProgressMonitor(monitor, 10), "012", returnValues); //$NON-NLS-1$
		}
		catch (UnsupportedCARMAOperationException ucoe)
		{
			markActionUnsupported("012"); //$NON-NLS-1$
			throw ucoe;
		}
		finally
		{
			monitor.done();
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Peform Checkout Action on <code>this</code> object.
	 * @param monitor
	 *                <code>IProgressMonitor</code> to report progress to.
	 * @param actionParameters
	 *                <code>Object[]</code> with all parameters necessary to perform the action.
	 * @return <code>CARMAReturn</code> with result of operation.
	 * @throws CoreException
	 *                 of there was a failure at the SCEngine level.
	 * @throws NotConnectedException
	 *                 if the repository instance is not connected.
	 * @throws UnsupportedCARMAOperationException
	 *                 if the server does not implement the operation.
	 *          <!-- end-user-doc -->
	 * @generated
	 */
	public CARMAReturn checkout(IProgressMonitor monitor, Object[] actionParameters) throws CoreException,
			NotConnectedException, UnsupportedCARMAOperationException
	{

		monitor.beginTask(CommandNameHelper.getCommandName("013"), 100); //$NON-NLS-1$
		try
		{
			checkRepositoryConnected();
			monitor.worked(5);

			Map<String, ?> returnValues = getTransportService().checkout(new SubProgressMonitor(monitor, 75), this,
					processCustomActionArray(new SubProgressMonitor(monitor, 10), "013", actionParameters)); //$NON-NLS-1$

			return processReturnValues(new SubProgressMonitor(monitor, 10), "013", returnValues); //$NON-NLS-1$
		}
		catch (UnsupportedCARMAOperationException ucoe)
		{
			markActionUnsupported("013"); //$NON-NLS-1$
			throw ucoe;
		}
		finally
		{
			monitor.done();
		}
	}

	public CARMAReturn move(IProgressMonitor monitor, ResourceContainer container, Object[] actionParameters) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException
	{
		throw new UnsupportedOperationException();
	}

	public CARMAReturn copy(IProgressMonitor monitor, ResourceContainer container, Object[] actionParameters) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public CARMAReturn performAction(IProgressMonitor monitor, String actionId, Object[] actionParameters) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException
	{
		return super.performAction(monitor, actionId, actionParameters);
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * Delete <code>this</code> object.
	 * @param monitor
	 *                <code>IProgressMonitor</code> to report progress to.
	 * @param force
	 *                whether to force delete of objects.
	 * @param actionParameters
	 *                <code>Object[]</code> with all parameters necessary to perform the action.
	 * @return <code>CARMAReturn</code> with result of operation.
	 * @throws CoreException
	 *                 of there was a failure at the SCEngine level.
	 * @throws NotConnectedException
	 *                 if the repository instance is not connected.
	 * @throws UnsupportedCARMAOperationException
	 *                 if the server does not implement the operation.
	 *          <!-- end-user-doc -->
	 * @generated
	 */
	public CARMAReturn delete(IProgressMonitor monitor, boolean force, Object[] actionParameters) throws CoreException,
			UnsupportedCARMAOperationException, NotConnectedException
	{
		monitor.beginTask(CommandNameHelper.getCommandName("019"), 100); //$NON-NLS-1$
		try
		{
			checkRepositoryConnected();
			monitor.worked(5);

			Map<String, ?> returnValues = getTransportService().delete(new SubProgressMonitor(monitor, 75), this,
					force, processCustomActionArray(new SubProgressMonitor(monitor, 10), "019", actionParameters)); //$NON-NLS-1$
			
			ContainerImpl parent = (ContainerImpl) getContainer();
			Iterator<Map.Entry<String, List<String>>> i = parent.getFilterContent().iterator();
			while(i.hasNext())
			{
				Map.Entry<String, List<String>> entry = i.next();
				entry.getValue().remove(getMemberId());
			}
			
			CARMAReturn carmaReturn = processReturnValues(new SubProgressMonitor(monitor, 10), "019", returnValues); //$NON-NLS-1$
			parent.getFilterableContents().remove(this);
			
			return carmaReturn;
		}
		catch (UnsupportedCARMAOperationException ucoe)
		{
			markActionUnsupported("019"); //$NON-NLS-1$
			throw ucoe;
		}
		finally
		{
			monitor.done();
		}
	}
	
	/**
	 * Maps a model action id to the CARMA command id; copy and move are not supported.
	 * @generated NOT
	 */
	@Override
	protected String findCARMAActionId(String modelActionId)
	{
		if("carma.managed.lock".equals(modelActionId)) //$NON-NLS-1$
		{
			return "010"; //$NON-NLS-1$
		}
		else if("carma.managed.unlock".equals(modelActionId)) //$NON-NLS-1$
		{
			return "011"; //$NON-NLS-1$
		}
		else if("carma.managed.checkin".equals(modelActionId)) //$NON-NLS-1$
		{
			return "012"; //$NON-NLS-1$
		}
		else if("carma.managed.checkout".equals(modelActionId)) //$NON-NLS-1$
		{
			return "013"; //$NON-NLS-1$
		}
		else if("carma.movable.copy".equals(modelActionId)) //$NON-NLS-1$
		{
			throw new UnsupportedOperationException();
		}
		else if("carma.movable.move".equals(modelActionId)) //$NON-NLS-1$
		{
			throw new UnsupportedOperationException();
		}

		return super.findCARMAActionId(modelActionId);
	}
	
	/**
	 * Returns the parent's local extension, or a placeholder if it cannot be obtained.
	 * @generated NOT
	 */
	@Override
	protected String getLocalExtensionFromParent()
	{
		try
		{
			return getContainer().getLocalExtension();			
		}
		catch (Exception e)
		{
			return "<No Extension>"; //$NON-NLS-1$
		}
	}
	
	/**
	 * Returns whether the parent is binary, or <code>false</code> if it cannot be determined.
	 * @generated NOT
	 */
	@Override
	protected boolean isParentBinary()
	{
		try
		{
			return getContainer().isBinary();
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
