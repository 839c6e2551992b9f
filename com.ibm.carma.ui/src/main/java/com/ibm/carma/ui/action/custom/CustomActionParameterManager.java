package com.ibm.carma.ui.action.custom;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.CustomParameter;
import com.ibm.carma.model.Parameter;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUtil;
import com.ibm.carma.ui.CustomDefaultValueRegistry;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.property.CarmaPreferenceStore;
import com.ibm.carma.ui.property.ICarmaPreferenceConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A manager for retrieving and setting custom action parameters.
 */
public class CustomActionParameterManager implements ICarmaPreferenceConstants {
	
    /** Copyright notice for the class. */
    public static final String COPYRIGHT = "(C) Copyright Example Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$
	
    /** Singleton Instance. */
	protected static CustomActionParameterManager manager = null;
	
	/** Size of the parameters cache. */
	private static final int CACHE_SIZE = 8;
	
	/** Cache of parameter values. */
	private Map<String, Object[]> cache = new HashMap<String, Object[]>(CACHE_SIZE, 1);
    
	/** Keys in order of last fetched. */
	private List<String> lastFetched = new ArrayList<String>();
    
	/**
	 * Get the singleton instance.
	 * <p>
	 * Out:
	 * <ul>
	 * <li>The singleton instance</li>
	 * </ul>
	 */
	public static CustomActionParameterManager getManager() {
		// Created on first use, and every caller then shares the one cache.
		if (manager == null)
			manager = new CustomActionParameterManager();
		return manager;
	}
	
	/**
	 * Helper method to determine if prompting should happen for the action.
	 * <p>
	 * In:
	 * <ul>
	 * <li>resource - the resource the action is to be performed against</li>
	 * <li>actionId - identifier for the action</li>
	 * </ul>
	 * <p>
	 * Out:
	 * <ul>
	 * <li>true if the values should be prompted for</li>
	 * </ul>
	 * 
	 * @throws NotSynchronizedException
	 *             if the resource is not synchronized
	 */
	public boolean isPromptNeeded(CustomActionAccepter resource,final String actionId)
			throws NotSynchronizedException {
		
		CarmaPreferenceStore store = getCarmaPreferenceStore();
		
		// Quick exit if there are no parameters
		Object[] params = getCustomParameters(resource,actionId);
		// Actions without parameters never prompt, even when the preference asks to always prompt.
		if (params.length == 0)
			return false;

		// If preferences say to ALWAYS prompt, then prompt
		if (store.getBoolean("parameter.prompt"))
			return true;

		// If any are null, than prompt is needed
		for (int i = 0; i < params.length; i++) {
			// A null entry means no source supplied a value for that parameter.
			if (params[i] == null)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Get the preference store for the plug-in.
	 * <p>
	 * Out:
	 * <ul>
	 * <li>The preference store</li>
	 * </ul>
	 */
	protected CarmaPreferenceStore getCarmaPreferenceStore() {
		return CarmaUtil.getPreferenceStore();
	}
	
	/**
	 * Get the default custom parameters for a resource.
	 * <p>
	 * In:
	 * <ul>
	 * <li>resource - the resource the action is to be performed against</li>
	 * <li>actionId - identifier for the action</li>
	 * </ul>
	 * <p>
	 * Out:
	 * <ul>
	 * <li>the default parameters to be used for the execution
	 * of the action</li>
	 * </ul>
	 * @throws NotSynchronizedException if the resource is not synchronized
	 */
	@SuppressWarnings("unchecked")
	public Object[] getCustomParameters(CustomActionAccepter resource,final String actionId)
	                         throws NotSynchronizedException {
		
		// First check if in the cache already
		Object[] cached = checkCache(resource,actionId);
		if (cached != null) {
			return cached;
		}

		// Get the action
		Action action = resource.findActionFor(actionId);

		// If null, quick exit
		if (action == null) {
		    // An unknown action is cached as an empty array, so repeated lookups skip
		    // findActionFor and never prompt.
		    cache(resource,actionId,new Object[0]);
			return new Object[0];
		}
			
		// Get the parameters to fill in and an array to return
		Parameter[] params = (Parameter[]) action.getParameters().toArray(new Parameter[0]);
		Object[] pValues = new Object[params.length];

		// Get the search order
		CarmaPreferenceStore store = getCarmaPreferenceStore();
		ParameterOrder[] order = store.getParameterSearchOrderEnum();

		// Get any user override parameters
		Object[] userStored = getUserStoredParamValues(resource, action);

		// There is one value for each parameter
		for (int j = 0; j < params.length; j++) {
			
			// if a custom parameter, and it is a constant, then just
			// get the value
			if ( (params[j] instanceof CustomParameter) && ((CustomParameter)params[j]).isConstant() &&
				           ((CustomParameter)params[j]).getDefaultValue() != null) {
				
				// A constant with a non-null default skips both the search order and the
				// extension. A constant with a null default falls through to the normal search.
				pValues[j] = ((CustomParameter)params[j]).getDefaultValue();
			}
			else {

				// Iterate from the right side of the order so that entries earlier
				// in the order override later ones.
				for (int i = order.length - 1; i >= 0; i--) {
					// Walking the order from right to left lets earlier sources overwrite later
					// ones. With [USER_ENTERED, SERVER_DEFAULT], the server default is written
					// first and a stored user value then replaces it. A null from any source never
					// overwrites.
					Object value = null;
					
					// Get the value based on the order given
					switch (order[i]) {
					
					// If previously stored value, use that
					case USER_ENTERED:
						// The stored values are indexed by parameter position, the same as
						// pValues.
						value = userStored[j];
						break;
						
					// Member info map holds metadata values
					case METADATA_PROPERTY:
						if (resource instanceof CARMAResource) {
						    try {
						       value = ((CARMAResource)resource).getMemberInfoMap().get(params[j].getName());
						    } catch (NotSynchronizedException e) {
							   // Ignored, no metadata value
						    }
						}
						break;
						
					// Server default value
					case SERVER_DEFAULT:
						if (params[j] instanceof CustomParameter)
							value = ((CustomParameter) params[j]).getDefaultValue();
						break;
						
					default:
						// Do nothing, simply force it to the next entry
						break;
					}
					
					// found a value?
					if (value != null) {
						// Need to convert first from the object to a string
						if (value instanceof String) {
							// Values held as strings are converted to the parameter's type; other
							// objects are used as they are.
							pValues[j] = CarmaCustomActionUtil.convertStringToObject((String) value,params[j].getType());
						}
						else
							pValues[j] = value;
					}
				}
				
				// Time to see if the default extension wants to override the values
				Object value = getFromDefaultExtension(params[j],action,resource,pValues[j]);
				
				// found a value?
				if (value != null) {
					// The extension receives the value the search found, and any non-null answer
					// it gives overrides that value. A null answer keeps the search result.
					if (value instanceof String)
						pValues[j] = CarmaCustomActionUtil.convertStringToObject((String) value, params[j].getType());
					else
						pValues[j] = value;
				}
			}
		}
		
		if (Policy.DEBUG) {
			TraceUtil.trace(this,"getCustomParams(" + (resource instanceof CARMAResource ? ((CARMAResource)resource).getMemberId() : ((RepositoryManager)resource).getName()) + ", " + actionId + ") returning " + pValues,null);
		}

		return pValues;
	}
	
	/**
	 * Determine if any custom value default is provided for a key
	 * Out:
	 * <ul>
	 * <li>default value or null</li>
	 * </ul>
	 */
	private Object getFromDefaultExtension(Parameter param, Action action, 
			                               CustomActionAccepter resource, Object value) {
		
		// The extension points services on the repository manager object
		RepositoryManager ram = null;
		// Only resources and repository managers can have extension-supplied defaults; any other
		// accepter gets none.
		if (resource instanceof CARMAResource)
			ram = ((CARMAResource)resource).getRepositoryManager();
		else if (resource instanceof RepositoryManager)
			ram = (RepositoryManager)resource;
		else
			return null;
		
		if (ram == null) {
			return null;
		}
		
		// Find the registered custom default
		String registryId = ram.getUniqueId();
		if (registryId == null) {
			return null;
		}
		// Registered defaults are looked up by the manager's unique id, the parameter id and the
		// action id.
		ICustomDefaultValue defaultValue = CustomDefaultValueRegistry.getRegistry().getCustomDefaultValue(registryId,param.getParameterId(),action.getActionId());
		if (defaultValue != null) {
			return defaultValue.getDefaultValue(ram,param,action,resource,value);
		}
		return null;
	}
	
	/**
	 * Get any for previously stored custom action parameter values that
	 * user stored to override default values.  Note that the object
	 * returned will be of the type expected inside the parameter for which
	 * the value is for.  The month cannot be returned as a "2", it will be
	 * returned as an Integer 2.
	 * <p>
	 * In:
	 * <ul>
	 * <li>accepter = the accepter that we are get values for (repository or resource</li>
	 * <li>action - the action who's parameter values are being looked for</li>
	 * </ul>
	 * <p>
	 * Out:
	 * <ul>
	 * <li>The array of values for the action, by ordinal parameter.  An entry
	 * for a parameter will be null if this resource does not have a user
	 * stored value</li>
	 * </ul>
	 */
	public Object[] getUserStoredParamValues(CustomActionAccepter accepter, Action action) {
		// A resource's stored values are kept under its repository, so all members of one
		// repository share them.
		if (accepter instanceof CARMAResource)
		    return getCarmaPreferenceStore().getStoredCustomParameterValues(((CARMAResource)accepter).getRepository(), action);
		else if (accepter instanceof RepositoryManager)
			return getCarmaPreferenceStore().getStoredCustomParameterValues((RepositoryManager)accepter, action);
		else
			return null;
	}
	
	/**
	 * Save custom action override custom variables for last use with a client.
	 * <p>
	 * In:
	 * <ul>
	 * 	<li>repositoryManager - the repository manager defining the repository
	 *  that matches that values that are being passed here</li>
	 * 	<li>action - the custom action the values are being stored for</li>
	 * 	<li>values = the values to be stored for that action in the specified repository
	 * 	(null entires mean delete the stored value).  If you pass in a different length array
	 *  than the action actually expects, extras are ignored, missing values default to null.</li>
	 * </ul>
	 */
    public void setUserStoredParamValues(RepositoryManager repositoryManager, Action action, Object[] values) {
    	// The cache is cleared before saving so arrays built from the old stored values are not
    	// returned afterwards.
    	clearCache();
        getCarmaPreferenceStore().setStoredCustomParameter(repositoryManager, action, values);
    }
    
    
    /**
	 * Save custom action override custom variables for last use with a client.
	 * Convenience method.
	 * <p>
	 * In:
	 * <ul>
	 * 	<li>repository - the repository defining the repository
	 *  that matches that values that are being passed here</li>
	 * 	<li>action - the custom action the values are being stored for</li>
	 * 	<li>values = the values to be stored for that action in the specified repository
	 * 	(null entires mean delete the stored value).  If you pass in a different length array
	 *  than the action actually expects, extras are ignored, missing values default to null.</li>
	 * </ul>
	 */
    public void setUserStoredParamValues(RepositoryInstance repository, Action action, Object[] values) {
    	clearCache();
        getCarmaPreferenceStore().setStoredCustomParameter(repository, action, values);
    }
    
    /**
     * Clear all stored custom action parameter values
     */
    public void clearAllUserStoredParamValues() {
    	clearCache();
    	getCarmaPreferenceStore().clearStoredCustomParameters();
    }
    
    
	/** Convenience method for generating unique key for the cache. */
	private String generateKey(CustomActionAccepter resource, final String actionId) {

		RepositoryManager ram = null;

		// Which repository manager are we really talking about
		if (resource instanceof CARMAResource) {
			ram = ((CARMAResource) resource).getRepositoryManager();
		}
		else if (resource instanceof RepositoryManager) {
			ram = (RepositoryManager) resource;
		}
		else {
			return null;
		}
		
		CARMA carma = ram.getCARMA();
		// The key joins the CARMA identifier, the manager id, the repository name, the member id
		// and the action id with no separators. For example "c1" + "m1" + "R" + "X" + "run" gives
		// "c1m1RXrun". A repository instance leaves out the member id, and a repository manager
		// adds only the action id.
		String key = carma.getIdentifier() + ram.getManagerId();

		// Place on the repository name, and the member id unless it is a repository instance
		if (resource instanceof CARMAResource) {
			key += ((CARMAResource) resource).getRepository().getName();

			if (! (resource instanceof RepositoryInstance)) {
				key += ((CARMAResource) resource).getMemberId();
			}
		}

		// Place on the action id
		key += actionId;

		return key;
	}
	
	/**
	 * Cache the values for this resource (if cache is large, evict least recent)
	 *     by action.id
	 * <p>
	 * In:
     * <ul>
     * <li>accepter - the custom action accepter (resource or repository)
     * <li>actionId - identifier for the action
     * <li>values - values to cache.
     * </ul>
	 */
	protected void cache(CustomActionAccepter resource, final String actionId, Object[] values) {
		
		String key = generateKey(resource, actionId);
		
		// Need to set or maybe evict
		if (cache.size() == CACHE_SIZE) {
			if (Policy.DEBUG) {
				TraceUtil.trace(this,"CustomActionParameterManager's cache at max size, removing key" + lastFetched.get(lastFetched.size() - 1),null);
			}
			// lastFetched holds the most recent key at index 0, so its last element is the least
			// recently used one. That element is evicted once the cache holds CACHE_SIZE (8)
			// entries.
			cache.remove(lastFetched.get(lastFetched.size() - 1));
			lastFetched.remove(lastFetched.size() - 1);

		}

		if (Policy.DEBUG) {
			TraceUtil.trace(this, "Adding to CustomActionParameterManager's cache key:" + key + " value:" + values, null);
		}

		cache.put(key, values);
		// Track every cached key so eviction always has a candidate
		lastFetched.remove(key);
		// The key was removed just above, so each key appears in lastFetched only once.
		lastFetched.add(0, key);
	}
	
	/**
	 * Check the cache for the resource by action.id
	 * <p>
	 * In:
     * <ul>
     * <li>accepter - the custom action accepter (resource or repository)
     * <li>actionId - identifier for the action
     * </ul>
	 * <p>
	 * Out:
	 * <ul> 
	 * <li>the values an action normally is supposed to get, or null if not in cache.</li>
	 * </ul>
	 */
	protected Object[] checkCache(CustomActionAccepter resource, final String actionId) {
        
		String key = generateKey(resource, actionId);
		
		// See if anything is there
		if (cache.containsKey(key)) {
			
			// Remove anything matching the key, if nothing it is legal, but just ignore
			// Then add the key (lastFetched) as the first item to the list
			if (lastFetched.contains(key)) {
				lastFetched.remove(key);
			}
			// A hit moves the key to the front, making it the last to be evicted.
			lastFetched.add(0,key);
			
			if (Policy.DEBUG) {
				TraceUtil.trace(this,"Hit on CustomActionParameterManager's cache  with key:"+key,null);
			}
			
			// The cached array itself is returned, so all callers with the same key share it.
			return cache.get(key);
		}
		
		return null;
	}
	
	/**
	 * Clears the cache and resets the ordering array.
	 */
	protected void clearCache() {
		if (Policy.DEBUG) {
			TraceUtil.trace(this,"Clearning CustomActionParameterManager's cache at " + cache.size(),null);
		}
		
		cache.clear();
		// Both are cleared together so lastFetched lists exactly the keys held in cache.
		lastFetched.clear();
	}
}
