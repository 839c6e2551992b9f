package com.ibm.carma.model.util;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.impl.FilterableImplInternal;
import com.ibm.carma.transport.NotSynchronizedException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.osgi.util.NLS;

/**
 * This class converts the supplied resoruce objects in the list to their 
 * member uuid ids.
 *
 */
public class ResourceConvertingEMap extends EcoreEMap {

	public final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved"; //$NON-NLS-1$
	
	private static final long serialVersionUID = 1L;
	
	public ResourceConvertingEMap(EClass entryEClass, @SuppressWarnings("rawtypes") Class entryClass, InternalEObject owner, int featureID) {
		super(entryEClass, entryClass, owner, featureID);
	}
	
	
	/*
	 * Overridden to convert the resources to their member id uuids
	 */
	public Object put(Object key, Object value) { 
		// The value must be a List of CARMAResource; only their member ids are stored, so a null
		// value fails on size().
		return super.put(key, convertResourcesToIds((List<CARMAResource>)value));
	}
	
	/**
	 * Takes the specified list and converts to a new list of uuids
	 * @param resources List of Resources to convert
	 * @return List<String> The List of uuids
	 */
	private List<String> convertResourcesToIds(List<CARMAResource> resources){
		List<String> items = new ArrayList<String>(resources.size());
		for (CARMAResource resource : resources) {
			items.add(resource.getMemberId());
		}

		return items;
	}
	
	
	/*
	 * Overridden to convert the stored uuids back to resources
	 */
	protected Object resolve(Object key, Object value) { 
		// Each read rebuilds a fresh list of resources from the stored ids.
		return convertIdsToResources((EList<String>)value);
	}
	
	
	/**
	 * Takes the specified list and converts to a new list of resources by finding
	 * them from their uuids
	 * @param identifiers List<Strings> of member ids to covert to an Elist of resources
	 * @return Resources EList of Resources
	 */
	private EList convertIdsToResources(List<String> identifiers){
		if (identifiers == null){
			return null;  // there is no entry for the key
		}
		// Ids whose resource cannot be found are skipped, so the result can be shorter than the
		// stored list.
		EList returns = new BasicEList(identifiers.size());
		try {
			for (String identifier : identifiers) {
				// The owner must be a FilterableImplInternal; an empty id list never reaches this
				// cast.
				FilterableImplInternal repositoryImplitem = (FilterableImplInternal)getEObject();
				CARMAResource resource = repositoryImplitem.findResource(identifier, 0);
				if (resource == null){
					System.out.println(NLS.bind("Item ''{0}'' not located", identifier));
					continue;
				}
				returns.add(resource);
			}
		} catch (CoreException ce) {
			// Only the message is kept; the original exception is not attached as the cause.
			throw new RuntimeException(ce.getMessage());
		} catch (NotSynchronizedException nse) {
			throw new RuntimeException(nse.getMessage());
		}
	

		return returns;
	}
	
	/*
	 * Overridden to convert the resources when they are removed 
	 */
	public Object removeKey(Object key) {
		EList identifiers = (EList)super.removeKey(key);
		// Returns the removed entry's resources, or null when the key had no entry.
		return convertIdsToResources(identifiers);
	}
}
