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
 * This class is responsible for managing all  
 * the parameters which may be populated for a custom action.
 */

public class CustomActionParameterManager implements ICarmaPreferenceConstants {

	/**
	 * The copyright string for this class
	 */
	public static final String COPYRIGHT = "(C) Copyright Example Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Shared instance, created on the first getManager call; getManager does no locking.
	 */
	protected static CustomActionParameterManager manager = null;
	
	/**
	 * Maps a key built by generateKey to the parameter values for that key; it holds at most
	 * CACHE_SIZE entries.
	 */
	private Map<String, Object[]> cache;
	/**
	 * Keys in order of use, most recent at index 0; it holds the same keys as cache, so the last
	 * element is the one to evict.
	 */
	private List<String> lastFetched;
	private final static int CACHE_SIZE = 8; 
	
	/**
	 * Constructor.
	 *
	 */
	
	public CustomActionParameterManager() {
		// With load factor 1.0 and capacity 8 the table resizes only past 8 entries, and cache()
		// keeps it at 8 or fewer.
		cache = new HashMap<String, Object[]> (CACHE_SIZE, 1.0F);
		lastFetched = new ArrayList<String>();
	}
	
	/**
	 * Method getManager.
	 * @return CustomActionParameterManager
	 */
	public static CustomActionParameterManager getManager() {
		if (manager == null) {
			manager = new CustomActionParameterManager();
		}
		return manager;
	}
	
	/**
	 * Returns whether a prompt is needed for the action based on preferences and
	 * whether or not the parameters are already populated.
	 * @param resource  the resource for which the parameters should be queried
	 * @param actionId  the action id
	 * 
	 * @return boolean - true if a prompt is needed for additional parameter values
	 * 
	 * @throws NotSynchronizedException
	 */
	public boolean isPromptNeeded(CustomActionAccepter resource, String actionId) throws NotSynchronizedException {
		CarmaPreferenceStore store = getCarmaPreferenceStore();
		// No parameters means no prompt, whatever the preference says. Otherwise the preference
		// forces a prompt, and without it any null value asks for one.
		Object[] params = getCustomParameters(resource, actionId);
		if (params.length == 0)
			return false;
		if (store.getBoolean("parameter.prompt")) //$NON-NLS-1$
			return true;
		// check for null
		for (int i=0; i<params.length; i++) {
			if (params[i]==null)
				return true;
		}
		return false;	
	}

	/**
	 * Method getCarmaPreferenceStore.
	 * @return CarmaPreferenceStore
	 */
	protected CarmaPreferenceStore getCarmaPreferenceStore() {
		return CarmaUtil.getPreferenceStore();
	}
	
	/**
	 * Find the values for custom action parameters
	 * @param resource  the resource for which the parameters should be queried
	 * @param actionId  the action id
	 * 
	 * @return Object[]  the values of the custom parameters
	 * 
	 * @throws NotSynchronizedException
	 */
	public Object[] getCustomParameters(CustomActionAccepter resource, String actionId) throws NotSynchronizedException {
		Object[] cached = checkCache(resource, actionId);
		if (cached!=null)
			return cached;

		// Only this empty result is stored in the cache, so later calls for the same key return
		// before findActionFor.
		Action action = resource.findActionFor(actionId);
		if (action == null) {
			// no parameters for this action
			cache (resource, actionId, new Object[0]);
			return new Object[0];
		}
		
		Parameter[] params = (Parameter[]) action.getParameters().toArray(new Parameter[0]);
		
		
		Object[] pValues = new Object[params.length];
		
		CarmaPreferenceStore store = getCarmaPreferenceStore();
		// Order of search
		ICarmaPreferenceConstants.ParameterOrder[] order = store.getParameterSearchOrderEnum();
	
		// search in reverse order since later entries are higher priority
		Object[] userStored = getUserStoredParamValues(resource, action);
	
		// first initialize any parameters with constant properties
		for (int j=0; j<params.length; j++) {
			if (params[j] instanceof CustomParameter) {
				CustomParameter cp = (CustomParameter) params[j];
				// A constant parameter with a non-null default skips both the source search and
				// the default value extension.
				if (cp.isConstant() && cp.getDefaultValue() != null) {
					pValues[j] = cp.getDefaultValue();
					continue;
				}
			}
			
			// Sources are visited from last to first and each non-null value overwrites the one
			// before, so the earliest entry in the order wins. With order {USER_ENTERED,
			// SERVER_DEFAULT} and both set, the user value is kept.
			int i = order.length-1;

			for (; i>=0; i--) {
				Object value = null;
				switch (order[i]) {
					case USER_ENTERED:
						// Stored user values are indexed by parameter position, the same as
						// params.
						value = userStored[j];
						break;
					case METADATA_PROPERTY:
						if (resource instanceof CARMAResource) {
							try {
								// If the member is not synchronized the value stays null, so other
								// sources can still supply one.
								value = ((CARMAResource)resource).getMemberInfoMap().get(params[j].getName());
							} catch (NotSynchronizedException ne) {
								// nothing to get
							}
						}					
						break;
					case SERVER_DEFAULT:
						if (params[j] instanceof CustomParameter) {
							value = ((CustomParameter) params[j]).getDefaultValue();
						}
						break;
					default:
				}
				if (value != null) { 
					// values come from Strings or array of strings; need to
					//   convert.
					if (value instanceof String) {
						// String values are converted to the parameter's declared type; other
						// objects are stored as they are.
						pValues[j] = CarmaCustomActionUtil.convertStringToObject((String) value, params[j].getType());
					} else {
						pValues[j] = value;
					}
				}
			}
	
			// let a registered default value extension override the value
			Object value = getFromDefaultExtension(params[j], action, resource, pValues[j]);
			if (value != null) {
				if (value instanceof String) {
					pValues[j] = CarmaCustomActionUtil.convertStringToObject((String) value, params[j].getType());
				} else {
					pValues[j] = value;
				}
			}
		}
		if (Policy.DEBUG) {
			TraceUtil.trace (this, "getCustomParams("+(resource instanceof CARMAResource ? ((CARMAResource) resource).getMemberId(): ((RepositoryManager) resource).getName())+", "+actionId+") returning "+pValues, null);
		}
		
		return pValues;

	}

	private Object getFromDefaultExtension(Parameter param, Action action, CustomActionAccepter resource, Object value) {
		RepositoryManager ram = null;
		if (resource instanceof CARMAResource) {
			ram = ((CARMAResource) resource).getRepositoryManager();
		}
		else if (resource instanceof RepositoryManager) {
			ram = (RepositoryManager)resource;
		}
		
		// Without a repository manager that has a unique id, no extension is looked up and the
		// search result stands.
		if (ram != null && ram.getUniqueId()!=null) {
			ICustomDefaultValue defaultValue = CustomDefaultValueRegistry.getRegistry().getCustomDefaultValue(ram.getUniqueId(), param.getParameterId(), action.getActionId());
			if (defaultValue!=null)
				return defaultValue.getDefaultValue(ram, param, action, resource, value);			
		}
		return null;
	}
	
	/**
	 * Provide the previously stored values
	 * @param accepter
	 * @param action
	 * @return
	 */
	public Object[] getUserStoredParamValues(CustomActionAccepter accepter, Action action) {

		if (accepter instanceof CARMAResource) {
			return getCarmaPreferenceStore().getStoredCustomParameterValues(((CARMAResource) accepter).getRepository(), action);
		}
		if (accepter instanceof RepositoryManager) {
			return getCarmaPreferenceStore().getStoredCustomParameterValues((RepositoryManager)accepter, action);		
		}
		// Accepters that are neither a CARMAResource nor a RepositoryManager have no stored
		// values.
		return null;
	}
	
	/**
	 * Set the list of parameter values.
	 * @param repositoryManager  the ram for which the actions are defined.
	 * @param action  the action to populate 
	 * @param values  the values of the action parameters
	 */
	public void setUserStoredParamValues(RepositoryManager repositoryManager, Action action, Object[] values) {
		// The cache is emptied before the new values are stored, so no entry can outlive the
		// values it came from.
		clearCache();
		getCarmaPreferenceStore().setStoredCustomParameter(repositoryManager, action, values);
	}
	
	/**
	 * Set the list of parameter values
	 * @param repository  the repository for which these are valid
	 * @param action  one of the actions available for the repository
	 * @param values  the values of the action parameters
	 */
	public void setUserStoredParamValues(RepositoryInstance repository, Action action, Object[] values) {
		clearCache();
		getCarmaPreferenceStore().setStoredCustomParameter(repository, action, values);
		
	}
	
	/**
	 * Reset all of the user stored parameters
	 */
	public void clearAllUserStoredParamValues() {
		clearCache();
		getCarmaPreferenceStore().clearStoredCustomParameters();
	}
	
	private String generateKey(CustomActionAccepter resource, String actionId) {
		
		RepositoryManager ram = null;
		if (resource instanceof CARMAResource) {
			ram = ((CARMAResource) resource).getRepositoryManager();
		}
		else if (resource instanceof RepositoryManager) {
			ram = (RepositoryManager)resource;
		}
		else
			return null;
		
		CARMA carma = ram.getCARMA();
		// The key joins the CARMA identifier, manager id, repository name, member id (except for a
		// RepositoryInstance) and action id, with no separators.
		String key = carma.getIdentifier() + ram.getManagerId();
		if (resource instanceof CARMAResource) {
			key=key + ((CARMAResource) resource).getRepository().getName();
			if (!(resource instanceof RepositoryInstance)) {
				key=key + ((CARMAResource) resource).getMemberId();
			}
		}
		key += actionId;
		
		return key;
	}
	
	protected void cache(CustomActionAccepter resource,  
												String actionId,
												Object[] values)  {
	
		String key = generateKey(resource, actionId);
		// When full, drop the least recently used key, which is the last one in lastFetched
		// because hits and inserts move keys to the front.
		if (cache.size() == CACHE_SIZE) {
			if (Policy.DEBUG) {
				TraceUtil.trace (this, "CustomActionParameterManager's cache at max size, removing key"+lastFetched.get(lastFetched.size()-1), null);
			}
			cache.remove(lastFetched.get(lastFetched.size()-1));
			lastFetched.remove(lastFetched.size()-1);			
		}

		if (Policy.DEBUG) {
			TraceUtil.trace (this, "Adding to CustomActionParameterManager's cache key:"+key + " value:"+values, null);
		}
		cache.put(key, values);
		lastFetched.add(0, key);
	}
	
	protected Object[] checkCache(CustomActionAccepter resource, 
									  String actionId) { 

		String key = generateKey(resource, actionId);
		if (cache.containsKey(key)) {
			// A hit moves the key to the front so that it is evicted last.
			if (lastFetched.contains(key))
				lastFetched.remove(key);
			lastFetched.add(0, key);
			if (Policy.DEBUG) {
				TraceUtil.trace (this, "Hit on CustomActionParameterManager's cache  with key:"+key, null);
			}
			return (Object[]) cache.get(key);
		}
		return null;		
	}
	protected void clearCache() {
		if (Policy.DEBUG) {
			TraceUtil.trace (this, "Clearning CustomActionParameterManager's cache at "+cache.size(), null);
		}
		// Both structures are cleared together so that they keep the same keys.
		cache.clear();
		lastFetched.clear();
	}
}
