/*
 * Serves a member's contents as a stream that is also the action's return values: reads pass to
 * the wrapped InputStream through FilterInputStream, while each EObject and CARMAReturn method
 * forwards to a held CARMAReturn. One object can therefore be read for the contents and queried
 * for return values. The held return is fixed at construction and never replaced.
 */
package com.ibm.carma.model;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * The contents of a member read from the host, which are also the return values of the action that
 * read them.
 */
public class FileReturn extends FilterInputStream implements CARMAReturn {

	/**
	 * Target of every forwarded model call below; not null once the constructor has run.
	 */
	private final CARMAReturn carmaReturn;

	/**
	 * @param in the contents
	 * @param carmaReturn the return values of the action, <code>null</code> for none
	 */
	public FileReturn(InputStream in, CARMAReturn carmaReturn) {
		super(in);
		// A null return is replaced by an empty one from the model factory, so each forwarded call
		// has a target instead of throwing NullPointerException.
		this.carmaReturn = carmaReturn != null ? carmaReturn : ModelFactory.eINSTANCE.createCARMAReturn();
	}

	public EMap getReturnValues() {
		return carmaReturn.getReturnValues();
	}

	/**
	 * Reflection sees the wrapped object's class, so EMF code treats this stream as a CARMAReturn
	 * of the model.
	 */
	public EClass eClass() {
		return carmaReturn.eClass();
	}

	public Resource eResource() {
		return carmaReturn.eResource();
	}

	public EObject eContainer() {
		return carmaReturn.eContainer();
	}

	public EStructuralFeature eContainingFeature() {
		return carmaReturn.eContainingFeature();
	}

	public EReference eContainmentFeature() {
		return carmaReturn.eContainmentFeature();
	}

	public EList<EObject> eContents() {
		return carmaReturn.eContents();
	}

	public TreeIterator<EObject> eAllContents() {
		return carmaReturn.eAllContents();
	}

	public boolean eIsProxy() {
		return carmaReturn.eIsProxy();
	}

	public EList<EObject> eCrossReferences() {
		return carmaReturn.eCrossReferences();
	}

	public Object eGet(EStructuralFeature feature) {
		return carmaReturn.eGet(feature);
	}

	public Object eGet(EStructuralFeature feature, boolean resolve) {
		return carmaReturn.eGet(feature, resolve);
	}

	/**
	 * Changes go to the wrapped object, so they also show in getReturnValues.
	 */
	public void eSet(EStructuralFeature feature, Object newValue) {
		carmaReturn.eSet(feature, newValue);
	}

	public boolean eIsSet(EStructuralFeature feature) {
		return carmaReturn.eIsSet(feature);
	}

	public void eUnset(EStructuralFeature feature) {
		carmaReturn.eUnset(feature);
	}

	public Object eInvoke(EOperation operation, EList<?> arguments) throws InvocationTargetException {
		return carmaReturn.eInvoke(operation, arguments);
	}

	/**
	 * Adapters attach to the wrapped object, so listeners added here get its notifications.
	 */
	public EList<Adapter> eAdapters() {
		return carmaReturn.eAdapters();
	}

	public boolean eDeliver() {
		return carmaReturn.eDeliver();
	}

	public void eSetDeliver(boolean deliver) {
		carmaReturn.eSetDeliver(deliver);
	}

	public void eNotify(Notification notification) {
		carmaReturn.eNotify(notification);
	}
}
