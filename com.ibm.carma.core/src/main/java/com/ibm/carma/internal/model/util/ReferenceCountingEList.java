package com.ibm.carma.internal.model.util;

import com.ibm.carma.model.CARMAResource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * This class ensures that any added eobjects are added only once and that are removed 
 * when no longer used.  This provides a verification of reference counts and a 'primary key'
 * view on the lists returned.
 * <br>
 * The reference count is maintained by the addReference() and removeReference()
 * methods.  When the count of a resource drops to zero it is removed from
 * the list.
 */
public class ReferenceCountingEList extends EObjectContainmentWithInverseEList.Unsettable {

	public final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved"; //$NON-NLS-1$
	
	private static final long serialVersionUID = 1L;

	/**
	 * Counts are keyed by instance, not by id: a different object with the same id is a separate
	 * key. Every element of the list has an entry from didAdd.
	 */
	protected Map<CARMAResource, Integer> referenceCount = new HashMap<CARMAResource, Integer>();
	
	protected boolean initialized = false;
	
	public ReferenceCountingEList(Class data, InternalEObject owner,  
			int featureID, int inverseFeatureID){
		super(data, owner, featureID, inverseFeatureID);
	}
	
	/**
	 * Starts the reference count of an added object at zero
	 */
	protected void didAdd(int index, Object newObject){
		super.didAdd(index, newObject);
		// An element added without addReference stays at zero until removeReference or a first
		// init removes it.
		referenceCount.put((CARMAResource)newObject, 0);
	}
	
	/**
	 * Drops the reference count of a removed object
	 */
	protected void didRemove(int index, Object oldObject){
		super.didRemove(index, oldObject);
		// Dropping the entry means an object added again starts from zero.
		referenceCount.remove(oldObject);
	}
	
	/**
	 * Returns the initialized flag
	 * @return <code>boolean</code>
	 */
	public boolean isCountInitialized(){
		return initialized;
	}
	
	
	/**
	 * Initializes the reference counts from the supplied EMap and removes
	 * any resources that are not referenced.  Only the first call has an
	 * effect.  This method is synchronized.
	 * 
	 * @param referenceMap The EMap of string, ELists of Resources
	 */
	public synchronized void init(@SuppressWarnings("rawtypes") EMap referenceMap){
		// Only the first call counts; later maps are ignored.
		if (initialized) {
			return; // already initialial
		}
		// loop thru the reference map of EList, and increment accordingly 
		Iterator keyIterator = referenceMap.keySet().iterator();
		while(keyIterator.hasNext()){
			// Each value must be an EList of resources. Every occurrence adds one, so a resource
			// listed under two keys gets a count of 2. Null entries are skipped.
			Object resourcesObject = referenceMap.get(keyIterator.next());
			@SuppressWarnings("unchecked")
			EList<Object> resourcesList = (EList<Object>) resourcesObject;

			Iterator<?> entryIterator = resourcesList.iterator();
			while(entryIterator.hasNext()){
				CARMAResource resource = (CARMAResource)entryIterator.next();
				if (resource == null){
					continue;
				}
				updateReference(resource, 1);
			}
		}
		
		// now remove any values with zero references...the reference count
		// entry is cleaned up by didRemove
		Iterator resourceIterator = iterator();
		while(resourceIterator.hasNext()){
			CARMAResource resource = (CARMAResource)resourceIterator.next();
			// Elements that no map lists have no references and are removed; the iterator removal
			// goes through didRemove.
			if (getReferenceCount(resource) <= 0){ // references count should never be negative
				resourceIterator.remove();
			} 
			
		}
		
		// Set only after counting and pruning finish.
		initialized = true;
	}
	
	/**
	 * Updates the ID/resource object reference counter
	 * @param key - the resource object to reference count
	 * @param updateValue - value to add to current reference count
	 * @return int - the resulting reference count
	 */
	protected int updateReference(CARMAResource key, int updateValue){
		// A resource with no entry counts as zero; a null key is never stored.
		int count = getReferenceCount(key);
		count = count + updateValue;	
		if (key != null){
			referenceCount.put(key, count);
		}
		return count;
	}
	
	/**
	 * Retrieves the resource objects reference count
	 * @param key
	 * @return int
	 */
	protected int getReferenceCount(CARMAResource key){
		int count = 0;
		Integer currentCount = referenceCount.get(key);
		if (currentCount != null){
			count = currentCount.intValue();
		} 
		
		return count;
	}
	
	/**
	 * Increments the reference count by 1 for the supplied resource
	 * @param key
	 */
	public void addReference(CARMAResource key){		
		// The key is not checked against the list; a resource outside it still gets an entry.
		updateReference(key, 1);
	}
	
	/**
	 * Removes the reference by decrementing its count by 1. If the count
	 * is zero then the resource is removed from the list
	 * @param key
	 */
	public void removeReference(CARMAResource key){
		if (key != null){
			int newValue = updateReference(key, -1);
			// Example: count 1 becomes 0 and the resource is detached from its container, which
			// for an element of this list removes it and its entry.
			if (newValue <= 0){
				// reference not used anymore, so remove from the list
				EcoreUtil.remove(key);
			}
		}
	}

}
