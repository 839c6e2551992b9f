package com.ibm.carma.ui.action.custom;

import java.util.HashMap;
import java.util.Map;

public class CustomActionHelpContextIdRegistry {
	
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2010 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * The singleton registry.
	 */
	private static CustomActionHelpContextIdRegistry registry;
	
	/**
	 * RamUniqueId => {Action ID => Context Help Id}
	 */
	private Map<String, Map<String,String>> contextIds = new HashMap<String,Map<String,String>>();
	
	/**
	 * Created on first use; afterwards the same instance is returned.
	 */
	public static CustomActionHelpContextIdRegistry getRegistry() {
		if (registry == null) {
			registry = new CustomActionHelpContextIdRegistry();
		}
		
		return registry;
	}
	
	/**
	 * Private so that instances come only from getRegistry.
	 */
	private CustomActionHelpContextIdRegistry() {
		super();
	}
	
	/**
	 * Register a context help id for an action.
	 * 
	 * @param ramUniqueId
	 * @param actionId
	 * @param contextHelpId
	 */
	public void registerContextHelpId(String ramUniqueId, String actionId, String contextHelpId) {
		// Calls with any null argument are ignored. No null is ever stored, so a null from
		// getContextHelpId always means nothing was registered.
		if (ramUniqueId == null || actionId == null || contextHelpId == null) return;
		
		Map<String,String> actionMap = contextIds.get(ramUniqueId);
		if (actionMap == null) {
			actionMap = new HashMap<String,String>();
			contextIds.put(ramUniqueId, actionMap);
		}
		
		// Registering the same ramUniqueId and actionId again replaces the earlier help id.
		actionMap.put(actionId, contextHelpId);
	}
	
	/**
	 * Get a context help id for a custom action.
	 * 
	 * @param ramUniqueId
	 * @param actionId
	 * @return the context help id for the custom action or null 
	 */
	public String getContextHelpId(String ramUniqueId, String actionId) {
		if (ramUniqueId == null || actionId == null) return null;
		
		Map<String,String> actionMap = this.contextIds.get(ramUniqueId);
		if (actionMap == null) return null;
		
		return actionMap.get(actionId);
	}
}
