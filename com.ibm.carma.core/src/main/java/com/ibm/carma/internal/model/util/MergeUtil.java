package com.ibm.carma.internal.model.util;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ModelPackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Performs the work of smart merges of the CARMA model objects
 */
public class MergeUtil {

	public final static String COPYRIGHT = "(C) Copyright IBM Corp. 2005 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Merges the supplied new list into the masterlists contents.  Duplicates are
	 * identified through the EMF 'instanceID'.  Objects not in the newList are removed from 
	 * the masterList.  Objects in the new list not in the masterlist are added.  Objects at
	 * both ends have their values merges (values in new list take priority), including
	 * the contents of their containment features.  
	 *  
	 * @param currentList - the current master list that is updated
	 * @param newList - the new list values to merge
	 */
	public static void mergeWithChildren(EList currentList, List newList) {
		// A null or empty new list is not a no-op: every current item is removed.
		if (newList == null || newList.isEmpty()){
			currentList.clear();
			return;
		}

		// Items match only when they share an EClass and both have a non-null, equal model id. An
		// item without an id never matches, so it is removed and its new counterpart is added in
		// its place. The caller's newList is consumed: matched items are removed from it and the
		// rest are moved into currentList.
		for (int i=0; i< currentList.size(); i++){
			EObject currentItem = (EObject)currentList.get(i);
			boolean found = false;
			for (int j=0; j< newList.size(); j++){
				EObject candidate = (EObject)newList.get(j);
				if (currentItem.eClass().equals(candidate.eClass())) {
					boolean equals = true;
					String cId = EcoreUtil.getID(currentItem);
					String nId = EcoreUtil.getID(candidate);
					if (cId == null || nId == null || !cId.equals(nId)) {
						equals = false;
					}
					if (equals) {
						// Merges attributes and, one level down, the contained lists and single
						// children.
						mergeAttributes(currentItem, candidate, true);
						// Only unmatched items may remain in newList for the addAll below.
						newList.remove(candidate);
						found = true;
						break;
					}
				}
			}
			// Stepping i back keeps the loop on the item that moves into the freed slot. This
			// relies on currentList being the containment list of its items, so that detaching one
			// shrinks it.
			if (!found)
				EcoreUtil.remove((EObject)currentList.get(i--));
		}
		//add the rest
		currentList.addAll(newList);
		
		return;
	}
	
	/**
	 * Merges the supplied new list into the master lists contents.  Duplicates are
	 * identified through the EMF 'instanceID'.  Objects not in the new List are removed from 
	 * the master list.  Objects in the new list not in the master list are added.  Objects at
	 * both ends have their values merges (values in new list take priority).  
	 *  
	 * @param currentList - the current master list that is updated
	 * @param newList - the new list values to merge
	 */
	public static void merge(EList currentList, List newList) {
		if (newList == null || newList.isEmpty()){
			currentList.clear();
			return;
		}

		for (int i=0; i< currentList.size(); i++){
			EObject currentItem = (EObject)currentList.get(i);
			boolean found = false;
			for (int j=0; j< newList.size(); j++){
				EObject candidate = (EObject)newList.get(j);
				if (currentItem.eClass().equals(candidate.eClass())) {
					boolean equals = true;
					String cId = EcoreUtil.getID(currentItem);
					String nId = EcoreUtil.getID(candidate);
					if (cId == null || nId == null || !cId.equals(nId)) {
						equals = false;
					}
					if (equals) {
						// Attributes only; contained lists keep their current contents.
						mergeAttributes(currentItem, candidate, false);
						newList.remove(j);
						found = true;
						break;
					}
				}
			}
			if (!found)
				EcoreUtil.remove((EObject)currentList.get(i--));
		}
		//add the rest
		currentList.addAll(newList);
		
		return;
	}
	
	/**
	 * Merges the supplied new list into reference list using reference couting list.
	 * Objects not in the new list are reference count decremented from 
	 * the containment list.  Objects in the new list not in the containment list are reference count 
	 * incremented ot the containement list.  Objects at both ends have their values merged (values in new list take priority).  
	 *  
	 * @param currentReferenceList - the varification and reference counting list that is updated
	 * @param oldContents - the current contents, matched items are removed from it
	 * @param newContents - the new list values to merge
	 * @param mergeChildren - when the relationship is parent-child, merge children in recursively
	 */
	public static void merge(ReferenceCountingEList currentReferenceList, List<? extends CARMAResource> oldContents, List<? extends CARMAResource> newContents, boolean mergeChildren) {
		
		// add new list values to the list - new list may be null
		// empty or now have new values
		if (newContents != null && !newContents.isEmpty()){
			// Example: a resource held by two parents has count 2. A third parent reporting it
			// finds it by id in the shared list, merges into it and raises the count to 3. A
			// parent that already listed it merges without a count change.
			for (CARMAResource newItem : newContents) {
				// Matched items leave oldContents, so after this loop it holds only the items this
				// owner no longer references. The caller's list is changed.
				EObject oldItem = removeEObject(oldContents, newItem);  // note that removes it from the old list - if any
				if (oldItem == null) {
					EObject element = findEObject(currentReferenceList, newItem);  // current durabale interface collection						
					if (element == null) { // no need to merge, its new to both collections
						// didAdd starts the new element at zero, and the addReference below brings
						// it to one.
						currentReferenceList.add(newItem);
						element = newItem;
					} else {
						mergeAttributes(element, newItem, mergeChildren);
					}
					// The count is keyed by the object kept in the list, not by newItem, which can
					// be a different instance with the same id.
					currentReferenceList.addReference((CARMAResource)element); // ensures reference added to correct element in list
				} else {
					mergeAttributes(oldItem, newItem, mergeChildren);
				}		
			}
		}
		
		// decrement count for old list values to the list - old list may be null
		// empty or now have new values
		if (oldContents != null && !oldContents.isEmpty()){
			for (CARMAResource resource : oldContents) {
				// At zero the resource is detached from the shared list.
				currentReferenceList.removeReference(resource); // decrement reference count
			}
		}
	}
	
	/**
	 * Merges the supplied new list into reference list like
	 * {@link #merge(ReferenceCountingEList, List, List, boolean)} without merging children, then
	 * copies the member information listed with the new items into the items kept.
	 *  
	 * @param currentReferenceList - the varification and reference counting list that is updated
	 * @param oldContents - the current contents, matched items are removed from it
	 * @param newContents - the new list values to merge
	 * @param keys - the member information keys listed with the new values, <code>null</code> for all
	 */
	public static void merge(ReferenceCountingEList currentReferenceList, List<? extends CARMAResource> oldContents, List<? extends CARMAResource> newContents, String[] keys) {
		// Children are not merged here; only member information is copied below.
		merge(currentReferenceList, oldContents, newContents, false);
		// A null key array copies all member information, an empty one copies none.
		if (newContents == null || (keys != null && keys.length == 0)) {
			return;
		}
		for (CARMAResource newItem : newContents) {
			EObject element = findEObject(currentReferenceList, newItem);
			// An element that is newItem itself was just added and already holds its information.
			// An unset map on the new item leaves the kept information as it is.
			if (element == null || element == newItem || !newItem.isSetMemberInfoMap()) {
				continue;
			}
			EMap newInfo = (EMap) newItem.eGet(ModelPackage.Literals.CARMA_RESOURCE__MEMBER_INFO_MAP);
			EMap info = (EMap) element.eGet(ModelPackage.Literals.CARMA_RESOURCE__MEMBER_INFO_MAP);
			if (keys == null) {
				// The map merge removes matched keys from the map it gets, so it gets a copy and
				// newItem stays intact. Keys absent from the new information are removed, and an
				// empty new map clears it.
				merge(info, new HashMap(newInfo.map()));
			} else {
				for (String key : keys) {
					// Only listed keys present in the new information are copied; other keys are
					// kept and none are removed.
					if (newInfo.containsKey(key)) {
						info.put(key, newInfo.get(key));
					}
				}
			}
		}
	}
	
	/**
	 * merges the attributes of the new 'eobject' (member, property, propChange...)
	 * into the current one
	 *  
	 * @param oldItem
	 * @param newItem
	 * @param mergeChildren
	 */
	public static void mergeAttributes(EObject oldItem, EObject newItem, boolean mergeChildren){
		// Attributes come from newItem's class; callers pass items already matched on EClass.
		EList attribs = newItem.eClass().getEAllAttributes();
		EAttribute attrib;
		boolean update = true; //assume no null literals
		for (int i=0; i < attribs.size(); i++) {
			attrib = (EAttribute) attribs.get(i);
			// do not test unsettable or non changeable attributes
			if (!attrib.isUnsettable() && attrib.isChangeable()) { 
				// do not test attributes where both are null
				if (oldItem.eGet(attrib)== null && newItem.eGet(attrib) == null) {
					continue;
				}
				// test changes
				update = 
					(newItem.eGet(attrib) != null
							&& !newItem.eGet(attrib).equals(oldItem.eGet(attrib)))
							|| 
							(oldItem.eGet(attrib) != null
								&& !oldItem.eGet(attrib).equals(newItem.eGet(attrib)));
				if (update) {
			
					// Unchanged values are not set again.
					oldItem.eSet(attrib,newItem.eGet(attrib));
				}	
			}	
		}			
	
		if (mergeChildren){
			// attributes can also hold elist containers - i.e. member
			// might contain a list of hierarcy objects etc.  In these
			// cases we need to merge those recursively too
			EReference feature;
			Iterator features = oldItem.eClass().getEAllContainments().iterator();
			while (features.hasNext()){
				feature = (EReference)features.next();
				if (!oldItem.eIsSet(feature) && !newItem.eIsSet(feature)){
					continue;
				}else if (feature.isMany()) { // we have a blist containment set on attribute feature, so need to merge elements
					EList children, newChildren;
					children = (EList)oldItem.eGet(feature);
					newChildren = (EList)newItem.eGet(feature);
					// merge consumes newChildren; the copy is not used further
					List<Object> newChildrenCopy = new ArrayList<Object>(newChildren.size());
					newChildrenCopy.addAll(newChildren);
					merge(children, newChildren);
				}else if (EObject.class.isAssignableFrom(feature.getEType().getInstanceClass())){ //not a blist but is an EObject
					EReference childAttrib = feature;
					EObject oldChild = (EObject)oldItem.eGet(childAttrib);
					EObject newChild = (EObject)newItem.eGet(childAttrib);
					// When either side is missing, the new child, or null, replaces the old one;
					// otherwise only its attributes are merged.
					if (oldChild == null || newChild == null) {
						oldItem.eSet(childAttrib, newChild);
					} else {
						mergeAttributes(oldChild, newChild, false);
					}
				}
			}
		}
	}
	
	/**
	 * Merges the supplied new map into the masterlists contents.  Duplicates are
	 * identified through the key string. The merge will do a per key value merge
	 * assuming the values are strings. Objects not in the new Map are removed from 
	 * the masterList.  Objects in the new Map not in the masterlist are added.    
	 *  
	 * @param currentMap - the current master list that is updated
	 * @param newMap - the new list values to merge, may be null
	 */
	public static void merge(EMap currentMap, Map newMap) {
		// check the initial conditions
		if (newMap == null || newMap.isEmpty()){
			// A null or empty new map clears all current entries.
			currentMap.clear();
			return;
		}

		// Example: current {a=1, b=2} and new {a=1, c=3} leave {a=1, c=3}. b is removed, a keeps
		// its entry unchanged, c is added, and the caller's map is left holding only {c=3}. Values
		// must be strings. Removing an entry steps i back so the next one is not skipped.
		for (int i=0; i< currentMap.size(); i++){
			Map.Entry infoEntry = (Map.Entry)currentMap.get(i);
			if (newMap.containsKey(infoEntry.getKey())) {
				String newValue = (String)newMap.remove(infoEntry.getKey());
				// The entry is set only when the values differ; a null new value clears the value
				// but keeps the key.
				if ((newValue != null || infoEntry.getValue() != null)
					&& (newValue == null || !newValue.equals(infoEntry.getValue())))
						infoEntry.setValue(newValue);
			}
			else
				currentMap.remove(i--);
		}
		//add the rest
		currentMap.putAll(newMap);
		
		return;
	}	
	
	
	/**
	 * finds the EObject, using the supplied EObject in a collection
	 * @param elements
	 * @param toFind
	 * @return EObject
	 */
	private static EObject findEObject(List<? extends EObject> elements, EObject toFind) {
		// toFind must not be null. A match needs the same EClass and a non-null, equal id; null
		// elements are skipped and a null list gives null.
		String findId = EcoreUtil.getID(toFind);
		if (elements != null) {
			for (EObject element : elements) {
				if (element != null && toFind.eClass().equals(element.eClass())) {
					String elementId = EcoreUtil.getID(element);
					if (findId != null && elementId != null && findId.equals(elementId)) {
						return element;
					}
				}				
			}		
			return null;
		}
		return null;
	}
	
	/**
	 * removes the EObject, using the supplied EObject in a collection
	 * @param elements
	 * @param toFind
	 * @return EObject could be null 
	 */
	private static EObject removeEObject(List<? extends EObject> elements, EObject toFind) {
		EObject element = findEObject(elements, toFind);
		if (element!=null) {
			// EObject equality is identity, so this removes the found instance.
			elements.remove(element);
		}
		return element;
	}

}
