package com.ibm.carma.model.impl;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAMemberVersion;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.ResourceContainer;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Version of a CARMA member resource, with its comments and index.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.carma.model.impl.CARMAMemberVersionImpl#getComments <em>Comments</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.CARMAMemberVersionImpl#getIndex <em>Index</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class CARMAMemberVersionImpl extends CARMAMemberImpl implements CARMAMemberVersion {
	
	/**
	 * Copyright header.
	 * @generated NOT
	 */
	public static final String copyright = "\u0035\u0037\u0032\u0034\u002d\u0054\u0030\u0037 Copyright IBM Corporation 2007, 2010. "; //$NON-NLS-1$
	
	/**
	 * The default value of the '{@link #getComments() <em>Comments</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getComments()
	 * @generated
	 * @ordered
	 */
	protected static final String COMMENTS_EDEFAULT = null;
	/**
	 * <!-- begin-user-doc -->
	 * Textual description of this version.
	 * <!-- end-user-doc -->
	 * @see #getComments()
	 * @generated
	 * @ordered
	 */
	protected String comments = COMMENTS_EDEFAULT;
	
	/**
	 * The default value of the '{@link #getIndex() <em>Index</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIndex()
	 * @generated
	 * @ordered
	 */
	protected static final int INDEX_EDEFAULT = -1;
	/**
	 * <!-- begin-user-doc -->
	 * Index of this version among the available versions
	 * <!-- end-user-doc -->
	 * @see #getIndex()
	 * @generated
	 * @ordered
	 */
	protected int index = INDEX_EDEFAULT;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected CARMAMemberVersionImpl()
	{
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass()
	{
		return ModelPackage.Literals.CARMA_MEMBER_VERSION;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the value of the '<em>Comments</em>' attribute.
	 * Descriptive text about this version.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Comments</em>' attribute.
	 * @see #setComments(String)
	 * @model ordered="false"
	 * @generated
	 */
	@Override
	public String getComments()
	{
		return comments;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Descriptive text about this version.
	 * <!-- end-user-doc -->
	 * @see #getComments()
	 * @model ordered="false"
	 * @generated
	 */
	public void setComments(String newComments)
	{
		String oldComments = comments;
		comments = newComments;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 19,
					oldComments, comments));
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the value of the '<em>Index</em>' attribute.
	 * Index into all versions.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Index</em>' attribute.
	 * @see #setIndex(int)
	 * @model ordered="false"
	 * @generated
	 */
	public int getIndex()
	{
		return index;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Index into all versions.
	 * <!-- end-user-doc -->
	 * @see #getIndex()
	 * @model ordered="false"
	 * @generated
	 */
	public void setIndex(int newIndex)
	{
		int oldIndex = index;
		index = newIndex;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 20, oldIndex,
					index));
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the repository of the containing member, or null if not contained in a member
	 * <!-- end-user-doc -->
	 * @generated NOT
	 *            
	 */
	@Override
	public RepositoryInstance basicGetRepository() {
		if (eContainer() instanceof CARMAMember) {
			CARMAMember parent = ((CARMAMember) eContainer());
			return parent.getRepository();
		}
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 19:
				return getComments();
			case 20:
				return getIndex();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 19:
				setComments((String) newValue);
				return;
			case 20:
				setIndex((Integer) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 19:
				setComments(COMMENTS_EDEFAULT);
				return;
			case 20:
				setIndex(INDEX_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Uses the local extension of the containing member when there is one.
	 * @generated NOT
	 */
	@Override
	protected String getLocalExtensionFromParent() {
		// If we are nested beneath a parent, check
		try {
			if (eContainer() instanceof CARMAMemberImpl) {
				return ((CARMAMemberImpl) eContainer()).getLocalExtension();
			}
		} catch (Exception e) {
		}
		// Return whatever the superclass does
		return super.getLocalExtensionFromParent();
	}

	/**
	 * <!-- begin-user-doc --> Implementation Note:
	 * <li>Return the container of the enclosing member if this is nested within a member
	 * <li>Else, what the parent determines (normal emf container)
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public ResourceContainer getContainer() {
		if (eContainer() instanceof CARMAMember) {
			CARMAMember parent = ((CARMAMember) eContainer());
			return parent.getContainer();
		}
		return super.getContainer();
	}
	
	/**
	 * @generated NOT
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 19:
				return COMMENTS_EDEFAULT == null ? comments != null : !COMMENTS_EDEFAULT.equals(comments);
			case 20:
				return index != INDEX_EDEFAULT;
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
		result.append(" (comments: ");
		result.append(comments);
		result.append(", index: ");
		result.append(index);
		result.append(')');
		return result.toString();
	}
}
